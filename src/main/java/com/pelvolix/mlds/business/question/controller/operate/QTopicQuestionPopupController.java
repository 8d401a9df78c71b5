/*
 * Sends top, essence, close and delete operations for a question to the server, shows a toast for
 * each reply and, on a "success" code, calls back into QQuestionTopicPopup. Each request method
 * pairs a RequestTask URL and QuestionRequestParams with its own Handler, created during
 * construction and bound to that thread's Looper. Top and essence keep their ynType in a field
 * that the matching handler reads when the reply arrives. Top and essence failures never read the
 * server's "msg" and always show the local fail hint. Close and delete failures show the server
 * text when it is non-empty.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QTopicQuestionPopupController{
	private Activity activity;
	private QQuestionTopicPopup popup;
	
	
	public QTopicQuestionPopupController(Activity activity,QQuestionTopicPopup popup){
		this.activity=activity;
		this.popup=popup;
		
	}
	
	/*-----------------------------------------------top----------------------------------------------------------*/
	 private Handler topHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any code besides 3, 4, 7 and 8 is ignored, but still reported as handled by
			// returning true.
			switch (msg.what) {
				case 3:
						// There is no try block here, so a parse exception or a null ynType_ding
						// propagates out of handleMessage. The other handlers catch it.
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						if("success".equals(code)){
							if(ynType_ding.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_ding_success_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_ding_success_hint));
							}
							popup.setSuccessDingControl(ynType_ding);
						}else{
							// Failure ignores any server message and picks the _cancle_ fail hint
							// when ynType_ding is "Y", otherwise the plain fail hint.
							if(ynType_ding.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_ding_fail_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_ding_fail_hint));
							}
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
	 * Last value passed to requestionTop. A second call before the first reply arrives changes
	 * what that reply's toast says.
	 */
	private String ynType_ding;
	public void requestionTop(String questionSysNo,String userSysNo,String questionType,String ynType){
		// Assigned before sending, because topHandler depends on it when the reply comes back.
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
					// Wrapping in try turns parse failures and a null ynType_jing into the
					// unknown-error toast.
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
							// As with top, failure never shows the server's own message, only the
							// local fail hint for the ynType direction.
							if(ynType_jing.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_jing_fail_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_jing_fail_hint));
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
	 * Written by requestionJing before the request goes out and read by jingHandler when the reply
	 * arrives.
	 */
	private String ynType_jing;
	public void requestionJing(String questionSysNo,String questionType,String ynType){
		ynType_jing=ynType;
		
		String url=RequestTask.getUrl("question/operateEssence");
		RequestTask.task(url,QuestionRequestParams.getOperateJing(questionSysNo,questionType,ynType),jingHandler);
	}
	
		
	/*-----------------------------------------------closed----------------------------------------------------------*/
	 private Handler closedHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Close is one-way with no ynType, so success always shows the same closed hint and
			// calls setSuccessCloseControl.
			switch (msg.what) {
				case 3:
					try{
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						if("success".equals(code)){
							ToastUtils.show(activity, activity.getString(R.string.question_closed_success_hint));
							popup.setSuccessCloseControl();
						}else{
							// The server's "msg" is shown when present. Otherwise the generic
							// unknown-error text is shown, because there is no close-specific fail
							// hint.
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
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:
					// obj must be a BaseJson for code 7, or the cast throws.
					ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
					break;
				case 8:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					break;
			}
			return true;
		}
	});

	/**
	 * Sends only the question number. No field is stored, so replies to repeated calls are handled
	 * independently by closedHandler.
	 */
	public void requestionClosed(String questionSysNo){
		String url=RequestTask.getUrl("question/operateClose");
		RequestTask.task(url,QuestionRequestParams.getOperateClosed(questionSysNo),closedHandler);
	}
	
	/*-----------------------------------------------del----------------------------------------------------------*/
	 private Handler delHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					try{
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						// Success shows a fixed hint and calls setSuccessDelControl. The failure
						// path is identical to the close handler's.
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
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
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
	 * Unlike close, delete also sends questionType along with the question number.
	 */
	public void requestionDel(String questionSysNo,String questionType){
		String url=RequestTask.getUrl("question/operateDelete");
		RequestTask.task(url,QuestionRequestParams.getOperateDel(questionSysNo,questionType),delHandler);
	}
	
	
	
	
}
