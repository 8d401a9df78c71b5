/*
 * Shows a full-screen, focusable popup built from the main_login_load_skin_pup layout, with a
 * dialog animation and touch settings fixed at construction. The constructor looks up the info
 * text, progress bar, reload layout and two buttons once and keeps them in fields. Callers reach
 * those views through the getters to set text, progress and click handling, then call showPopup to
 * display the window.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;

/**
 * 
 * 下载皮肤窗口
 *
 */
public class LoadSkinPopupWindow extends PopupWindow {

	private View contentView;

	private TextView loadInfo;

	private ProgressBar proLoadSkin;

	private RelativeLayout reLoadLayout;

	private TextView tryAgainBtn;

	private TextView cancleBtn;

	public LoadSkinPopupWindow(Context context) {
		// Inflates with a null parent, so the popup's own FILL_PARENT width and height decide the
		// size of the layout root.
		this(View.inflate(context, R.layout.main_login_load_skin_pup, null));
	}

	public LoadSkinPopupWindow(View contentView) {
		// The last argument, true, makes the window focusable, so it takes key input such as the
		// back key while it is open.
		super(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				true);

		this.contentView = contentView;

		this.setAnimationStyle(android.R.style.Animation_Dialog);

		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);

		// findViewById returns null for an id missing from the layout, and the matching getter
		// then returns null.
		loadInfo = (TextView) contentView.findViewById(R.id.loadInfo);
		proLoadSkin = (ProgressBar) contentView.findViewById(R.id.proLoadSkin);
		reLoadLayout = (RelativeLayout) contentView
				.findViewById(R.id.reLoadLayout);
		tryAgainBtn = (TextView) contentView.findViewById(R.id.tryAgainBtn);
		cancleBtn = (TextView) contentView.findViewById(R.id.cancleBtn);

	}

	public void showPopup() {
		// Uses the owning activity's decor view as the window token anchor when available,
		// otherwise the content view, centred with no offset.
		Context ctx = this.contentView.getContext();
		View anchor = ctx instanceof Activity ? ((Activity) ctx).getWindow()
				.getDecorView() : this.contentView;
		super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	public TextView getLoadInfo() {
		return loadInfo;
	}

	public ProgressBar getProLoadSkin() {
		return proLoadSkin;
	}

	public RelativeLayout getReLoadLayout() {
		return reLoadLayout;
	}

	public TextView getTryAgainBtn() {
		return tryAgainBtn;
	}

	public TextView getCancleBtn() {
		return cancleBtn;
	}

}
