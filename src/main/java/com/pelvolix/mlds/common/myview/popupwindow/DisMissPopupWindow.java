/*
 * Wraps PopupWindow with one hook that runs each time dismiss() is called, before the window
 * closes. Every constructor simply forwards to the matching PopupWindow constructor, so this class
 * can stand in for a plain PopupWindow. The hook is attached afterwards with setDismissPupInter,
 * and passing null clears it.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class DisMissPopupWindow extends PopupWindow {
	private DismissPupInter disInter;

	public DisMissPopupWindow() {
		super();
	}

	public DisMissPopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public DisMissPopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DisMissPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisMissPopupWindow(Context context) {
		super(context);
	}

	public DisMissPopupWindow(int width, int height) {
		super(width, height);
	}

	public DisMissPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public DisMissPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public DisMissPopupWindow(View contentView) {
		super(contentView);
	}

	public void setDismissPupInter(DismissPupInter disInter){
		this.disInter = disInter;
	}
	@Override
	public void dismiss() {
		// With no hook set, this does only what PopupWindow.dismiss does.
		if(disInter != null){
			disInter.dissmissControll();
		}
		super.dismiss();
	}
	
	public interface DismissPupInter{
		void dissmissControll();
	}

}
