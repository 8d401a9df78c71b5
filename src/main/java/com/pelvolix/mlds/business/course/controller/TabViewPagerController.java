/*
 * Backs the tabs of the course-detail screen by requesting the outline, course brief and note and
 * discussion lists, and parsing the replies into beans. Lesson playback is handed to a
 * CourseStudyController created alongside it. List tabs are built by filling a SimpleFragmentDao
 * with a bean class, an endpoint and first-page parameters, then wrapping it in a pull-to-refresh
 * list view that starts its own load. The created views are kept in fields so the screen and
 * refreshDis can reach them later. One-off actions go through RequestTask with replies delivered
 * to the caller's Handler, and the parse methods return null rather than throw on bad replies.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class TabViewPagerController implements DisControllerImpl {

	private CourseDetailActivity activity;

	public TabViewPagerController(CourseDetailActivity activity) {
		this.activity = activity;
		// The study controller is built here, so studyCourse, continuStudyCourse and
		// getStudyController work from construction on. It receives this controller as its
		// callback.
		studyController = new CourseStudyController(activity, this);
	}

	/**
	 * 请求章节目录
	 */
	public void requestScormDir(String course_id, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/scorm/scormCategoryList"),
				RequestParams.getCourseScormCategory(course_id), handler);
	}

	/**
	 * 解析章节目录
	 */
	public ScormCategoryBean parseScormDir(String result) {
		ScormCategoryBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
		} catch (Exception e) {
		}
		return bean;
	}

	// 获取课程详情
	public void requestCourseBrief(String course_id, Handler handler) {
		// An empty course id shows a deleted-course toast and closes the screen without sending
		// any request.
		if (StringUtils.isEmpty(course_id)) {
			ToastUtils.show(ZXYApplication.getContext(),
					ResourceUtils
							.getString(R.string.course_deleted));
			ActivityUtils.finishActivity(activity);
			return;
		}
		RequestTask.task(RequestTask.getUrl("course/courseBrief"),
				RequestParams.getCourseBrief(course_id), handler);
	}

	// 笔记列表
	public void requestNoteList(SimpleFragmentDao dao) {
		dao.setJsonBean(DetailNoteBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/note/noteList"));
		// The parameters ask for page 1. The course id comes from the activity's detail bean, so
		// that bean must be loaded before this runs.
		dao.setParams(RequestParams.getCourseNoteList(activity.getDetailBean()
				.getCourse_id(), 1));
		// The list view gets its row view class as a string name, a white background and both pull
		// directions. otherLoadRequest then starts the first load.
		noteDisView = new BasePullToRefreshListView(activity,
				new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH,
				ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white),
				"com.pelvolix.mlds.business.course.view.DetailNoteView");
		noteDisView.otherLoadRequest();
	}

	/**
	 * Null until requestNoteList has run.
	 */
	public BasePullToRefreshListView getNoteDisView() {
		return noteDisView;
	}

	// 请求讨论列表
	@Override
	public void requestDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/comment/commentList"));
		dao.setParams(RequestParams.getCourseCommentList(activity
				.getDetailBean().getCourse_id(), 1));
		disListView = new BasePullToRefreshListView(activity,
				new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH,
				ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white),
				"com.pelvolix.mlds.business.course.view.DetailDisView");
		disListView.otherLoadRequest();
	}

	@Override
	public BasePullToRefreshListView getDisListView() {
		return disListView;
	}

	// 请求讨论回复列表
	@Override
	public void requestReplayDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/comment/replyList"));
		// Replies are fetched for the comment id held in the static DisView.comment_id, so that
		// field must be set to the opened comment first.
		dao.setParams(RequestParams.getCourseCommentList(activity
				.getDetailBean().getCourse_id(), DisView.comment_id, 1));
		// The reply list is not created here but found in the dao's base view, which must contain
		// a view with id ListScrollView.
		disReplayListView = (ListScrollView) dao.getBaseView().findViewById(
				R.id.ListScrollView);
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}

	// 发表讨论回复
	@Override
	public void requestSendDisReplay(String commentId, String content,
			Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/comment/reply"),
				RequestParams.getCourseCommendReply(commentId, content), handler);
	}

	/**
	 * 刷新讨论回复列表
	 */
	@Override
	public void refreshDis() {
		// requestReplayDisList must have run first, because before that the field is null.
		disReplayListView.reshListView();
	}

	// 初始化SimpleFragmentDao
	@Override
	public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter,
			View baseView) {
		// Bundles the list, adapter and root view into a fresh dao for the request methods above.
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
		return dao;
	}

	/**
	 * 解析简介列表
	 */
	public DetailBriefBean parseBriefBean(String result) {
		DetailBriefBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(result, DetailBriefBean.class);
		} catch (Exception E) {

		}
		return bean;
	}

	// 删除笔记
	public void requestDeleteNote(String my_id, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/note/deleteNote"),
				RequestParams.getCourseNoteDeleteNote(my_id), handler);
	}

	// 编辑笔记
	public void requestUpdateNote(String my_id, String contents,
			Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/note/modifyNote"), RequestParams
				.getCourseNoteModifyNote(my_id, contents), handler);
	}

	/**
	 * 在线课程完成状态请求
	 */
	public void requestStudyOnlineProgress(MediaPlayBean bean, String state,
			String progressM, String sessionId, Handler handler,
			String runtime_long) {
		// Uses the same device fallback and description format as the bottom controller: model, a
		// fixed suffix, then the Android release.
		String phone_model = "SM";
		String phone_system = "4.3";
		try {
			phone_model = Build.MODEL;
			phone_system = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestTask.task(RequestTask.getUrl("course/scorm/saveNewPalyInfo"),
				RequestParams.getScormSavePalyInfo(bean.getCourse_id(),
						bean.getScorm_id(), bean.getItem_id(), sessionId, state,
						progressM, "Android", phone_model + "的手机"
								+ phone_system, runtime_long), handler);
	}

	/**
	 * 解析播放信息接口返回值
	 */
	public CoursePlayMsgBean parseCoursePlayBean(String result) {
		CoursePlayMsgBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(result, CoursePlayMsgBean.class);
		} catch (Exception e) {

		}
		return bean;
	}

	/**
	 * Set by requestReplayDisList, requestDisList and requestNoteList respectively, and each call
	 * replaces the previous view.
	 */
	private ListScrollView disReplayListView;
	private BasePullToRefreshListView disListView;
	private BasePullToRefreshListView noteDisView;
	private CourseStudyController studyController;

	public void studyCourse(DetailChapterBean chapterBean,
			DetailSectionBean sectionBean) {
		// Passes the chosen chapter and section to the study controller, where the study logic
		// lives.
		studyController.judgeCourseType(chapterBean, sectionBean);
	}

	public void continuStudyCourse() {
		// Resumes study through the study controller's own play-info request rather than through
		// one built here.
		studyController.requestPlayInfoStartStudy();
	}

	public CourseStudyController getStudyController() {
		return studyController;
	}

}
