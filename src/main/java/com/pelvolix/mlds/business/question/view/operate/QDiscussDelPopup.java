/*
 * A full-screen popup that offers a single delete action for a discussion item. Tapping delete
 * dismisses the popup and opens a confirmation. Only when the user confirms, and the stored id and
 * type are both non-empty, does the controller's close request run. setSuccessDelControl passes a
 * successful delete on to the listener supplied by the caller, and the controller is given this
 * popup so it can reach that method.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.controller.operate.QDiscussDelPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class QDiscussDelPopup extends PopupWindow implements View.OnClickListener {

	private View contentView, delLayout;
	private SimpleActivity activity;
	private CollectInteface collectInteface;
	private String bussionId, bussionType;
	private QDiscussDelPopupController moreController;

	public QDiscussDelPopup(Context context, String id, String type,
			CollectInteface collectInteface) {
		this(View.inflate(context, R.layout.question_question_only_del_view,
				null), context, id, type, collectInteface);
	}

	/**
	 * The context must be a SimpleActivity, or the cast below throws a ClassCastException.
	 */
	public QDiscussDelPopup(View contentView, Context context, String id,
			String type, CollectInteface collectInteface) {
		super(contentView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, true);
		this.contentView = contentView;
		this.bussionId = id;
		this.bussionType = type;
		this.collectInteface = collectInteface;
		activity = (SimpleActivity) context;
		moreController = new QDiscussDelPopupController(activity, this);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// PopupWindow needs a background drawable so that outside touches and the back key can
		// dismiss it.
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));

		delLayout = contentView.findViewById(R.id.delLayout);

		// The content view fills the screen, so a tap anywhere outside delLayout lands here and
		// closes the popup. delLayout has its own listener, which takes its clicks first.
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		delLayout.setOnClickListener(this);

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
		case R.id.delLayout:
			// The confirmation only captures the fields, and the dismiss after the switch runs at
			// once without waiting for the user's answer.
			QQSurePopupUtils.sureDelQuestionPopup(
					activity,
					ResourceUtils
							.getString(R.string.question_detail_question_del_question_hint),
					new QQSurePopupUtils.DelControllInter() {

						@Override
						public void afterControl() {
							// If either value is empty, confirming does nothing and no request is
							// sent.
							if (!StringUtils.isEmpty(bussionId)
									&& !StringUtils.isEmpty(bussionType)) {
								moreController.requestionClosed(bussionId,
										bussionType);
							}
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
	 * The caller implements this to update its UI after a delete succeeds.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		public void successDel();

	}

	/** 删除成功后的UI控制 **/
	public void setSuccessDelControl() {
		// A null listener is allowed, in which case a successful delete has no UI effect.
		if (collectInteface != null) {
			collectInteface.successDel();
		}
	}
}
