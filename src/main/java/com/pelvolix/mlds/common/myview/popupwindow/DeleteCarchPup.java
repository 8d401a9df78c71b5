/*
 * Builds and shows, in one call, a centred full-screen popup with three choices: delete one item,
 * delete all, or cancel. Each button closes the popup first and then, for the two delete buttons,
 * calls the matching DeleteFileImple method, so the callback runs after the window is gone. Every
 * call inflates a new view and window, and keeps no reference to them.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;

public class DeleteCarchPup {
	public void showDeltePup(Context mContext,CharSequence singleTxt,final DeleteFileImple imple) {
		View view = View.inflate(mContext, R.layout.offline_delete_pup, null);
		final PopupWindow timePup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		timePup.setAnimationStyle(android.R.style.Animation_Dialog);
		timePup.setOutsideTouchable(true);
		timePup.setTouchable(true);
		timePup.setFocusable(true);
		timePup.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pubic_bg_half));
		timePup.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		Button deleteSingle = (Button) view.findViewById(R.id.deleteFile);
		Button deleteAll = (Button) view.findViewById(R.id.deleteAllFile);
		Button cancel = (Button) view.findViewById(R.id.cancle);
		
		// The caller supplies the first button's label, so one layout can carry different wording
		// for the single-item action; the other two buttons keep the text from the layout.
		deleteSingle.setText(singleTxt);
		
		deleteSingle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePup.dismiss();
				if(imple != null){
					imple.deleteSingleFile();
				}
			}
		});
		
		deleteAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePup.dismiss();
				if(imple != null){
					imple.deleteAllFile();
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePup.dismiss();;
			}
		});
		
	}
	
	public interface DeleteFileImple{
		public void deleteSingleFile();
		public void deleteAllFile();
	}
}
