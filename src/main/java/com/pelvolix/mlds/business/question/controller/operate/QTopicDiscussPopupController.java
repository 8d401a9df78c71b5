/*
 * Sends four question operations (top, essence, delete and collect) to the server and turns each
 * reply into a toast plus, when the reply's "code" is "success", a call back into
 * QDiscussTopicPopup. Each request method builds a URL with RequestTask.getUrl, builds parameters
 * with QuestionRequestParams and hands both to RequestTask.task together with its own Handler.
 * That Handler reacts only to message codes 3, 4, 7 and 8. The toggle operations store their
 * ynType in a field before sending, and their handler reads that field when the reply arrives. All
 * handlers are created during construction, so they bind to the Looper of the constructing thread,
 * and the popup and the toasts are touched on that thread.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QDiscussTopicPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QTopicDiscussPopupController{
	private Activity activity;
	/**
	 * Receives the setSuccess calls, and only after a "success" code, so the popup's state changes
	 * only once the server has confirmed the operation.
	 */
	private QDiscussTopicPopup popup;
	
	
	public QTopicDiscussPopupController(Activity activity,QDiscussTopicPopup popup){
		this.activity=activity;
		this.popup=popup;
		
	}
	
	/*-----------------------------------------------top----------------------------------------------------------*/
	 private Handler topHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message codes other than 3, 4, 7 and 8 skip every case, yet handleMessage still
			// returns true, so the message counts as handled.
			switch (msg.what) {
				case 3:
						// Putting the literal first means a null code goes to the failure branch
						// instead of throwing.
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						if("success".equals(code)){
							// "Y" selects the _cancle_ hint and any other value, including "y",
							// selects the plain one. ynType_ding must be non-null here because
							// equals is called on it. Unlike the other handlers, this case has no
							// try block, so an exception here leaves handleMessage.
							if(ynType_ding.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_ding_success_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_ding_success_hint));
							}
							// The popup gets the same ynType that was sent, so it can update for
							// the direction of the toggle that just succeeded.
							popup.setSuccessDingControl(ynType_ding);;
						}else{
							// On failure the server's "msg" text wins. The local fail hint, again
							// chosen by the "Y" test, is shown only when that text is empty.
							String msgStr=JsonUtils.getKeyResult((String)msg.obj, "msg");
							if(StringUtils.isEmpty(msgStr)){
								if(ynType_ding.equals("Y")){
									ToastUtils.show(activity, activity.getString(R.string.question_ding_fail_cancle_hint));
								}else{
									ToastUtils.show(activity, activity.getString(R.string.question_ding_fail_hint));
								}
							}else{
								ToastUtils.show(activity, msgStr);
							}
						}
					break;
				case 4:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					break;
				case 7:
					// For code 7, obj is cast to BaseJson, so whoever posts this code must attach
					// one. Its getMsg text is shown as it is.
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				case 8:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					break;
			}
			return true;
		}
	});
	/**
	 * Written by requestionTop and read later by topHandler. If requestionTop is called again
	 * before the first reply arrives, that reply is handled with the newer value.
	 */
	private String ynType_ding;
	public void requestionTop(String questionSysNo,String userSysNo,String questionType,String ynType){
		// Storing the value before the request is sent ensures that the field is set by the time
		// the reply reaches topHandler.
		ynType_ding=ynType;
		String url=RequestTask.getUrl("question/operateTop");
		RequestTask.task(url,QuestionRequestParams.getOperateTop(questionSysNo,userSysNo,questionType,ynType),topHandler);
	}
	
	
	
	/*-----------------------------------------------jing----------------------------------------------------------*/
	 private Handler jingHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					// Here a parse failure or a null ynType_jing produces the unknown-error toast
					// instead of escaping handleMessage.
					try{
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						if("success".equals(code)){
							if(ynType_jing.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_jing_success_cancle_hint));
								
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_jing_success_hint));
								
							}
							popup.setSuccessJingControl(ynType_jing);
						}else{
							String msgStr=JsonUtils.getKeyResult((String)msg.obj, "msg");
							if(StringUtils.isEmpty(msgStr)){
								if(ynType_jing.equals("Y")){
									ToastUtils.show(activity, activity.getString(R.string.question_jing_fail_cancle_hint));
								}else{
									ToastUtils.show(activity, activity.getString(R.string.question_jing_fail_hint));
								}
							}else{
								ToastUtils.show(activity, msgStr);
							}
						}
					}catch (Exception e) {
						ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					}
					break;
				case 4:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					break;
				case 7:
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				case 8:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					break;
			}
			return true;
		}
	});
	/**
	 * Same write-then-read contract as ynType_ding, but for requestionJing and jingHandler.
	 */
	private String ynType_jing;
	public void requestionJing(String questionSysNo,String questionType,String ynType){
		ynType_jing=ynType;
		
		String url=RequestTask.getUrl("question/operateEssence");
		RequestTask.task(url,QuestionRequestParams.getOperateJing(questionSysNo,questionType,ynType),jingHandler);
	}
	
	/*-----------------------------------------------del----------------------------------------------------------*/
	 private Handler delHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					try{
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						// Delete has no toggle, so success always shows one fixed hint. A failure
						// with no server message falls back to the generic unknown-error text, not
						// an operation-specific hint.
						if("success".equals(code)){
							ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
							popup.setSuccessDelControl();
						}else{
							String msgStr=JsonUtils.getKeyResult((String)msg.obj, "msg");
							if(StringUtils.isEmpty(msgStr)){
								ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
							}else{
								ToastUtils.show(activity, msgStr);
							}
						}
					}catch (Exception e) {
						ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					}
					break;
				case 4:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					break;
				case 7:
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				case 8:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					break;
			}
			return true;
		}
	});
	/**
	 * Stores no state, so overlapping delete calls share delHandler and each reply is handled on
	 * its own.
	 */
	public void requestionDel(String questionSysNo,String questionType){
		String url=RequestTask.getUrl("question/operateDelete");
		RequestTask.task(url,QuestionRequestParams.getOperateDel(questionSysNo,questionType),delHandler);
	}
	
	/*-----------------------------------------------collect----------------------------------------------------------*/
	 private Handler collectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					try{
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						if("success".equals(code)){
							// Same "Y" selection as the top and essence handlers, applied to the
							// collect hints.
							if(ynType_collect.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_collect_success_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_collect_success_hint));
							}
							popup.setSuccessCollectControl(ynType_collect);
						}else{
							String msgStr=JsonUtils.getKeyResult((String)msg.obj, "msg");
							if(StringUtils.isEmpty(msgStr)){
								if(ynType_collect.equals("Y")){
									ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
								}else{
									ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
								}
							}else{
								ToastUtils.show(activity, msgStr);
							}
						}
					}catch (Exception e) {
						ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					}
					break;
				case 4:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error) );
					break;
				case 7:
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				case 8:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					break;
			}
			return true;
		}
	});
	/**
	 * Set by requestionCollect before the request goes out and read by collectHandler when the
	 * reply arrives.
	 */
	private String ynType_collect;
	/**
	 * Unlike the top and essence requests, this one sends no questionType and no user number, only
	 * the question number and ynType.
	 */
	public void requestionCollect(String questionSysNo,String ynType){
		ynType_collect=ynType;
		String url=RequestTask.getUrl("question/operateCollect");
		RequestTask.task(url,QuestionRequestParams.getOperateCollect(questionSysNo,ynType),collectHandler);
	}
	
	
	
	
	

}
