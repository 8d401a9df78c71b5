/*
 * Shows a centred confirmation popup warning about a mobile network connection and routes the
 * user's choice back to the owning activity. The popup is displayed first, then its title, message
 * and button labels are filled from string resources. Cancel calls cancleRequest and continue
 * calls continuRequest on that activity, each only after closing the popup.
 */
package com.pelvolix.mlds.component.download;

import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

/** 2G,3G下弹出 */
public class NetWork2G3G4G {
    /**
     * The activity both supplies the localized strings through preStr and receives the button
     * callbacks.
     */
    private SimpleActivity activity;
    public NetWork2G3G4G(SimpleActivity activity){
    	this.activity=activity;
    }

    /** 显示2G,3G,4G网络提示 */
    public void show2G3G4G() {
        final CenterPopupWindow popupwindow = new CenterPopupWindow(
        		activity, true);
        popupwindow.showPopup(popupwindow.getContentView());

        popupwindow.getTitle().setText(
        		activity.preStr(R.string.common_center_popup_title_txt));
        popupwindow.getContent().setText(
        		activity.preStr(R.string.doc_detail_head_look_network_type));

        popupwindow.getLeftBtn().setText(
        		activity.preStr(
                        R.string.common_center_popup_cancle_txt));
        popupwindow.getRightBtn().setText(
        		activity.preStr(
                        R.string.doc_detail_head_look_continu));

        // 取消
        popupwindow.getLeftBtn().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
						// Closed first, so the popup is gone whichever way the activity then
						// handles the request.
						popupwindow.dismiss();
						activity.cancleRequest();
                    }
                });
        // 继续
        popupwindow.getRightBtn().setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
						popupwindow.dismiss();
						activity.continuRequest();
                    }
                });
    }

    /**
     * Declares the two callbacks the buttons trigger; show2G3G4G itself calls them directly on the
     * SimpleActivity.
     */
    public interface NetWork2G3G4GImpl {
    	void cancleRequest();
    	void continuRequest();
    }
}
