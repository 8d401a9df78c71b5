/*
 * A share sheet anchored to the bottom and spanning the screen width. onCreate builds its content
 * and a ShareController. Each button click either opens the question activity with the share data,
 * or configures the controller and hands it the data, and then the dialog closes.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.search.QShareIntoQuetionActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private ShareController shareController;
	private Activity activity;
	private ShareBean shareData;
	
	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only this constructor sets activity and shareData, which onCreate and onClick rely on.
	 */
	public ShareDialog(Activity context, ShareBean bean) {
		this(context, R.style.shareDialog);
		shareData = bean;
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_share_view);
		// Built here rather than in the constructor, so onClick can use it only after the dialog
		// has been created.
		shareController = new ShareController(activity);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.BOTTOM;
		// 弹出框宽度与屏幕宽度一致
		lp.width = getScreenWidth(activity);
		dialogWindow.setAttributes(lp);
		this.setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.tvAsk).setOnClickListener(this);
		findViewById(R.id.tv_Friends).setOnClickListener(this);
		findViewById(R.id.tvSina).setOnClickListener(this);
		findViewById(R.id.tvWechat).setOnClickListener(this);
		findViewById(R.id.tvZone).setOnClickListener(this);
		findViewById(R.id.tvCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAsk:
			ActivityUtils.startActivity(activity,
					QShareIntoQuetionActivity.class, shareData);
			dismiss();
			break;
		case R.id.tvCancel:
			// cancel() rather than dismiss(), so a cancel listener, if one is set, also runs.
			cancel();
			break;
		// The share buttons differ only in the tag (1 to 4) and the isQShare flag, which only
		// tvZone sets true; both are set before parasmBean receives the data.
		case R.id.tvSina:
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
			shareController.parasmBean(shareData);
			dismiss();
			break;
		case R.id.tvWechat:
			shareController.setIsQShare(false);
			shareController.setMyTag(3);
			shareController.parasmBean(shareData);
			dismiss();
			break;
		case R.id.tvZone:
			shareController.setIsQShare(true);
			shareController.setMyTag(4);
			shareController.parasmBean(shareData);
			dismiss();
			break;
		case R.id.tv_Friends:
			shareController.setMyTag(2);
			shareController.setIsQShare(false);
			shareController.parasmBean(shareData);
			dismiss();
			break;
		}
	}

	/**
	 * Reads the full width in pixels of the default display through the activity's WindowManager.
	 */
	private int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
