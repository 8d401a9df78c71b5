/*
 * Sends close and delete requests for a question from the expert's own-question popup. It turns
 * each server reply into a toast and, on success, a callback on the popup. Each public method
 * hands RequestTask a URL, parameters from QuestionRequestParams and one of two Handlers, and the
 * reply's what value picks the branch. Both Handlers are built through Handler(Callback) when the
 * controller is built, so they attach to that thread's Looper and the controller must be
 * constructed on a thread that has one.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QQuestionExpertMyPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QExpertMyQuestionPopupController {

	private String ynType_ding;
	private String ynType_jing;

	private Activity activity;
	private QQuestionExpertMyPopup popup;

	public QExpertMyQuestionPopupController(Activity activity,QQuestionExpertMyPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/**
	 * 关闭问题
	 */
	public void requestionClosed(String questionId) {

		// Passes closedHandler so the reply reaches the close branch below; the popup changes
		// state only once code reads "success".
		RequestTask.task(RequestTask.getUrl("question/operateClose"),
				QuestionRequestParams.getOperateClosed(questionId), closedHandler);
	}

	/**
	 * Only a code of "success" triggers setSuccessCloseControl; any other code, including a
	 * missing one, shows the server's msg, or the close-failed text when msg is empty.
	 */
	private Handler closedHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case 3: {// 请求成功

					// The cast and the JSON reads sit inside the try, so a non-String obj or an
					// unreadable body ends in the unknown-error toast instead of an exception on
					// the Handler's thread.
					try {
						String result = (String) msg.obj;
						String ret = JsonUtils.getKeyResult(result, "code");
						if ("success".equals(ret)) {// 正常返回
							ToastUtils.show(activity, activity.getString(R.string.question_closed_success_hint));
							popup.setSuccessCloseControl();
						} else {

							String errorDescription = JsonUtils.getKeyResult(result, "msg");

							if (StringUtils.isEmpty(errorDescription)) {
								ToastUtils.show(activity, activity.getString(R.string.question_closed_fail_hint));
							} else {
								ToastUtils.show(activity, errorDescription);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					}
				}
				break;
				case 4: {// 请求异常
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
				case 8: {// 请求异常
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
				case 7: {// 返回错误信息
					// Here obj is cast to BaseJson rather than String, so the shown text comes
					// from its getMsg.
					ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				}
				break;
			}

			return true;
		}
	});

	/********************************************************
	 * 删除问题
	 ***************************************/

	public void requestionDel(String questionId, final String type) {

		RequestTask.task(RequestTask.getUrl("question/operateDelete"), QuestionRequestParams.getOperateDel(questionId, type),
				delHandler);
	}



	/**
	 * Same dispatch as closedHandler, except that an empty msg on a non-success code falls back to
	 * the generic unknown-error text.
	 */
	private Handler delHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3: {// 请求成功

					try {
						String result = (String) msg.obj;
						String ret = JsonUtils.getKeyResult(result, "code");
						if ("success".equals(ret)) {// 正常返回
							ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
							popup.setSuccessDelControl();
						} else {

							String errorDescription = JsonUtils.getKeyResult(result, "msg");

							if (StringUtils.isEmpty(errorDescription)) {
								ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
							} else {
								ToastUtils.show(activity, errorDescription);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					}
				}
				break;

				case 4: {// 请求异常
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
				case 8: {// 请求异常
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
				case 7: {// 返回错误信息
					ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				}
				break;
			}

			return true;

		}

	});

}
