/*
 * Deletes a question from its popup. requestionClosed posts to question/operateDelete with the id
 * and type, and delHandler turns the reply into a toast and, on a success code, into a call to
 * setSuccessDelControl on the popup. The Handler is made through Handler(Callback) during
 * construction, so it belongs to the constructing thread's Looper.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QQuestionDelPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QQuestionDelPopupController {

	private Activity activity;
	private QQuestionDelPopup popup;

	public QQuestionDelPopupController(Activity activity,QQuestionDelPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/**
	 * 删除问题
	 */
	public void requestionClosed(String questionId,final String type) {

		// Returns as soon as the task is handed off; the outcome arrives later through delHandler.
		RequestTask.task(RequestTask.getUrl("question/operateDelete"),
				QuestionRequestParams.getOperateDel(questionId,type), delHandler);
	}

	private Handler delHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3: {// 请求成功

				try {
					String result = (String) msg.obj;
					String ret = JsonUtils.getKeyResult(result, "code");
					if ("success".equals(ret))// 正常返回
					{
						ToastUtils.show(activity, activity.getString(R.string.question_del_que_success_hint));
						popup.setSuccessDelControl();
					} else {

						// A non-success code with an empty msg falls back to the generic
						// unknown-error text, so this branch always shows some toast.
						String errorDescription = JsonUtils
								.getKeyResult(result, "msg");

						if (StringUtils.isEmpty(errorDescription)) {
							ToastUtils.show(activity, ResourceUtils
									.getString((R.string.request_unknown_error)));
						} else {
							ToastUtils.show(activity, errorDescription);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils
							.getString((R.string.request_unknown_error)));
				}
			}
				break;
			case 4: {// 请求异常
				ToastUtils.show(activity, ResourceUtils
						.getString((R.string.request_unknown_error)));
			}
				break;
			case 8: {// 请求异常
				ToastUtils.show(activity, ResourceUtils
						.getString((R.string.request_unknown_error)));
			}
				break;
			case 7: {// 返回错误信息
				// Error replies of this kind carry a BaseJson, not a String, so their text is read
				// through getMsg.
				ToastUtils.show(activity,
						((BaseJson) msg.obj).getMsg());
			}
				break;
			}

			return true;
		}

	});

}
