/*
 * Shows a full-screen, focusable popup of actions on the viewer's own question or share: share it
 * to four channels, close it, or delete it. The caller passes a QPopupBean that carries the ids,
 * share text and a callback. The share icons build a share through ShareController. Delete and
 * close first open a confirmation popup and call the QExpertMyQuestionPopupController request only
 * after the user confirms. The controller is given this popup, and the two setSuccess methods
 * forward results to the CollectInteface taken from the bean.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QExpertMyQuestionPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 专家详情-我的分享-更多：分享、关闭问题（未关闭时）、删除
 */
public class QQuestionExpertMyPopup extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private Activity activity;
	private QPopupBean popupBean;
	private CollectInteface collectInteface;
	private QExpertMyQuestionPopupController controller;
	private ShareController shareController;

	/**
	 * The layout is inflated inside the this(...) argument so the private constructor can hand the
	 * view to PopupWindow's constructor, which must run first.
	 */
	public QQuestionExpertMyPopup(Activity activity, QPopupBean popupBean) {
		this(View.inflate(activity, R.layout.question_question_ask_popup_view, null), activity, popupBean);
	}

	private QQuestionExpertMyPopup(View contentView, Activity activity, QPopupBean popupBean) {
		// MATCH_PARENT for both sizes plus focusable true make the popup cover the whole window
		// and take focus.
		super(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		this.contentView = contentView;
		this.activity = activity;
		this.popupBean = popupBean;
		// The cast expects the bean's callback to implement CollectInteface. Null passes and is
		// handled by the null checks below, but any other type throws ClassCastException when the
		// popup is built.
		this.collectInteface = (CollectInteface) popupBean.getCollectInteface();
		controller = new QExpertMyQuestionPopupController(activity, this);
		shareController = new ShareController(activity);

		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_pubic_bg_half));

		// Taps on the root outside the buttons dismiss the popup. Child views with their own
		// listeners consume their clicks, so those clicks never reach this dismiss.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 自己的分享：不举报、不补充
		contentView.findViewById(R.id.reportLayout).setVisibility(View.GONE);
		contentView.findViewById(R.id.addLayout).setVisibility(View.GONE);
		// 已关闭的问题不再显示关闭
		contentView.findViewById(R.id.closedLayout).setVisibility(
				"1".equals(popupBean.getCheck_closed()) ? View.GONE : View.VISIBLE);
		// The listener is set even when the row is hidden. A GONE view gets no clicks, so it only
		// matters when check_closed is not "1".
		contentView.findViewById(R.id.closedLayout).setOnClickListener(this);
		contentView.findViewById(R.id.delLayout).setOnClickListener(this);
		contentView.findViewById(R.id.qzoneView).setOnClickListener(this);
		contentView.findViewById(R.id.friendView).setOnClickListener(this);
		contentView.findViewById(R.id.wechatView).setOnClickListener(this);
		contentView.findViewById(R.id.sinaView).setOnClickListener(this);
		// While isHideShare is true the whole share row is gone, and its four icons cannot be
		// tapped even though they have listeners.
		contentView.findViewById(R.id.shareLayout).setVisibility(
				ZXYApplication.isHideShare ? View.GONE : View.VISIBLE);
	}

	public void showPopup(View parent) {
		// Center gravity with zero offsets; with MATCH_PARENT size the popup fills the parent's
		// window.
		super.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		// For delete and close, dismiss() runs right after the confirmation popup is shown, so
		// this popup is already gone when the user confirms. The request then runs from
		// afterControl, which still holds popupBean and controller through the anonymous class.
		switch (v.getId()) {
		case R.id.delLayout:
			QQSurePopupUtils.sureDelQuestionPopup(activity,
					ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
					new QQSurePopupUtils.DelControllInter() {
						@Override
						public void afterControl() {
							// Deleting needs both the id and the delete type; if either is empty,
							// confirming does nothing. Closing below needs only the id.
							if (!StringUtils.isEmpty(popupBean.getBussionId())
									&& !StringUtils.isEmpty(popupBean.getBussionType_del()))
								controller.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
						}
					});
			dismiss();
			break;
		case R.id.closedLayout:
			QQSurePopupUtils.sureDelQuestionPopup(activity,
					ResourceUtils.getString(R.string.question_detail_question_del_question_hint3),
					new QQSurePopupUtils.DelControllInter() {
						@Override
						public void afterControl() {
							if (!StringUtils.isEmpty(popupBean.getBussionId()))
								controller.requestionClosed(popupBean.getBussionId());
						}
					});
			dismiss();
			break;
		// Channel tags are 1 to 4 for the four icons, and only qzoneView passes isQShare true.
		case R.id.sinaView:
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
		// Any id without a case just closes the popup.
		default:
			dismiss();
			break;
		}
	}

	private void share(boolean isQShare, int tag) {
		// Wrapped so that an exception from the statistics call is only logged and the share still
		// goes ahead.
		try {
			shareController.shareAskStatistics(popupBean.getBussionId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both channel settings are set before parasmBean is called. "10" is the same share type
		// QQuestionPopup passes for a question, and the bean id doubles as the shared object id.
		shareController.setIsQShare(isQShare);
		shareController.setMyTag(tag);
		shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(),
				popupBean.getShareContent(), popupBean.getBussionId(),
				ResourceUtils.getString(R.string.question_share_quesstion),
				popupBean.getShareImage(), "10"));
		dismiss();
	}

	/**
	 * The callback carried by QPopupBean must implement this for delete and close results to reach
	 * the list.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		void successDel();

		void successClose();
	}

	/** 删除成功后通知列表 */
	public void setSuccessDelControl() {
		// Null when the bean carried no callback; a success is then dropped without notice.
		if (collectInteface != null)
			collectInteface.successDel();
	}

	/** 关闭成功后通知列表 */
	public void setSuccessCloseControl() {
		if (collectInteface != null)
			collectInteface.successClose();
	}
}
