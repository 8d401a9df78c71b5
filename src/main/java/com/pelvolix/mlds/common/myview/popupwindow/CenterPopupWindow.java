/*
 * Shows a full-screen popup with the dialog animation, centred in the parent window, usually as a
 * confirm dialog with a title, a message and two text buttons that subclasses fill in.
 * Construction inflates a layout, applies the shared window settings and, when isTwoBtn is true,
 * looks up the four text views that the getters return. The no-argument dismiss clears
 * RequestTask.isNoLogin and runs any registered DismissControll before closing. The
 * dismiss(DismissInter) overload runs only the callback passed to it.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.component.http.RequestTask;

public class CenterPopupWindow extends PopupWindow {

	private View contentView;
	
	private TextView title,content,leftBtn,rightBtn;
	
	private DismissControll dismissControll ;
	
	public CenterPopupWindow(Context context,boolean isTwoBtn) {
		this(context, R.layout.common_center_popup_view,true);
	}

	public CenterPopupWindow(Context context,boolean isTwoBtn,boolean is) {
		this(context, R.layout.common_center_popup_single_view,true);
	}
	
	public CenterPopupWindow(Context context , int contentViewId,boolean isTwoBtn){
		this(View.inflate(context, contentViewId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true,isTwoBtn);
	}
	
	
	public CenterPopupWindow(View contentView, int width, int height,
			boolean focusable,boolean isTwoBtn) {
		super(contentView, width, height, focusable);
		this.contentView = contentView ;
		setAnimationStyle(android.R.style.Animation_Dialog);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
		
		// When isTwoBtn is false the four fields stay null, so getTitle, getContent, getLeftBtn
		// and getRightBtn return null and setContentLines does nothing.
		if(isTwoBtn){
			title = (TextView) contentView.findViewById(com.zxy.huanfu.R.id.title);
			content = (TextView) contentView.findViewById(R.id.content);
			leftBtn = (TextView) contentView.findViewById(R.id.leftBtn);
			rightBtn = (TextView) contentView.findViewById(R.id.rightBtn);
		}
		
	}
	
	public void showPopup(View parentView){
		super.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}
	
	public View getContentView(){
		return contentView;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getContent() {
		return content;
	}

	public TextView getLeftBtn() {
		return leftBtn;
	}

	public TextView getRightBtn() {
		return rightBtn;
	}
	
	/** 显示行数
	 * @param lines
	 */
	public void setContentLines(int lines) {
		if (content != null)
			content.setLines(lines);
	}
	
	public void dismiss(){
		// The flag is reset on every call, before the hook runs and before the window closes.
		RequestTask.isNoLogin = false;
		if(dismissControll != null){
			dismissControll.controllHandler();
		}
		super.dismiss();
	}
	
	public void setDismissControll(DismissControll dismissControll){
		this.dismissControll = dismissControll;
	}
	
	/**
	 * This overload skips the DismissControll hook and leaves RequestTask.isNoLogin unchanged; a
	 * non-null callback runs just before the window closes.
	 */
	public void dismiss(DismissInter dismissInter){
		if(dismissInter != null){
			dismissInter.dissmissControll();
		}
		super.dismiss();
	}
	
	public interface DismissControll{
		public void controllHandler();
	}
	
	public interface DismissInter{
		public void dissmissControll();
	}
	
}
