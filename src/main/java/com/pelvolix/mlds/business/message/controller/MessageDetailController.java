/*
 * Requests the detail of each kind of object a message can point to, each through a
 * BaseLoadRequestHandler supplied by the caller. The kinds are course, path, exam, training class,
 * question, survey, community, topic, expert and talk. Each request method pairs one endpoint from
 * RequestTask.getUrl with its own params builder. The result comes back through that handler, and
 * the caller passes the response string to the matching parse method. Each parser returns a bean
 * or a single string value. The class keeps no state, and one method opens the order list directly
 * without sending a request.
 */
package com.pelvolix.mlds.business.message.controller;

import android.content.Context;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * class: MessageDetailController description: 消息详情中各类关联对象的请求与解析
 */
public class MessageDetailController {

	/**
	 * The context is neither stored nor used.
	 */
	public MessageDetailController(Context context) {
	}

	public void requestCourse(BaseLoadRequestHandler loadRequest,
			String objId) {
		// Parse this response with parseCourse.
		loadRequest.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
				RequestParams.getCourseScormCategory(objId));
	}

	public void requestPath(BaseLoadRequestHandler loadRequest,
			String objId) {
		// Parse this response with parsePathDir.
		loadRequest.sendRequest(RequestTask.getUrl("path/pathDetail"),
				RequestParams.getPathScormCategory(objId));
	}

	public void requestExam(BaseLoadRequestHandler loadRequest,
			String objId) {
		// Parse this response with parseExam.
		loadRequest.sendRequest(RequestTask.getUrl("exam/examDetail"),
				RequestParams.get_Exam_Detail(objId));
	}

	public void requestTrain(BaseLoadRequestHandler loadRequest,
			String objId) {
		// The training class and question requests have no parse method in this class, so callers
		// parse those responses themselves.
		loadRequest.sendRequest(RequestTask.getUrl("train/class/classDetail"),
				TrianRequestParams.trianDetail(objId));
	}

	public void requestAsk(BaseLoadRequestHandler loadRequest,
			String objId) {
		loadRequest.sendRequest(RequestTask.getUrl("ask/questionDetail"),
				AskRequestParams.askItemOnClick(objId));
	}

	public void requestIsCanSurvey(BaseLoadRequestHandler loadRequest,
			String objId) {
		// The survey response is read with the string parsers below.
		loadRequest.sendRequest(RequestTask.getUrl("survey/surveyBrief"),
				RequestParams.get_IsCan_SURVEY(objId));
	}

	/**
	 * Like the other bean parsers, any exception returns null.
	 */
	public ScormCategoryBean parseCourse(String resultStr) {
		try {
			ScormCategoryBean socmCate = JsonUtils.parseToObjectBean(
					resultStr, ScormCategoryBean.class);
			return socmCate;
		} catch (Exception e) {
			return null;
		}
	}

	public PathDetailBean parsePathDir(String resultStr) {
		try {
			PathDetailBean socmCate = JsonUtils.parseToObjectBean(resultStr,
					PathDetailBean.class);
			return socmCate;
		} catch (Exception e) {
			return null;
		}
	}

	public ExamDetailBean parseExam(String resultStr) {
		try {
			ExamDetailBean socmCate = JsonUtils.parseToObjectBean(resultStr,
					ExamDetailBean.class);
			return socmCate;
		} catch (Exception e) {
			return null;
		}
	}

	public String parseIsCanSurvey(String resultStr) {
		try {
			// Returns the value of the "result" key, or null if reading it throws.
			String surver_id = JsonUtils.getKeyResult(resultStr, "result");
			return surver_id;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * On failure this returns "" rather than null, unlike its neighbours, so the result can be
	 * shown as text without a null check.
	 */
	public String parseSurveyJuanShouStr(String resultStr) {
		try {
			String str = JsonUtils.getKeyResult(resultStr, "description");
			return str;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the "url" value, or null if reading it throws.
	 */
	public String parseSurveyUrl(String resultStr) {
		try {
			String url = JsonUtils.getKeyResult(resultStr, "url");
			return url;
		} catch (Exception e) {
			return null;
		}
	}
	
	
	public void requestCommunity(BaseLoadRequestHandler loadRequest,
			String objId) {
		loadRequest.sendRequest(RequestTask.getUrl("community/judgeIdentity"),
				CommunityRequestParams.judgeIdentity(objId));
	}

	
	/**
	 * The question, topic, expert and talk detail requests all build their params with
	 * QuestionRequestParams.
	 */
	public void requestQuestionDetail(BaseLoadRequestHandler loadRequest,
			String objId) {
		loadRequest.sendRequest(RequestTask.getUrl("question/questionDetail"),
				QuestionRequestParams.getQuestionDetail(objId));
	}
	
	
	public void requestTopicDetail(BaseLoadRequestHandler loadRequest,
			String objId) {
		loadRequest.sendRequest(RequestTask.getUrl("question/topicDetail"),
				QuestionRequestParams.getTopicDetail(objId));
	}
	public void requestExpertDetail(BaseLoadRequestHandler loadRequest,
			String objId) {
		loadRequest.sendRequest(RequestTask.getUrl("question/expertDetail"),
				QuestionRequestParams.getExpertDetail(objId));
	}
	
	public void requestDiscussDetail(BaseLoadRequestHandler loadRequest,
			String objId) {
		loadRequest.sendRequest(RequestTask.getUrl("question/talkDetail"),
				QuestionRequestParams.getDiscussDetail(objId));
	}
	/**
	 * Opens MyOrderActivity straight away, with no request or parsing.
	 */
	public void intoMallList(Context context){
		ActivityUtils.startActivity(context, MyOrderActivity.class);
	}
}
