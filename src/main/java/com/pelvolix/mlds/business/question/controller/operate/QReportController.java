/*
 * Drives the report screen by loading the list of report types and submitting a report, both
 * against a QReportActivity that it reads and updates directly. Each request goes through
 * RequestTask with its own Handler. Unlike the popup controllers, these Handlers also react to the
 * start message by showing the activity's loadDialog, and each end branch dismisses it. A loaded
 * list goes to setReportTypeBean, and a successful submission shows a toast and finishes the
 * activity.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QReportTypeBean;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QReportController {

	private QReportActivity activity;

	public QReportController(QReportActivity activity) {
		this.activity = activity;
	}

	/**
	 * 请求举报类型列表
	 */

	public void requestReportType(boolean isFromSys) {
		// isFromSys only picks the endpoint prefix, sys/ or question/; the parameters and the
		// Handler are the same for both.
		if (isFromSys) {
			RequestTask.task(RequestTask.getUrl("sys/queryBarAccuseTypeList"), QuestionRequestParams.getQueryBarAccuseTypeList(), reportTypeHandler);
		}else {
			RequestTask.task(RequestTask.getUrl("question/queryBarAccuseTypeList"), QuestionRequestParams.getQueryBarAccuseTypeList(), reportTypeHandler);
		}

	}

	private Handler reportTypeHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {// 请求开始
				activity.loadDialog.loadDialogShow();
			}
				break;
			case 3: {// 请求成功

				// The reply body is parsed straight into QReportTypeBean objects with no code
				// check, so a parse failure surfaces only as the unknown-error toast.
				try {
					String data = (String) msg.obj;
					List<QReportTypeBean> chapterList = JsonUtils
							.parseToObjectList(
									data, QReportTypeBean.class);
					activity.setReportTypeBean(chapterList);
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils
							.getString((R.string.request_unknown_error)));
				}

				// Placed after the try/catch, so the loading dialog is dismissed whether parsing
				// worked or not.
				activity.loadDialog.loadDialogDismiss();
			}
				break;
			case 4: {// 请求异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils
						.getString((R.string.request_unknown_error)));
			}
				break;
			case 8: {// 请求异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils
						.getString((R.string.request_unknown_error)));
			}
				break;
			case 7: {// 返回错误信息
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,
						((BaseJson) msg.obj).getMsg());
			}
				break;
			}

			return true;
		}

	});
	
	
	
	
	
	/**
	 * 举报 ：目前针对问题
	 *
	 */

	public void requestSubmitReport(String id, String subjectId, String type, String remark) {
		// All four values are passed on as given; on success the Handler finishes the activity, so
		// the caller does not close the screen itself.
		RequestTask.task(RequestTask.getUrl("question/operateAccuse"), QuestionRequestParams.getOperateAccuse(id,subjectId, type, remark), reportHandler);
	}

	private Handler reportHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {// 请求开始
				activity.loadDialog.loadDialogShow();
			}
				break;
			case 3: {// 请求成功

				try {
					String result = (String) msg.obj;
					String ret = JsonUtils.getKeyResult(result, "code");
					if ("success".equals(ret)) {

						ToastUtils.show(activity,activity.getString(R.string .question_report_submit_success_hint));
						// The activity is finished before the dialog is dismissed, because the
						// dismiss call sits after the try/catch and runs for every outcome of this
						// branch.
						ActivityUtils.finishActivity(activity);

					} else {
						String errorDescription = JsonUtils.getKeyResult(result, "msg");

						if (StringUtils.isEmpty(errorDescription)) {
							ToastUtils.show(activity, ResourceUtils.getString((R.string.request_unknown_error)));
						} else {
							ToastUtils.show(activity, errorDescription);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString((R.string.request_unknown_error)));
				}
				activity.loadDialog.loadDialogDismiss();
			}
				break;
			case 4: {// 请求异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,
						ResourceUtils.getString((R.string.request_unknown_error)));
			}
				break;
			case 8: {// 请求异常
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,
						ResourceUtils.getString((R.string.request_unknown_error)));
			}
				break;
			case 7: {// 返回错误信息
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,
						((BaseJson) msg.obj).getMsg());
			}
				break;
			}

			return true;
		}

	});
}
