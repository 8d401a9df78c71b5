/*
 * Turns the centred two-button popup into a delete confirmation whose message is supplied at show
 * time. showPopup shows the window, fills in the fixed title and button labels, and wires the
 * buttons. The left button just closes; the right one closes and then calls startDelete on the
 * implementation given to the constructor, if there is one.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class DeleteFilePupWindow extends CenterPopupWindow{

	private DeleFilePupImpl deleFilePupImpl ;
	
	public DeleteFilePupWindow(Context context, DeleFilePupImpl deleFilePupImpl) {
		super(context, R.layout.common_center_popup_view,true);
		this.deleFilePupImpl  = deleFilePupImpl;
	}
	
	public void showPopup(String mTitle){
		// The popup's own content view is passed as the parent for showAtLocation.
		super.showPopup(getContentView());
		getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		getContent().setText(mTitle);
		getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		getLeftBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DeleteFilePupWindow.this.dismiss();
			}
		});
		
		getRightBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DeleteFilePupWindow.this.dismiss();
				
				if(deleFilePupImpl != null){
					deleFilePupImpl.startDelete();
				}
			}
		});
	}
	
	public interface DeleFilePupImpl{
		public void startDelete();
	}

}
