/*
 * Builds and immediately shows a centred two-button confirmation whose message is the given text.
 * The constructor does everything: it shows the popup anchored to its own content view, sets the
 * fixed title and the cancel and continue labels, and wires the buttons. Cancel closes; continue
 * closes and then calls continueControl on the given implementation, if it is not null.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class OpenOfflinePopWindow extends CenterPopupWindow{

	
	public OpenOfflinePopWindow(Context context,String mTitle,final OpenOfflineImpl imple) {
		super(context, true);
		showPopup(getContentView());
		getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		getContent().setText(mTitle);
		getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		getLeftBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenOfflinePopWindow.this.dismiss();
			}
		});
		
		getRightBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OpenOfflinePopWindow.this.dismiss();
			
				if(imple != null){
					imple.continueControl();
				}
			}
		});
	}
	
	public interface OpenOfflineImpl{
		public void continueControl();
	}

}
