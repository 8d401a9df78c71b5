/*
 * Builds a popup that spans the screen width, wraps its height to the content, slides in with the
 * AnimBottom style and appears at the bottom of the parent's window. Both convenience constructors
 * delegate to the four-argument one, which applies the shared window settings. Callers only pick a
 * layout id or a ready view, then call showPopup.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;

public class BottomPopupWindow extends PopupWindow {

	private   View contentView;
	public BottomPopupWindow(Context context , int contentViewId){
		this(View.inflate(context, contentViewId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}
	public BottomPopupWindow(Context context , View contentView){
		this(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}
	
	public BottomPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		this.contentView = contentView ;
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
	}
	
	/**
	 * Returns the view given at construction, kept in this class's own field.
	 */
	public View getContentView(){
		return contentView;
	}
	
	public void showPopup(View parentView){
		super.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
}
