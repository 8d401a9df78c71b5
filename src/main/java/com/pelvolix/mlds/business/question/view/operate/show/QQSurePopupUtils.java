/*
 * Shows a centred confirm dialog with a caller-supplied message and cancel/confirm buttons, and
 * runs a callback only when the user confirms.
 */
package com.pelvolix.mlds.business.question.view.operate.show;

import android.app.Activity;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class QQSurePopupUtils {

	/**
	 * 删除确认弹出框
	 * @param activity
	 */
	public static void sureDelQuestionPopup(Activity activity,String questionHit,final DelControllInter delControllInter){
		
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,true);
		
		// The window is shown first, and its title, message and button labels are filled in on the
		// same views afterwards.
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(questionHit);
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls afterControl; a null callback makes confirm behave
				// like cancel.
				popupWindow.dismiss();
				if(delControllInter!=null){
					delControllInter.afterControl();
				}
			}
		});
	}
	
	/**
	 * Implemented by callers; afterControl runs after the dialog has closed on confirm.
	 */
	public interface DelControllInter{
		public void afterControl();
	}
	
}
