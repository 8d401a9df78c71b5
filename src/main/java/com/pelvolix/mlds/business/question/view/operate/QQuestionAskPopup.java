/*
 * Shows a full-screen "more" menu for an asked question, driven by a QPopupBean. The constructor
 * sets which of the supplement, close and share rows are visible from isShowAdd, the check_closed
 * value and ZXYApplication.isHideShare. onClick handles report, four share buttons that first try
 * a statistics call, delete (blocked when isCannotDel) and close. Delete and close send their
 * requests through QAskQuestionPopupController only after a confirmation popup calls back. Results
 * return through setSuccessDelControl and setSuccessCloseControl to the bean's CollectInteface.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QAskQuestionPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 问题详情-提问-更多
 * 
 * */
public class QQuestionAskPopup extends PopupWindow implements OnClickListener {
	private View contentView;
	private View friendView;
	private View addLayout;
	private View reportLayout;
	private View wechatView;
	private View sinaView;
	private View qzoneView;
	private QPopupBean popupBean;
	private Activity activity;

	private View delLayout;
	private View closeLineView;
	private View closedLayout;

	private QAskQuestionPopupController moreController;

	private ShareController shareController;

	private CollectInteface collectInteface;

	/**
	 * Inflates question_question_ask_popup_view; the context must be an Activity because the next
	 * constructor casts it.
	 */
	public QQuestionAskPopup(Context context, QPopupBean popupBean) {
		this(View.inflate(context, R.layout.question_question_ask_popup_view,
				null), context, popupBean);
	}

	public QQuestionAskPopup(View view, Context context, QPopupBean popupBean) {
		super(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.popupBean = popupBean;
		// The bean's interface object must implement this class's CollectInteface or be null,
		// otherwise the cast throws.
		this.collectInteface = (CollectInteface) popupBean
				.getCollectInteface();
		this.contentView = view;
		activity = (Activity) context;
		// Receives this popup; it sends the delete and close requests.
		moreController = new QAskQuestionPopupController(activity, this);
		shareController = new ShareController(activity);
		
		setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));

		qzoneView = view.findViewById(R.id.qzoneView);
		friendView = view.findViewById(R.id.friendView);
		wechatView = view.findViewById(R.id.wechatView);
		sinaView = view.findViewById(R.id.sinaView);
		addLayout = view.findViewById(R.id.addLayout);
		reportLayout = view.findViewById(R.id.reportLayout);
		delLayout = view.findViewById(R.id.delLayout);
		closedLayout = view.findViewById(R.id.closedLayout);
		closeLineView = view.findViewById(R.id.closeLineView);

		// Taps on the full-screen background close the menu.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		reportLayout.setOnClickListener(this);
		qzoneView.setOnClickListener(this);
		friendView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		closedLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);
		
		// With showAdd, the add and close rows are visible only for an open question (check_closed
		// not "1"); without it, add is hidden.
		if(popupBean.isShowAdd()){//补充资料
			if(popupBean.getCheck_closed().equals("1")){//已关闭问题
				closedLayout.setVisibility(View.GONE);
				addLayout.setVisibility(View.GONE);
			}else{//未关闭
				closedLayout.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.VISIBLE);
			}
		}else{
			addLayout.setVisibility(View.GONE);
			closedLayout.setVisibility(View.VISIBLE);
		}
		
		// closedLayout is set again from check_closed alone, so its final visibility does not
		// depend on showAdd. For example, showAdd false with check_closed "1" ends with the close
		// row hidden.
		if(popupBean.getCheck_closed().equals("1")){//已关闭问题
			closedLayout.setVisibility(View.GONE);
		}else{
			closedLayout.setVisibility(View.VISIBLE);
		}

		if (ZXYApplication.isHideShare) {
			view.findViewById(R.id.shareLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.shareLayout).setVisibility(View.VISIBLE);
		}
	}

	public void showPopup(View parent) {
		super.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reportLayout:
			// Without a network, this shows a toast and leaves the menu open.
			if(!PhoneUtils.isNetworkOk(activity)){
				ToastUtils.show(activity, ResourceUtils
						.getString(R.string.common_network_wrong));
				break;
			}
			Intent reportIntent = new Intent(activity, QReportActivity.class);
			// The report object type is fixed at "1" here and is not read from the bean.
			reportIntent.putExtra("objectType", "1");
			reportIntent.putExtra("bussinessId", popupBean.getBussionId());
			ActivityUtils.startActivity(activity, reportIntent);
			dismiss();
			break;
		case R.id.qzoneView:
			// Any exception from the statistics call only prints a stack trace, so the share below
			// still runs.
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The share cases differ only in isQShare (true only for qzoneView) and tags 4, 2, 3
			// and 1. Each sends the question_share_quesstion text and "10".
			shareController.setIsQShare(true);
			shareController.setMyTag(4);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_quesstion), popupBean
					.getShareImage(), "10"));
			dismiss();
			break;
		case R.id.friendView:
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(2);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_quesstion), popupBean
					.getShareImage(), "10"));
			dismiss();
			break;
		case R.id.wechatView:
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(3);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_quesstion), popupBean
					.getShareImage(), "10"));
			dismiss();
			break;
		case R.id.sinaView:
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_quesstion), popupBean
					.getShareImage(), "10"));
			dismiss();
			break;
			case R.id.delLayout:
				// When deletion is not allowed, this shows a hint and closes the menu without
				// opening a confirmation.
				if(popupBean.isCannotDel()){
					ToastUtils.show(activity, ResourceUtils.getString(R.string.question_del_que_has_dis_hint));
					dismiss();
				}else{
					QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils
							.getString(R.string.question_detail_question_del_question_hint),
									new QQSurePopupUtils.DelControllInter() {
								
								@Override
								public void afterControl() {
									// Runs after confirmation and needs both the id and the delete
									// type to be non-empty.
									if (!StringUtils.isEmpty(popupBean.getBussionId())
											&& !StringUtils.isEmpty(popupBean
													.getBussionType_del()))
										moreController.requestionDel(popupBean.getBussionId(),
												popupBean.getBussionType_del());
								}
							});
					dismiss();
				}
				
				break;
			case R.id.closedLayout:// 关闭问题
				// Close also needs confirmation, uses the hint3 text and only needs a non-empty
				// id.
				QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils
						.getString(R.string.question_detail_question_del_question_hint3),
								new QQSurePopupUtils.DelControllInter() {
							
							@Override
							public void afterControl() {
								if (!StringUtils.isEmpty(popupBean.getBussionId()))
									moreController.requestionClosed(popupBean.getBussionId());
							}
						});
				dismiss();
				break;
			default:
				dismiss();
				break;
		}
	}

	/**
	 * Callbacks the host implements for finished close and delete operations.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		void successClose();

		void successDel();
	}

	/**
	 * Both forwarders below do nothing when no collectInteface was supplied; nothing in this class
	 * calls them.
	 */
	public void setSuccessDelControl() {
		if (collectInteface != null)
			collectInteface.successDel();
	}
	
	public void setSuccessCloseControl() {
		if (collectInteface != null)
			collectInteface.successClose();
	}
}
