/*
 * Sends the exam/isfinish request for one exam and routes the reply back to the
 * WebViewExamActivity given at construction. The handler reads RequestTask message codes. Code 1
 * shows the activity's loading dialog. Codes 3, 7 and 4 dismiss it and then call finishExamSuccess
 * or finishExamFail.
 */
package com.pelvolix.mlds.common.base.controller;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.WebViewExamActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class WebViewExamController {
	
	/**
	 * Used as the dialog owner, the callback target and the toast context for every reply.
	 */
	private WebViewExamActivity activity;
	
	public WebViewExamController(WebViewExamActivity activity) {
		this.activity = activity;
	}
	
	//判定考试是否完成
	public void requestExamIsFinish(String examId){
		// finishExamHandler is an instance field initializer, so it is already built when this
		// runs, even though it is declared below.
		RequestTask.task(RequestTask.getUrl("exam/isfinish"),
			RequestParams.getExamIsCanStart(examId), finishExamHandler);
	}
	
	//判定考试是否完成
	private Handler finishExamHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			// msg.obj is read as a String for code 3 and as a BaseJson for code 7. Other codes do
			// nothing but are still reported as handled.
			switch (msg.what) {
			case 1 : //开始加载
				((WebViewExamActivity)activity).loadDialog.loadDialogShow();
				break;
			case 3 : //请求成功
				((WebViewExamActivity)activity).loadDialog.loadDialogDismiss();
				// Only the "flag" value of the reply JSON reaches the activity.
				activity.finishExamSuccess(JsonUtils.getKeyResult(((String)msg.obj),"flag"));
				break;
			case 7 : //请求失败
				((WebViewExamActivity)activity).loadDialog.loadDialogDismiss();
				activity.finishExamFail();
				// On a failure reply the server's own message is shown; code 4 shows a fixed
				// string resource instead.
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 4 : //系统异常
				((WebViewExamActivity)activity).loadDialog.loadDialogDismiss();
				activity.finishExamFail();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				break;
			default: break;}

			return true;
		}
	});
}
