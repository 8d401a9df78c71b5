/*
 * Sends close and delete operations for an item in the question list and reports the result on the
 * popup that started them. Each request method posts through RequestTask with its own Handler. On
 * a "success" code the handler shows a confirmation and calls setSuccessCloseControl or
 * setSuccessDelControl on the popup. Otherwise it shows the server's msg, or a generic error when
 * that is empty. Both handlers are built while the controller is constructed, using the Looper of
 * the constructing thread, so their callbacks run on that thread.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QQuestionAskPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QAskQuestionPopupController {
	
	private Activity activity;
	private QQuestionAskPopup popup;
	private String ynType_ding;
	private String ynType_jing;
	public QAskQuestionPopupController(Activity activity,QQuestionAskPopup popup) {
		this.activity=activity;
		this.popup = popup;
	}
	

	/**
	 * 提问列表，关闭问题，请求
	 * @param id
	 */
	public void requestionClosed(String id){
		// Sent without a network check or a loading dialog; all feedback comes from closedHandler.
		RequestTask.task(RequestTask.getUrl("question/operateClose"),
				QuestionRequestParams.getOperateClosed(id) , 
				closedHandler);
	}
	//请求结果
	private Handler closedHandler = new Handler(new Handler.Callback() {
		// Message 3 holds the raw JSON String, and its "code" key decides the outcome. Message 7
		// holds a BaseJson whose message is shown. Messages 4 and 8 show the generic error, and
		// other codes are ignored.
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					String code = JsonUtils.getKeyResult((String)msg.obj, "code");
					// Putting the literal first means a null code falls to the failure branch
					// instead of throwing.
					if("success".equals(code)){
						ToastUtils.show(activity,activity.getString(R.string.question_closed_success_hint));
						popup.setSuccessCloseControl();
					}else{
						String msgStr = JsonUtils.getKeyResult((String)msg.obj, "msg");
						// An empty server message falls back to the generic error text, so the
						// toast is never blank.
						if(StringUtils.isEmpty(msgStr)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, msgStr);
						}
					}
				} catch (Exception e) {
					// Catches any parse or cast failure, including msg.obj not being a String, and
					// shows the generic error.
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 8: 
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});

	
	/**
	 * 提问列表，删除讨论，请求
	 * @param id
	 * @param type
	 */
	public void requestionDel(String id,String type){
		// type goes into the delete parameters together with id. The reply is handled as in
		// closedHandler, except that success calls setSuccessDelControl.
		RequestTask.task(RequestTask.getUrl("question/operateDelete"),
				QuestionRequestParams.getOperateDel(id,type) , 
				delHandler);
	}
	//请求结果
	private Handler delHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					String code = JsonUtils.getKeyResult((String)msg.obj, "code");
					if("success".equals(code)){
						ToastUtils.show(activity,activity.getString(R.string.question_del_dis_success_hint));
						popup.setSuccessDelControl();
					}else{
						String msgStr = JsonUtils.getKeyResult((String)msg.obj, "msg");
						if(StringUtils.isEmpty(msgStr)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, msgStr);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 8: 
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});
}
