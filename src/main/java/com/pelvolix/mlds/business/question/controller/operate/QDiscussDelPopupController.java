/*
 * Deletes a discussion for QDiscussDelPopup and shows the SimpleActivity's loading dialog while
 * the request is pending. requestionClosed posts the delete operation with the question id and
 * type. delHandler shows the dialog on message 1 and dismisses it on messages 3, 4, 7 and 8. On a
 * "success" code it shows a confirmation and calls popup.setSuccessDelControl; otherwise it shows
 * the server's msg or a generic error.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QDiscussDelPopup;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QDiscussDelPopupController {
	
	private SimpleActivity activity;
	private QDiscussDelPopup popup;
	public QDiscussDelPopupController(SimpleActivity activity,QDiscussDelPopup popup) {
		this.activity=activity;
		this.popup = popup;
	}
	/**
	 * 讨论删除请求
	 * @param questionId 讨论id
	 * @param type 提问类型
	 */
	public void requestionClosed(String questionId,String type){
		RequestTask.task(RequestTask.getUrl("question/operateDelete"),
				QuestionRequestParams.getOperateDel(questionId,type) , 
				delHandler);
	}
	//请求结果
	private Handler delHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The dialog shown here is closed only by messages 3, 4, 7 or 8; any other code
				// leaves it on screen.
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				// Dismissed before parsing, so the dialog closes even when the parsing below
				// throws.
				activity.loadDialog.loadDialogDismiss();
				try {
					String code = JsonUtils.getKeyResult((String)msg.obj, "code");
					if("success".equals(code)){
						ToastUtils.show(activity,activity.getString(R.string.question_del_que_success_hint2));
						popup.setSuccessDelControl();
					}else{
						String msgStr = JsonUtils.getKeyResult((String)msg.obj, "msg");
						// An empty or missing server message is replaced by the generic error
						// text.
						if(StringUtils.isEmpty(msgStr)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, msgStr);
						}
					}
				} catch (Exception e) {
					// Any parse or cast failure ends here, after the dialog is already closed.
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 8: 
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});
}
