/*
 * Shows a full-screen popup of actions on someone else's question: report it, or share it to one
 * of four channels. It is built from plain values (question id and share title, content and image)
 * rather than a bean, and keeps them in fields for the click handler. Reporting opens
 * QReportActivity with the question id. Sharing records a statistic and hands a share bean of type
 * "10" to ShareController, the same steps QQuestionExpertMyPopup follows.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 别人的问题-更多：举报和分享（分享四个渠道）
 */
public class QQuestionPopup extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private Activity activity;
	private ShareController shareController;

	private String questionId;
	private String shareTitle;
	private String shareContent;
	private String shareImage;

	public QQuestionPopup(Activity activity, String questionId, String shareTitle,
			String shareContent, String shareImage) {
		// As in the other popup, the view is inflated inside the this(...) argument so it can
		// reach the superclass constructor first.
		this(View.inflate(activity, R.layout.question_discuss_normal_view, null), activity,
				questionId, shareTitle, shareContent, shareImage);
	}

	private QQuestionPopup(View contentView, Activity activity, String questionId,
			String shareTitle, String shareContent, String shareImage) {
		super(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		this.contentView = contentView;
		this.activity = activity;
		this.questionId = questionId;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareImage = shareImage;
		shareController = new ShareController(activity);

		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_pubic_bg_half));

		// Taps on the root outside the buttons dismiss the popup; buttons with their own listeners
		// consume their clicks.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 问题不能在这里收藏
		contentView.findViewById(R.id.collectLayout).setVisibility(View.GONE);
		// Reporting is the only non-share action wired here; the collect row is hidden and gets no
		// listener.
		contentView.findViewById(R.id.reportLayout).setOnClickListener(this);
		contentView.findViewById(R.id.qzoneView).setOnClickListener(this);
		contentView.findViewById(R.id.friendView).setOnClickListener(this);
		contentView.findViewById(R.id.wechatView).setOnClickListener(this);
		contentView.findViewById(R.id.sinaView).setOnClickListener(this);
		// While isHideShare is true the share row and its icons cannot be tapped.
		contentView.findViewById(R.id.shareLayout).setVisibility(
				ZXYApplication.isHideShare ? View.GONE : View.VISIBLE);
	}

	public void showPopup(View parent) {
		super.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reportLayout:
			// Without a network only a toast is shown and the popup stays open, because break
			// skips dismiss().
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				break;
			}
			Intent reportIntent = new Intent(activity, QReportActivity.class);
			// Extras are passed under these exact key strings, so whatever reads them must use the
			// same spelling, including "bussinessId".
			reportIntent.putExtra("objectType", "1");
			reportIntent.putExtra("bussinessId", questionId);
			ActivityUtils.startActivity(activity, reportIntent);
			dismiss();
			break;
		case R.id.sinaView:
			// Tags 1 to 4 match the other popup, and isQShare is true only for qzoneView.
			share(false, 1);
			break;
		case R.id.friendView:
			share(false, 2);
			break;
		case R.id.wechatView:
			share(false, 3);
			break;
		case R.id.qzoneView:
			share(true, 4);
			break;
		default:
			dismiss();
			break;
		}
	}

	/** 分享问题（类型 "10"），先记一次分享统计 */
	private void share(boolean isQShare, int tag) {
		// A failure in the statistics call is only logged; the share itself still proceeds.
		try {
			shareController.shareAskStatistics(questionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		shareController.setIsQShare(isQShare);
		shareController.setMyTag(tag);
		// questionId serves as both the statistics id and the shared object id.
		shareController.parasmBean(shareController.getShareBean(shareTitle, shareContent,
				questionId, ResourceUtils.getString(R.string.question_share_quesstion),
				shareImage, "10"));
		dismiss();
	}
}
