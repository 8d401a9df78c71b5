/*
 * Each method does nothing when given null. show and dismiss check isShowing first, so repeated
 * calls neither show the dialog twice nor dismiss a hidden one.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;

import com.pelvolix.mlds.common.myview.dialog.MyDialog;

/**
 * 加载中对话框的创建、提示文字、显示与关闭
 */
public class LoadDialogUtils {

	public static MyDialog create(Activity context) {
		return new MyDialog(context);
	}

	public static void hint(MyDialog dialog, String message) {
		if (dialog != null) {
			dialog.setMessageText(message);
		}
	}

	public static void show(MyDialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismiss(MyDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
