/*
 * Toggles whether an item is collected, on behalf of QDiscussPopup. requestionCollect stores
 * ynType and posts it with the id. When the reply arrives, collectHandler reads the stored value
 * to choose between the collect and cancel-collect messages, and passes it to
 * popup.setSuccessUIControl. Other reply codes show either the server's message or a generic
 * error.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QDiscussPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QDiscussPopupController {
	
	private Activity activity;
	private QDiscussPopup popup;
	private String ynType;
	public QDiscussPopupController(Activity activity,QDiscussPopup popup) {
		this.activity=activity;
		this.popup = popup;
	}

	public void requestionCollect(String id,String ynType){
		// Stored before sending, because collectHandler has no other way to learn which action the
		// reply belongs to.
		this.ynType = ynType;
		RequestTask.task(RequestTask.getUrl("question/operateCollect"),
				QuestionRequestParams.getOperateCollect(id,ynType) , 
				collectHandler);
	}
	
	/**
	 * 操作请求，收藏结果
	 */
	private Handler collectHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					String code = JsonUtils.getKeyResult((String)msg.obj, "code");
					if("success".equals(code)){
						// "Y" selects the cancel-collect text and any other value the collect
						// text. The popup receives the same ynType in both branches.
						if(ynType.equals("Y")){
							popup.setSuccessUIControl(ynType);
							ToastUtils.show(activity,activity.getString(R.string.question_collect_success_cancle_hint));
						}else{
							popup.setSuccessUIControl(ynType);
							ToastUtils.show(activity,activity.getString(R.string.question_collect_success_hint));
						}
					}else{
						String msgStr = JsonUtils.getKeyResult((String)msg.obj, "msg");
						// With no server message, the fallback text depends on ynType, unlike the
						// generic error used for other failures.
						if(StringUtils.isEmpty(msgStr)){
							if(ynType.equals("Y")){
								ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
							}
						}else{
							ToastUtils.show(activity, msgStr);
						}
					}
				} catch (Exception e) {
					// A parse or cast failure shows the generic error whatever ynType is.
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
