/*
 * A full-screen action popup for the user's own discussion, with collect or uncollect, delete,
 * report, and four share targets. The item's id, its type codes, share data and result listener
 * all come from the QPopupBean passed in. The collect label is chosen once, at construction, from
 * the bean's collect flag. onClick sends each tap to the matching action, and most actions also
 * dismiss the popup. setSuccessCollectControl and setSuccessDelControl pass results on to the
 * listener taken from the bean.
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
import com.pelvolix.mlds.business.question.controller.operate.QMySelfDiscussPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QDiscussMyselfPopup extends PopupWindow implements View.OnClickListener {

	private View contentView, collectLayout, delLayout,
			reportLayout;
	private Activity activity;
	private CollectInteface collectInteface;
	private QPopupBean popupBean;
	private TextView collectTxt;
	private View qzoneView, friendView, wechatView, sinaView;
	private QMySelfDiscussPopupController moreController;
	private ShareController shareController;

	public QDiscussMyselfPopup(Context context, QPopupBean popupBean) {
		this(View.inflate(context, R.layout.question_discuss_myself_view, null),
				context, popupBean);
	}

	public QDiscussMyselfPopup(View contentView, Context context,
			QPopupBean popupBean) {
		super(contentView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, true);
		this.popupBean = popupBean;
		// The bean's listener must implement this class's own CollectInteface. Any other
		// BaseCollectInteface type throws a ClassCastException here, while null passes and only
		// turns off the callbacks.
		this.collectInteface = (CollectInteface) popupBean
				.getCollectInteface();
		this.contentView = contentView;
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		moreController = new QMySelfDiscussPopupController(activity, this);
		shareController = new ShareController(activity);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));
		delLayout = contentView.findViewById(R.id.delLayout);
		collectLayout = contentView.findViewById(R.id.collectLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);
		collectTxt = (TextView) contentView.findViewById(R.id.collectTxt);
		reportLayout.setOnClickListener(this);
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		delLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		// The collect flag must not be null. "Y" means the item is already collected, so the label
		// offers to cancel, and any other value offers to collect.
		if (popupBean.getYnType_collect().equals("Y")) {
			collectTxt
					.setText(ResourceUtils
							.getString(R.string.question_activity_more_view_collect_cancle));
		} else {
			collectTxt
					.setText(ResourceUtils
							.getString(R.string.question_activity_more_view_collect));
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

		// This global flag hides or shows the whole share row and overrides the layout's default.
		if (ZXYApplication.isHideShare) {
			contentView.findViewById(R.id.shareLayout).setVisibility(View.GONE);
		} else {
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
			/** 收藏和取消收藏 **/
			if (!StringUtils.isEmpty(popupBean.getBussionId())
					&& !StringUtils.isEmpty(popupBean.getYnType_collect())) {
				// Both the id and the flag are needed. The current flag is passed as it is, not
				// flipped here.
				moreController.requestionCollect(popupBean.getBussionId(),
						popupBean.getYnType_collect());
			}
			dismiss();
			break;
		case R.id.delLayout:
			// The popup closes right away. The delete is sent only if the user confirms, and it
			// uses the delete type code rather than the report type.
			QQSurePopupUtils.sureDelQuestionPopup(
					activity,
					ResourceUtils
							.getString(R.string.question_detail_question_del_question_hint),
					new QQSurePopupUtils.DelControllInter() {
						@Override
						public void afterControl() {
							if (!StringUtils.isEmpty(popupBean.getBussionId())
									&& !StringUtils.isEmpty(popupBean
											.getBussionType_del())) {
								moreController
										.requestionDel(popupBean
												.getBussionId(), popupBean
												.getBussionType_del());
							}
						}
					});
			dismiss();
			break;
		case R.id.reportLayout:
			// When offline, a toast is shown and the popup stays open, because dismiss is called
			// only on the online branch.
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity,
						ResourceUtils
								.getString(R.string.common_network_wrong));
			} else {
				// The report screen gets the report type code and the item id as intent extras.
				Intent intent = new Intent(activity, QReportActivity.class);
				intent.putExtra("objectType", popupBean.getBussionType_report());
				intent.putExtra("bussinessId", popupBean.getBussionId());
				ActivityUtils.startActivity(activity, intent);
				dismiss();
			}

			break;
		case R.id.sinaView:
			// The four share branches build the same share bean and differ only in the tag, from 1
			// to 4, and the QShare flag, which only the qzone branch sets to true.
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
	 * successCollect receives the new collect state string, and successDel is used only by the
	 * delete path of this popup.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		public void successCollect(String collectStr);

		public void successDel();// 删除专用
	}

	/** 成功收藏后的UI控制 **/
	public void setSuccessCollectControl(String collectStr) {
		// These forwarders do nothing when the bean supplied no listener.
		if (collectInteface != null) {
			collectInteface.successCollect(collectStr);
		}
	}

	public void setSuccessDelControl() {
		if (collectInteface != null) {
			collectInteface.successDel();
		}
	}
}
