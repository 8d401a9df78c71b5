/*
 * A text button for enrolling in the path, hidden when created. showView reads the apply status:
 * "0" shows the not-enrolled text and hides the video play image, and "1" hides the button. A tap
 * sends "path/apply" when the network is up. studyHandler drives the loading dialog and passes a
 * success payload to appleStudySuccess. That method reads "status", records "1" in the shared
 * detail bean, refreshes the DetailDirView tab, shows a toast and then calls showView again, which
 * hides the button for status 1.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

public class DetailStudyView extends AppCompatTextView implements View.OnClickListener {
	private PathDetailActivity activity;
	private String studyStatus;

	public DetailStudyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!(context instanceof PathDetailActivity)) {
			return;
		}
		activity = (PathDetailActivity) context;
		setOnClickListener(this);
		setVisibility(View.GONE);
	}

	public void showView(String status) {
		setVisibility(View.VISIBLE);
		// A null or non-numeric status throws NumberFormatException here, and neither this method
		// nor appleStudySuccess's final call catches it. Values other than 0 and 1 leave the
		// button visible with its current text.
		switch (Integer.valueOf(status)) {// 申请状态 0:未报名 1:已报名
		case 0:
			setText(activity.preStr(R.string.course_detail_bottom_study_status_noapply));
			// The not-enrolled state also hides the video's play image.
			activity.getVedioView().getPlayViewImg().setVisibility(View.GONE);
			break;
		case 1:
			hideView();// apply success :hide study button
			break;
		default:
			break;
		}
	}

	public void hideView() {
		setVisibility(View.GONE);
		// Both hiding paths hide the play image along with the button.
		activity.getVedioView().getPlayViewImg().setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// With no network, only a toast is shown and no request is made.
		if (PhoneUtils.isNetworkOk(activity)) {
			RequestTask.task(RequestTask.getUrl("path/apply"),
					RequestParams.getPathStudy(activity.getDetailBean().getPath_id()), studyHandler);
		} else {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	private void appleStudySuccess(String string) {
		try {
			JSONObject detailJson = new JSONObject(string);
			// getString throws when "status" is missing, and the catch below then leaves
			// studyStatus at its earlier value.
			studyStatus = detailJson.getString("status");
			// Only "1" counts as success. For example, "0" shows the failure toast, and the call
			// below then shows the not-enrolled text.
			if (studyStatus.equalsIgnoreCase("1")) {
				activity.getDetailBean().setApply_status(studyStatus);
				afterStudyUpdateUI();
				activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_success));
			} else {
				ToastUtils.show(activity, activity.preStr(R.string.course_detail_bottom_study_status_applyfail));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block even when parsing failed, in which case studyStatus keeps its
		// previous value; it is skipped while no status has been read yet.
		if (studyStatus != null) {
			showView(studyStatus);
		}
	}

	private void afterStudyUpdateUI() {

	}

	private Handler studyHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Codes: 1 shows the loading dialog; 3 processes the payload and then dismisses it; 4
			// and 7 dismiss it and show a toast. Code 7 expects a BaseJson in msg.obj.
			switch (msg.what) {

			case 1:// loading
				((PathDetailActivity) activity).loadDialog.loadDialogShow();
				break;

			case 3:// success

				appleStudySuccess((String) msg.obj);
				((PathDetailActivity) activity).loadDialog.loadDialogDismiss();
				break;

			case 4:// fail

				((PathDetailActivity) activity).loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_fail));
				break;

			case 7:// error
				((PathDetailActivity) activity).loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;

			default:
				break;
			}
			return true;
		}
	});

}
