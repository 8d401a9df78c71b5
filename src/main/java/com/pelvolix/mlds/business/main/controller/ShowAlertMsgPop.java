/*
 * Decides whether to show the config's alert message, and shows it in a centred popup with "no
 * more" and confirm buttons. PreferencesDB keeps the last message and a do-not-show flag, which
 * together form the only state here. A changed message resets the flag, so each new text shows at
 * least once.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * 机构配置中的提示信息（alert_msg）弹框：同一条信息在用户选择“不再提示”后不再弹出，新的信息会重新弹出。
 */
public class ShowAlertMsgPop {

	/**
	 * 判断是否弹出提示信息
	 *
	 * @param context 弹框所在界面
	 * @param alertMsg 配置中的提示信息，为空时不弹
	 */
	public static void judgeAlertMsg(Context context, String alertMsg) {
		// An empty message leaves the stored message and flag untouched.
		if (StringUtils.isEmpty(alertMsg)) {
			return;
		}
		PreferencesDB db = PreferencesDB.getInstance();
		// 新的提示信息：保存，并清掉上一条的“不再提示”
		if (!alertMsg.equals(db.getAlertMsg())) {
			db.setAlertMsg(alertMsg);
			// For example, message A was dismissed with "no more"; if the config later sends B, B
			// is stored here, the flag clears, and B shows. If A comes again, it stays hidden.
			db.setNotShowAlertMsg(false);
		}
		if (db.getNotShowAlertMsg()) {
			return;
		}
		final CenterPopupWindow alertPop = new CenterPopupWindow(context, true);
		// The popup is shown before its texts are set; the views update in place after it appears.
		alertPop.showPopup(alertPop.getContentView());
		alertPop.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		alertPop.getContent().setText(alertMsg);
		alertPop.getLeftBtn().setText(ResourceUtils.getString(R.string.main_alert_msg_no_more));
		alertPop.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the flag for the current message only; a later different message clears it
				// again above.
				PreferencesDB.getInstance().setNotShowAlertMsg(true);
				alertPop.dismiss();
			}
		});
		alertPop.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
		alertPop.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm only closes the popup, so the same message shows again on the next
				// config load.
				alertPop.dismiss();
			}
		});
	}
}
