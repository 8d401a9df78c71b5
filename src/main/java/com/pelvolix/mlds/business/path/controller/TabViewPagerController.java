/*
 * Acts as the path detail screen's discussion controller and forwards course study actions to a
 * PathStudyController. requestDisList sets a dao to the path comment list, using the path id from
 * the activity's detail bean, and builds a pull-to-refresh list over it. requestReplayDisList
 * points a dao at the replies of DisView.comment_id and binds it to the ListScrollView inside the
 * dao's base view. refreshDis reloads that same view, so requestReplayDisList must run first.
 * Callers set the public course_id before studyCourse, which passes it on. The class also requests
 * path brief data and reports online study progress along with device details.
 */
package com.pelvolix.mlds.business.path.controller;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.gensee.rtmpresourcelib.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBriefBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * The comment and reply URLs set in this class are path endpoints rather than course ones.
 */
public class TabViewPagerController implements DisControllerImpl {

    private PathDetailActivity activity;
    private BasePullToRefreshListView disListView;
    /**
     * 多条回复的listview
     */
    private ListScrollView disReplayListView;
    private PathStudyController studyController;
    /**
     * Public and written by callers; studyCourse reads it at call time and passes it to the study
     * controller.
     */
    public String course_id;

    public TabViewPagerController(PathDetailActivity activity) {
        this.activity = activity;
        // The study controller receives this controller back, so the two hold references to each
        // other.
        studyController = new PathStudyController(activity, this);
    }

    @Override
    public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
        // Builds a fresh dao on every call holding only UI objects; the request methods below add
        // bean type, URL and params later.
        SimpleFragmentDao dao = null;
        dao = new SimpleFragmentDao();
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
        return dao;
    }


    @Override
    public BasePullToRefreshListView getDisListView() {
        return disListView;
    }

    @Override
    public void refreshDis() {
        // disReplayListView is assigned only in requestReplayDisList, so that call must come
        // before this one.
        disReplayListView.reshListView();
    }

    /**
     * 请求评论列表
     *
     * @param dao
     */
    @Override
    public void requestDisList(SimpleFragmentDao dao) {
        dao.setJsonBean(DisBean.class);
        dao.setRequestUrl(RequestTask.getUrl("path/comment/commentList"));
        // The activity's detail bean must already be set, since its path id is read here; the list
        // starts at page 1.
        dao.setParams(RequestParams
                .getPathCommentList(activity.getDetailBean().getPath_id(),
                        1));
        // The last argument names a view class as a plain string, and the list background is the
        // white color resource.
        disListView = new BasePullToRefreshListView(
                activity,
                new SimpleFragmentController(dao),
                PullToRefreshBase.Mode.BOTH,
                ResourceUtils.getColor(R.color.white),
                "com.pelvolix.mlds.business.path.view.DetailDisView");
        disListView.otherLoadRequest();
    }

    /**
     * 评论回复列表
     */
    @Override
    public void requestReplayDisList(SimpleFragmentDao dao) {
        dao.setJsonBean(DisBean.class);
        dao.setRequestUrl(RequestTask.getUrl("path/comment/replyList"));
        // The comment id is read from the static DisView.comment_id at call time, so it must hold
        // the comment whose replies are wanted.
        dao.setParams(RequestParams
                .getPathCommentList(activity.getDetailBean().getPath_id(),
                        DisView.comment_id, 1));
        // The dao's base view must contain a view with this id, and that view must be a
        // ListScrollView, or the cast fails.
        disReplayListView = (ListScrollView) dao.getBaseView()
                .findViewById(com.hqft.mlds.business.main.R.id.ListScrollView);
        // Attaches the dao to the reply view through a SimpleFragmentController; refreshDis later
        // reloads the view.
        disReplayListView.setListCallBack(new SimpleFragmentController(dao));
    }


    /**
     * 请求发表评论回复
     */
    @Override
    public void requestSendDisReplay(String id, String dis, Handler handler) {
        RequestTask.task(
                RequestTask.getUrl("path/comment/reply"),
                RequestParams
                        .getPathCommendReply(id, dis),
                handler);
    }


    /**
     * 课程详情评分评论放弃学习信息
     *
     * @param course_id
     * @param handler
     */
    public void requestPathBrief(String course_id, Handler handler) {
        // The id argument is passed unchanged to getPathDetailBrief, and the reply goes to the
        // handler for parseBriefBean.
        RequestTask.task(RequestTask.getUrl("path/pathBrief"),
                RequestParams.getPathDetailBrief(course_id), handler);
    }

    public PathDetailBriefBean parseBriefBean(String string) {
        // A parse failure is swallowed and yields null.
        PathDetailBriefBean briefBean = null;
        try {
            briefBean = JsonUtils.parseToObjectBean(string,
                    PathDetailBriefBean.class);
        } catch (Exception e) {
        }
        return briefBean;
    }

    /**
     * 学习课程
     */
    public void studyCourse(PathCourseChapterBean courseChapterBean, PathCourseSectionBean courseSectionBean) {
        // Passes the current course_id field along with the chosen chapter and section.
        studyController.judgeCourseType(courseChapterBean, courseSectionBean, course_id);
    }

    /**
     * 继续学习
     */
    public void continuStudyCourse(){
        // Takes no arguments, so it relies on whatever state the study controller already holds.
        studyController.requestPlayInfoStartStudy();
    }

    public PathStudyController getStudyController(){
        return studyController;
    }

    public CoursePlayMsgBean parseCoursePlayBean(String string) {
        CoursePlayMsgBean coursePlayMsgBean = null;
        try {
            coursePlayMsgBean = JsonUtils.parseToObjectBean(string, CoursePlayMsgBean.class);
        } catch (Exception e) {

        }
        return coursePlayMsgBean;
    }

    /**
     * 记录学习时长及阶段
     *
     * @param mediaPlayBean
     * @param lesson_location
     * @param lesson_status
     * @param xmlData
     * @param handler
     * @param tag
     */
    public void requestStudyOnlineProgress(MediaPlayBean mediaPlayBean, String lesson_location,
                                           String lesson_status, String xmlData, Handler handler, String tag) {
        // "SM" and "4.3" are kept only if reading Build throws. The device text is model + "的手机" +
        // release, so model "A1" and release "10" give "A1的手机10".
        String model = "SM";
        String sVersion = "4.3";
        try {
            model = Build.MODEL;
            sVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mediaPlayBean must be non-null, because its course, scorm and item ids are read here.
        // "Android" is always sent as the platform value.
        RequestTask.task(RequestTask.getUrl("path/scorm/savePalyInfo"), RequestParams
                .getPathSavePalyInfo(mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(),
                        mediaPlayBean.getItem_id(), xmlData, lesson_location, lesson_status, "Android",
                        model + "的手机" + sVersion, tag), handler);
    }

}
