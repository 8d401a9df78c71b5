/*
 * Sends a delete request for a reply popup and reports the outcome. requestionDel posts to
 * question/operateDelete with parameters from QuestionRequestParams, and delHandler, bound to the
 * constructing thread's Looper, shows a toast. On a "success" code it also calls
 * QReplyTopicPopup.setSuccessDelControl.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QReplyTopicPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QTopicReplyPopupController{
	private Activity activity;
	private QReplyTopicPopup popup;
	
	
	public QTopicReplyPopupController(Activity activity,QReplyTopicPopup popup){
		this.activity=activity;
		this.popup=popup;
		
	}

	
	/*-----------------------------------------------del----------------------------------------------------------*/
	 private Handler delHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only codes 3, 4, 7 and 8 act, yet every message is reported as handled.
			switch (msg.what) {
				case 3:
					try{
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						if("success".equals(code)){
							ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
							popup.setSuccessDelControl();
						}else{
							// The server's "msg" is shown when non-empty. Otherwise the generic
							// unknown-error text is shown, and a parse exception lands in the
							// catch with the same text.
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
	 * Keeps no state, so each reply is handled on its own by delHandler.
	 */
	public void requestionDel(String questionSysNo,String questionType){
		String url=RequestTask.getUrl("question/operateDelete");
		RequestTask.task(url,QuestionRequestParams.getOperateDel(questionSysNo,questionType),delHandler);
	}
	
	
	
	
}
