/*
 * Backs the popup for the user's own discussion entries with two server actions: deleting a reply
 * and toggling its collected state. Each request method fires RequestTask with a URL and
 * QuestionRequestParams and returns at once. The matching Handler later reads code and msg from
 * the JSON string, shows a toast and, on success, calls back into the popup. The collect flow
 * shares state between its two halves: requestionCollect stores its flag in ynType_collect, and
 * collectHandler reads it back to pick the toast text and to pass to setSuccessCollectControl.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QDiscussMyselfPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QMySelfDiscussPopupController {

	private String ynType_ding;
	private String ynType_jing;
	/**
	 * Flag of the latest collect request, read by collectHandler at reply time; with two requests
	 * in flight, both replies are read against the last flag set.
	 */
	private String ynType_collect;

	private Activity activity;
	private QDiscussMyselfPopup popup;

	public QMySelfDiscussPopupController(Activity activity,
			QDiscussMyselfPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/********************************************************
	 * 我自己的讨论广场 - 删除自己回复
	 ***************************************/

	public void requestionDel(String id,final String type) {

		RequestTask.task(RequestTask.getUrl("question/operateDelete"), QuestionRequestParams.getOperateDel(id, type),
				delHandler);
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
							ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
							popup.setSuccessDelControl();
						} else {

							String errorDescription = JsonUtils.getKeyResult(result, "msg");

							if (StringUtils.isEmpty(errorDescription)) {
								ToastUtils.show(activity, ResourceUtils
										.getString(R.string.request_unknown_error));
							} else {
								ToastUtils.show(activity, errorDescription);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(activity, ResourceUtils
								.getString(R.string.request_unknown_error));
					}
				}
				break;

				case 4: {// 请求异常
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
				case 8: {// 请求异常
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
				case 7: {// 返回错误信息
					ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				}
				break;
			}

			// Returning true consumes the message; what values with no case fall out of the switch
			// and are ignored.
			return true;
		}

	});

	/********************************************************
	 * 我自己的讨论广场 - 收藏
	 ***************************************/

	public void requestionCollect(String id, final String discussType_collect) {
		// Stored before the request is sent, because the reply handler has no other way to learn
		// which way the toggle went.
		ynType_collect = discussType_collect;
		RequestTask.task(RequestTask.getUrl("question/operateCollect"),
				QuestionRequestParams.getOperateCollect(id, discussType_collect), collectHandler);
	}

	private Handler collectHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what)

			{
				case 3: {// 请求成功

					try {
						String result = (String) msg.obj;
						String ret = JsonUtils.getKeyResult(result, "code");
						if ("success".equals(ret)) {// 正常返回
							// When the flag is "Y" the cancle-variant texts are used, otherwise
							// the plain collect texts; a null flag throws here and lands in the
							// catch, which shows the unknown-error toast.
							if (ynType_collect.equals("Y"))
								ToastUtils.show(activity, activity.getString(R.string.question_collect_success_cancle_hint));
							else
								ToastUtils.show(activity, activity.getString(R.string.question_collect_success_hint));
							// The popup receives the same flag that was sent, for example "Y"
							// after a "Y" request.
							popup.setSuccessCollectControl(ynType_collect);
						} else {

							String errorDescription = JsonUtils.getKeyResult(result, "msg");

							if (StringUtils.isEmpty(errorDescription)) {
								if (ynType_collect.equals("Y"))
									ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
								else
									ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
							} else {
								ToastUtils.show(activity, errorDescription);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(activity, ResourceUtils
								.getString(R.string.request_unknown_error));
					}
				}
				break;
				case 4: {// 请求异常
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
				case 8: {// 请求异常
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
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
