package com.pelvolix.mlds.business.question.base;

import android.content.Context;

import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.Map;

public class BaseAdapterController {
	
	//======================= question start ========================
	public static void requestQuestionDetail(BaseLoadRequestHandler context,String id) {
		
		context.sendRequest(RequestTask.getUrl("question/questionDetail"),
				QuestionRequestParams.getQuestionDetail(id));
	}

	/**
	 * Returns null instead of throwing when the result cannot be parsed into a
	 * QQuestionDetailBean, so callers must handle a null bean.
	 */
	public static QQuestionDetailBean parseQuestionDetail(String result) {

		QQuestionDetailBean detailBean = null;

		try {
			detailBean = JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
		} catch (Exception e) {
			// unparsable result yields null
		}

		return detailBean;
	}
	
	/**
	 * Passes the bean through a static field on the activity rather than the intent, so the field
	 * is assigned before the activity starts and the activity can read it on creation. An
	 * unparsable result opens nothing.
	 */
	public static void onSuccessQuestion(Context context, Map<String, Object> options,String result){
		
		QQuestionDetailBean detailBean = parseQuestionDetail(result);
		if (detailBean == null) {
			return;
		}
		QQuestionDetailActivity.detailBean = detailBean;
		
		ActivityUtils.startActivity(context, QQuestionDetailActivity.class);
	}
	
	//======================= question end ========================
	
	//======================= talk  start ========================
	public static void requestDiscussDetail(BaseLoadRequestHandler context,String id) {
		
		context.sendRequest(RequestTask.getUrl("question/talkDetail"),
				QuestionRequestParams.getDiscussDetail(id));
	}

	/**
	 * Returns null instead of throwing when the result cannot be parsed into a QDiscussDetailBean.
	 */
	public static QDiscussDetailBean parseDiscussDetail(String result) {

		QDiscussDetailBean detailBean = null;

		try {
			detailBean = JsonUtils.parseToObjectBean(result, QDiscussDetailBean.class);
		} catch (Exception e) {
			// unparsable result yields null
		}

		return detailBean;
	}
	
	/**
	 * Uses the same static hand-off as onSuccessQuestion. The caller's title is written onto the
	 * parsed bean before the activity is launched; an unparsable result opens nothing.
	 */
	public static void onSuccessDiscuss(Context context, Map<String, Object> options,String result,String title){
		
		QDiscussDetailBean detailBean = parseDiscussDetail(result);
		if (detailBean == null) {
			return;
		}
		detailBean.setTitle(title);
		QDiscussDetailActivity.detailBean = detailBean;
		
		ActivityUtils.startActivity(context, QDiscussDetailActivity.class);
	}
	
	//======================= talk end ========================
	
}
