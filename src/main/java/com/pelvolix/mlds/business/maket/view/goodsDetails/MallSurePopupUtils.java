/*
 * Shows a centered confirm popup with a title, the given message and cancel/confirm buttons.
 * Cancel only closes it; confirm closes it and then runs the callback if one was given.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.app.Activity;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 删除评论的弹框控制
 */
public class MallSurePopupUtils {

    /**
     * 弹框控制
     * @param activity
     * @param content 删除评论的提示语
     * @param control 操作回调
     */
    public static void sureDelQuestionPopup(Activity activity, String content, final DelControllInter control) {
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
        // The popup is shown first and its title, message and button texts are filled in
        // afterwards on the live views.
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(content);
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                // A null control is allowed; confirm then just closes the popup.
                if (control != null) {
                    control.afterControl();
                }
            }
        });
    }

    /**
     * 回调接口
     */
    public interface DelControllInter {
        /**
         * Called once per confirm tap, after the popup has been dismissed.
         */
        void afterControl();
    }
}
