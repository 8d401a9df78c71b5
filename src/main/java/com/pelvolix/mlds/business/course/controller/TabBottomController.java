/*
 * Issues the course-detail screen's server requests, parses their JSON replies, and clears offline
 * data after a course is dropped. Each request method passes an endpoint path and parameters to
 * RequestTask, whose reply goes to the caller's Handler. The caller then feeds the reply text to
 * one of the parse methods, each of which returns a fixed default instead of throwing when the
 * field is missing or the text is not JSON. abandonSuccess deletes the matching offline course,
 * broadcasts a refresh and closes the activity. calStudyProgress works only on an in-memory
 * chapter list.
 */
package com.pelvolix.mlds.business.course.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryOfflineBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabBottomController implements
		SimpleActivity.SimpleControllerImpl, OfflineController.OfflineControllerImpl {

	/**
	 * The owning screen. It is the context for the offline controller and the broadcast, and
	 * abandonSuccess finishes it.
	 */
	private CourseDetailActivity activity;

	public TabBottomController(CourseDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 请求章节目录
	 */
	public void requestScormDir(String course_id, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/scorm/scormCategoryList"),
				RequestParams.getCourseScormCategory(course_id), handler);
	}

	/**
	 * 解析离线章节
	 */
	public ScormCategoryOfflineBean parseScormOfflineDir(String result) {
		ScormCategoryOfflineBean bean = null;
		try {
			bean = JsonUtils
					.parseToObjectBean(result, ScormCategoryOfflineBean.class);
		} catch (Exception e) {

		}
		return bean;
	}

	/**
	 * 开始、继续学习请求
	 */
	public void requestStudy(String course_id, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/apply"),
				RequestParams.getCourseStudy(course_id,
						CourseDetailActivity.type + ""), handler);
	}

	/**
	 * 解析请求返回的参数
	 */
	public String parseRegister_id(String result) {
		// An empty string is returned when the reply lacks register_id or cannot be parsed.
		String register_id = "";
		try {
			JSONObject job = new JSONObject(result);
			register_id = job.getString("register_id");
		} catch (Exception e) {

		}
		return register_id;
	}

	/**
	 * 正在学习、已学习标识
	 */
	public int parseApplyStatus(String result) {
		int apply_status = 0;
		try {
			JSONObject job = new JSONObject(result);
			apply_status = job.getInt("apply_status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apply_status;
	}

	/**
	 * 是否可以取消选课
	 */
	public String parseCan_abandon(String result) {
		String can_abandon = "0";
		try {
			JSONObject job = new JSONObject(result);
			can_abandon = job.getString("can_abandon");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return can_abandon;
	}

	/**
	 * 是否可以做考试
	 */
	public String parseExamStatus(String result) {
		// "3" is the value returned when exam_status is missing or the reply is not valid JSON.
		String exam_status = "3";
		try {
			JSONObject job = new JSONObject(result);
			exam_status = job.getString("exam_status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exam_status;
	}

	/**
	 * 发表讨论
	 */
	public void requestSendDis(String course_id, String contents,
			Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/comment/publish"),
				RequestParams.getCourseCommendPublish(course_id, contents),
				handler);
	}

	/**
	 * 提交评分
	 */
	public void requestSendScore(String course_id, int star, String opinion,
			Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/score"), RequestParams
				.getCourseScore(course_id, star, opinion), handler);
	}

	/**
	 * 提交笔记
	 */
	public void requestSendNote(String course_id, String content,
			Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/note/addNote"),
				RequestParams.getCourseNoteAddNote(course_id, content),
				handler);
	}

	/**
	 * 请求收藏
	 */
	public void requestFavourite(String my_id, String favo_flag,
			Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/favourite"),
				RequestParams.getCourseFavourite(my_id, favo_flag), handler);
	}

	/**
	 * 取消选课
	 */
	public void requestAbandonStudy(String course_id, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/abandonStudy"),
				RequestParams.getCourseAbandonStudy(course_id), handler);
	}

	/**
	 * 取消选课完成之后，取消离线中的已下载的课程
	 */
	public void abandonSuccess() {
		try {
			// A new OfflineController is made on each call and kept in the field, with this
			// controller passed as its callback.
			offlineController = new OfflineController(activity, this);
			// The offline list is copied so selection flags can be set before it goes to
			// deleteCourse. Only the first course whose id matches the static categoryBean id is
			// marked.
			List<OfflineCourseInfoBean> list = new ArrayList<OfflineCourseInfoBean>();
			list.addAll(offlineController.getCourseInfoBean());
			for (OfflineCourseInfoBean info : list) {
				if (info.getCourse_id().equals(
						CourseDetailActivity.categoryBean.getMy_id())) {
					info.setSelectDelete(true);
					break;
				}
			}
			offlineController.deleteCourse(list);
			// Receivers listening for this action string are told of the deletion. The intent
			// carries the detail bean's course id and a delete_choose marker.
			Intent intent = new Intent(
					"com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
			intent.putExtra("course_id", activity.getDetailBean().getCourse_id());
			intent.putExtra("delete_choose", "delete_choose");
			activity.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The activity is closed even when deletion or the broadcast throws, since this call sits
		// outside the try.
		ActivityUtils.finishActivity(activity);
	}

	/**
	 * @category 取消选课请求返回给参数
	 */
	public int parseResultParams(String result) {
		// Zero is also the result when parsing fails, so callers cannot tell a failed parse from a
		// real result of 0.
		int ret = 0;
		try {
			JSONObject job = new JSONObject(result);
			ret = job.getInt("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @category 收藏请求返回给参数
	 */
	public int parseStatusParams(String result) {
		int ret = 0;
		try {
			JSONObject job = new JSONObject(result);
			ret = job.getInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @category 解析请求返回的msg参数
	 */
	public String parseMsgParams(String result) {
		String ret = "";
		try {
			JSONObject job = new JSONObject(result);
			ret = job.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 提交学习进度
	 */
	public void requestStudyOnlineProgress(MediaPlayBean bean, String state,
			String progressM, String sessionId, Handler handler,
			String runtime_long) {
		// These fallback device strings are used only if reading the Build fields throws. The
		// device text sent is the model, a fixed suffix, then the release; e.g. model "M1" and
		// release "13" give "M1" + suffix + "13".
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
	 * 计算离线课程的学习进度
	 */
	public int calStudyProgress(List<OfflineCourseChapterBean> listChapters) {
		// Counts only sections whose down_state is not "nodownload" and, among those, the ones
		// marked "studyed". For example 3 studied of 4 downloaded gives 75, and 2 of 3 gives 66
		// because integer division truncates.
		int nowIndex = 0;
		int totalIndex = 0;
		if (listChapters != null && listChapters.size() > 0) {
			for (OfflineCourseChapterBean chapter : listChapters) {
				for (OfflineCourseSectionBean section : chapter.getItemlist()) {
					if (!section.getDown_state().equals("nodownload")) {
						totalIndex++;
						if (section.getIsStudy().equals("studyed")) {
							nowIndex++;
						}
					}
				}
			}
		}
		int rateProgress = 0;
		try {
			// With no downloaded sections totalIndex is 0, so the division throws
			// ArithmeticException and the caught exception leaves the result at 0.
			rateProgress = (int) ((nowIndex * 100) / totalIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rateProgress;
	}

	@Override
	public void deleteDownload(String course_id, String parentId, String item_id) {

	}

	/**
	 * 继续学习课程
	 */
	public void continuStudyCourse(String coureseId, String scormId,
			String item_id, Handler handler) {
		// An empty string is passed as the last play-info parameter, and the reply goes to the
		// given Handler.
		RequestTask.task(RequestTask.getUrl("course/scorm/getPlayInfo"),
				RequestParams.get_Course_Scorm_GetPlayInfo(coureseId, scormId,
						item_id, ""), handler);
	}

	/**
	 * Null until abandonSuccess runs, which is the only place it is set.
	 */
	private OfflineController offlineController;
}
