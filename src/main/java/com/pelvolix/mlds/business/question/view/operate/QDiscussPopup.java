/*
 * A full-screen action popup for someone else's discussion, with collect or uncollect, report and
 * share, but no delete. Visibility is worked out in the constructor from the QPopupBean. Collect
 * appears only for report type "2", report-only mode hides collect and share, and the global share
 * flag is applied last. Taps go through onClick to the controller, to the report screen or to
 * ShareController. setSuccessUIControl passes collect results to the listener carried by the bean.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QDiscussPopupController;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QDiscussPopup extends PopupWindow implements View.OnClickListener {

	private View contentView, shareLayout, collectLayout, reportLayout;
	private Activity activity;
	private CollectInteface collectInteface;
	private QPopupBean popupBean;
	private QDiscussPopupController moreController;
	private TextView collectTxt;
	private ShareController shareController;

	private View qzoneView, friendView, wechatView, sinaView;

	public QDiscussPopup(Context context, QPopupBean popupBean) {
		this(View.inflate(context, R.layout.question_discuss_normal_view, null),
				context, popupBean);
	}

	public QDiscussPopup(View contentView, Context context,
			QPopupBean popupBean) {
		super(contentView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, true);
		this.popupBean = popupBean;
		// The bean's listener must be this class's CollectInteface, or the cast throws. A null
		// listener turns off the callbacks.
		this.collectInteface = (CollectInteface) popupBean
				.getCollectInteface();
		this.contentView = contentView;
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		moreController = new QDiscussPopupController(activity, this);
		shareController = new ShareController(activity);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));
		shareLayout = contentView.findViewById(R.id.shareLayout);
		collectLayout = contentView.findViewById(R.id.collectLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);
		collectTxt = (TextView) contentView.findViewById(R.id.collectTxt);

		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		collectLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);

		// The collect flag must not be null. "Y" selects the cancel label and any other value the
		// collect label.
		if (popupBean.getYnType_collect().equals("Y")) {
			collectTxt
					.setText(ResourceUtils
							.getString(R.string.question_activity_more_view_collect_cancle));
		} else {
			collectTxt
					.setText(ResourceUtils
							.getString(R.string.question_activity_more_view_collect));
		}

		/** 举报类型为2时才显示收藏 **/
		if (popupBean.getBussionType_report().equals("2")) {
			// The report type must not be null. Only "2" makes the collect row visible.
			collectLayout.setVisibility(View.VISIBLE);
		} else {
			collectLayout.setVisibility(View.GONE);
		}

		/** 分享根据要求来 **/
		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);
		qzoneView.setOnClickListener(this);
		friendView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		sinaView.setOnClickListener(this);

		/** 只有举报 **/
		if (popupBean.isOnlyReporty()) {
			// Report-only mode overrides the collect rule above. For example, with report type
			// "2", report-only true and the global share flag off, collect is first shown, then
			// hidden here. Share is hidden here too and stays hidden, because the else-if below is
			// skipped.
			reportLayout.setVisibility(View.VISIBLE);
			collectLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
		// Runs last. The global flag can hide the share row, but only shows it again outside
		// report-only mode.
		if (ZXYApplication.isHideShare) {
			contentView.findViewById(R.id.shareLayout).setVisibility(View.GONE);
		} else if (!popupBean.isOnlyReporty()) {
			contentView.findViewById(R.id.shareLayout).setVisibility(
					View.VISIBLE);
		}
		
	}

	public void showPopup(View parent) {
		super.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public View getContentView() {
		return contentView;
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collectLayout:
			// Only the id is checked here, so a null collect flag would be passed on to the
			// controller unchanged.
			if (!StringUtils.isEmpty(popupBean.getBussionId())) {
				moreController.requestionCollect(popupBean.getBussionId(),
						popupBean.getYnType_collect());
			}
			dismiss();
			break;
		case R.id.reportLayout:
			// When offline, a toast is shown and the popup stays open.
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity,
						ResourceUtils
								.getString(R.string.common_network_wrong));
			} else {
				Intent intent = new Intent(activity, QReportActivity.class);
				intent.putExtra("objectType", popupBean.getBussionType_report());
				intent.putExtra("bussinessId", popupBean.getBussionId());
				ActivityUtils.startActivity(activity, intent);
				dismiss();
			}

			break;
		case R.id.sinaView:
			// The share branches differ only in the tag, from 1 to 4, and in the QShare flag,
			// which is true only for qzone. All of them use the same title, content, id, image and
			// label.
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
			shareController.parasmBean(shareController.getShareBean(
					popupBean.getShareTitle(), popupBean.getShareContent(),
					popupBean.getBussionId(),
					ResourceUtils.getString(R.string.question_share_discuss),
					popupBean.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.friendView:
			shareController.setIsQShare(false);
			shareController.setMyTag(2);
			shareController.parasmBean(shareController.getShareBean(
					popupBean.getShareTitle(), popupBean.getShareContent(),
					popupBean.getBussionId(),
					ResourceUtils.getString(R.string.question_share_discuss),
					popupBean.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.wechatView:
			shareController.setIsQShare(false);
			shareController.setMyTag(3);
			shareController.parasmBean(shareController.getShareBean(
					popupBean.getShareTitle(), popupBean.getShareContent(),
					popupBean.getBussionId(),
					ResourceUtils.getString(R.string.question_share_discuss),
					popupBean.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.qzoneView:
			shareController.setIsQShare(true);
			shareController.setMyTag(4);
			shareController.parasmBean(shareController.getShareBean(
					popupBean.getShareTitle(), popupBean.getShareContent(),
					popupBean.getBussionId(),
					ResourceUtils.getString(R.string.question_share_discuss),
					popupBean.getShareImage(), "11"));
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	/**
	 * The listener receives the collect state string reported after a collect request succeeds.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		public void successCollect(String ynType);
	}

	/** 成功收藏后的UI控制 **/
	public void setSuccessUIControl(String ynType) {
		// This does nothing when the bean supplied no listener.
		if (collectInteface != null) {
			collectInteface.successCollect(ynType);
		}
	}
}
