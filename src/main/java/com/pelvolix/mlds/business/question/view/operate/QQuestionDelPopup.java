/*
 * Shows a full-screen menu whose only action row is delLayout, for the id and type passed in
 * directly rather than through a bean. Tapping the row opens a confirmation popup and dismisses
 * this menu. When the confirmation calls afterControl,
 * QQuestionDelPopupController.requestionClosed is sent with the id and type if both are non-empty.
 * The result returns through setSuccessDelControl to the supplied CollectInteface.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.controller.operate.QQuestionDelPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 问题详情-回复-更多
 * 
 * */
public class QQuestionDelPopup extends PopupWindow implements OnClickListener {
	private View contentView;
	private View delLayout;
	private Activity activity;
	/**
	 * Both strings must be non-empty when afterControl runs, or no request is sent.
	 */
	private String bussionId;
	private String bussionType;

	private QQuestionDelPopupController moreController;

	private CollectInteface collectInteface;

	/**
	 * Inflates question_question_only_del_view; the context must be an Activity because the other
	 * constructor casts it.
	 */
	public QQuestionDelPopup(Context context, String bussionId,
			String bussionType, CollectInteface collectInteface) {
		this(View.inflate(context, R.layout.question_question_only_del_view,
				null), context, bussionId, bussionType, collectInteface);
	}

	public QQuestionDelPopup(View view, Context context, String bussionId,
			String bussionType, CollectInteface collectInteface) {
		super(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.contentView = view;
		this.bussionId = bussionId;
		this.bussionType = bussionType;
		// May be null; setSuccessDelControl checks before calling it.
		this.collectInteface = collectInteface;
		activity = (Activity) context;
		moreController = new QQuestionDelPopupController(activity, this);

		setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));
		this.delLayout = view.findViewById(R.id.delLayout);

		// Taps on the full-screen background close the menu.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		delLayout.setOnClickListener(this);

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
		case R.id.delLayout:
			// The request is sent only from afterControl, and this menu dismisses straight away
			// while the confirmation stays open.
			QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils
					.getString(R.string.question_detail_question_del_question_hint),
							new QQSurePopupUtils.DelControllInter() {
						
						@Override
						public void afterControl() {
							if (!StringUtils.isEmpty(bussionId)
									&& !StringUtils.isEmpty(bussionType))
								moreController.requestionClosed(bussionId,bussionType);
						}
					});
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	public interface CollectInteface extends BaseCollectInteface {

		void successDel();
	}

	/**
	 * Forwards the delete result only when a callback was supplied; nothing in this class calls
	 * it.
	 */
	public void setSuccessDelControl() {
		if (collectInteface != null)
			collectInteface.successDel();
	}
}
