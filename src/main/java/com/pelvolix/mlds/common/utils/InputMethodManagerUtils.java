/*
 * Shows and hides the soft keyboard through the system InputMethodManager, fetching the service on
 * every call and doing nothing when it is unavailable.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class InputMethodManagerUtils {

	/**
	 * 收起 view 所在窗口的软键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 软键盘显示时收起，收起时显示
	 */
	public static void toggleSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// This flips whatever state the keyboard is in now: the first flag applies when it is
			// shown and the second when it is hidden.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
