/*
 * Backs the offline course list screen by reading the current user's downloaded chapters and their
 * sections from the local LitePal database for the screen's course_id, working out study progress,
 * deleting selected sections and sending play-info and progress requests. Download control goes
 * through the offline download service's binder. This controller gets that binder only after the
 * ServiceConnection from getConnection is bound and onServiceConnected has run, so startDelete,
 * stopDownload and nextDownload depend on binding having completed first. Every database query is
 * scoped by the login org and user id taken from ZXYApplication.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineCourseController implements SimpleActivity.SimpleControllerImpl {

    private OfflineCourseListActivity activity;
    /**
     * Set only in onServiceConnected, to the binder the download service returns from onBind.
     */
    private OfflineDownloadServiceIBinder myBinder;

    /**
     * 与离线下载服务的绑定连接
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (OfflineDownloadServiceIBinder) service;
        }
    };

    public OfflineCourseController(OfflineCourseListActivity activity) {
        this.activity = activity;
    }

    public List<OfflineCourseChapterBean> getChapterBeans() {
        // Chapters are filtered by login org, user id and the activity's course_id and ordered by
        // sortId; an empty result returns an empty list and skips the loop.
        List<OfflineCourseChapterBean> chapterBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? ",ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),activity.course_id).order("sortId").find(OfflineCourseChapterBean.class);
        for (OfflineCourseChapterBean chapterBean : chapterBeans) {
            // The chapter's parent_id is the value its sections hold in their own parent_id
            // column, so it is the key for the child query.
            String chapter_id = chapterBean.getParent_id();
            List<OfflineCourseSectionBean> sectionbeans = DataSupport.where("orgName = ? and user_id = ? and parent_id = ? ",ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),chapter_id).order("sortId").find(OfflineCourseSectionBean.class);
            // Each chapter is filled in place, so the returned list carries its sections, also
            // ordered by sortId.
            chapterBean.setItemlist(sectionbeans);
        }
        return chapterBeans;
    }


    /**
     * 请求播放信息，进入课程观看
     * @param mediaBean
     * @param handler
     */
    public void requestPlayInfoStartStudy(MediaPlayBean mediaBean, Handler handler) {
        // 请求信息
        String url = RequestTask.getUrl("course/scorm/getPlayInfo");// 请求地址
        // The fourth argument is sent as an empty string; the response goes to the given handler,
        // and parseCoursePlayBean can turn its JSON into a CoursePlayMsgBean.
        RequestTask.task(url, RequestParams
                .get_Course_Scorm_GetPlayInfo(mediaBean.getCourse_id(),
                        mediaBean.getScorm_id(), mediaBean.getItem_id(), ""), handler);
    }

    /**
     * 请求播放信息，执行一次请求，纪录当前播放进度,参数是格式化好了的
     */
    public void requestStudyOnlineProgress(MediaPlayBean mediaBean,
                                           String start_time, String end_time, String playSpan,
                                           Handler mHandler, String play_Resolution) {
        // Fallback values used if reading the Build fields throws; the device text sent is model +
        // 的手机 + release, e.g. model X on release 9 gives X的手机9.
        String model = "SM";
        String sys_version = "4.3";
        try {
            model = Build.MODEL;
            sys_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = RequestTask.getUrl("course/scorm/saveNewPalyInfo");
        RequestTask.task(url, RequestParams.getScormSavePalyInfo(
                mediaBean.getCourse_id(), mediaBean.getScorm_id(),
                mediaBean.getItem_id(), playSpan, start_time, end_time,
                "Android", model + "的手机" + sys_version, play_Resolution), mHandler);
    }

    /**
     * 解析出播放信息
     * @param resultjson
     * @return 解析失败时为 null
     */
    public CoursePlayMsgBean parseCoursePlayBean(String resultjson) {
        // Any parsing exception is swallowed, so callers must handle a null result.
        CoursePlayMsgBean msgBean = null;
        try {
            msgBean = JsonUtils.parseToObjectBean(resultjson,
                    CoursePlayMsgBean.class);
        } catch (Exception e) {
        }
        return msgBean;
    }

    /**
     * 删除所有选中文件，也包括当前的下载任务，保证下次不再下载
     * @param chapterbeans
     */
    public void startDelete(List<OfflineCourseChapterBean> chapterbeans) {
        // For each selected section the steps run in this order: its database row, its
        // MultiDownloadInfo progress rows matched on downFile_id, the service's download task, and
        // finally its file on storage.
        for (OfflineCourseChapterBean chapterbean : chapterbeans) {
            /**
             * 删除数据库信息和sd卡上的文件，围着 List chapterbean.getItemlist();
             */
            List<OfflineCourseSectionBean> deleteitems = new ArrayList<OfflineCourseSectionBean>();
            List<OfflineCourseSectionBean> sectionbeans = chapterbean.getItemlist();
            for (OfflineCourseSectionBean sectionbean : sectionbeans) {
                if (sectionbean.isSelectDelete()) {
                    deleteitems.add(sectionbean);
                    sectionbean.delete();// 先从数据库删除
                    // The section's child_id is the key used for both the progress table's
                    // downFile_id and the service's task map.
                    String course_id = sectionbean.getChild_id();
                    String orgName = sectionbean.getOrgName();
                    Class<MultiDownloadInfo> sql = MultiDownloadInfo.class;
                    String user_id = sectionbean.getUser_id();
                    DataSupport.deleteAll(sql,
                            "orgName = ? and user_id = ? and downFile_id = ?",
                            orgName, user_id, course_id);
                    // 移除下载任务
                    myBinder.deleteDownload(orgName, user_id, course_id);
                    // 最后删除在sd卡上的文件
                    deleteSDFile(sectionbean.getSavelocalUrl());
                }
            }
            chapterbean.getItemlist().removeAll(deleteitems);
            // A chapter left with no sections, e.g. all three of three selected, is deleted from
            // the database too; a chapter that had no sections to begin with also ends up here and
            // is deleted.
            if (chapterbean.getItemlist().size() == 0) {// 如果完全删除了某一章 下的任务了，那么章信息也要删除
                chapterbean.delete();
            }
        }

    }

    private void deleteSDFile(String filepath) {
        // A missing file is skipped, and the result of delete is not checked.
        File file = new File(filepath);
        if (file != null && file.exists())
            file.delete();
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    public void stopDownload(String orgName, String userId, String child_id,
                             String state) {
        // The service writes this state to the section's down_state before pausing any running
        // download.
        myBinder.stopDownload(orgName, userId, child_id, state);
    }

    /**
     * 这里会调用服务中的下一个下载功能
     * @param orgName
     * @param user_id
     * @param course_id
     */
    public void nextDownload(String orgName, String user_id, String course_id) {
        // The service starts the first waiting section of this course, if one exists.
        myBinder.nextDownload(orgName, user_id, course_id);
    }


    /**
     * 这里会计算出当前学习了百分之多少
     *
     * @return 学习进度百分比，没有小节时为 0
     */
    public int calStudyProgress(List<OfflineCourseChapterBean> chapterBeans) {
        // Counts every section across all chapters, and separately those whose isStudy value is
        // studyed.
        int all = 0;
        int studyed = 0;
        int per = 0;
        for (OfflineCourseChapterBean chapterBean : chapterBeans) {
            List<OfflineCourseSectionBean> sectionbeans = chapterBean.getItemlist();
            for (OfflineCourseSectionBean sectionbean : sectionbeans) {
                all++;
                if (sectionbean.getIsStudy().equals("studyed")) {
                    studyed++;
                }
            }
        }
        try {
            // Integer division truncates, so 2 studied out of 3 gives 200 / 3 = 66; with no
            // sections, all is 0, the ArithmeticException is caught and 0 is returned.
            per = (studyed * 100) / all;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return per;
    }
}
