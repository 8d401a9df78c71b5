/*
 * Routes loader-dialog Messages by their what code: 1 shows the dialog, 5 hides it, and 4, 6, 7
 * and 8 show a toast and then hide it. Any other code is ignored. callBack handles all of these
 * codes. firstCallBack drops code 5 and secondCallBack drops code 1, because each passes the rest
 * to otherCallBack, which has no case for 1 or 5.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;

public class HanderCallBackUtils {
	
	public static void callBack(Context context, BaseLoadDialog dialog,Message message){
			if (message.what == 1) {
				start(dialog);
			} else if (message.what == 5) {
				dismiss(dialog);
			} else
				otherCallBack(context, dialog, message);
	}
	
	public static void firstCallBack(Context context, BaseLoadDialog dialog,Message message){
		if (message.what == 1) {
			start(dialog);
		} else
			otherCallBack(context, dialog, message);
	}
	
	public static void secondCallBack(Context context, BaseLoadDialog dialog,Message message){
		if (message.what == 5) {
			dismiss(dialog);
		} else
			otherCallBack(context, dialog, message);
}
	
	/**
	 * Codes with no case here, including 1 and 5, fall through the switch and do nothing.
	 */
	public static void otherCallBack(Context context, BaseLoadDialog dialog,Message message){
			switch (message.what) {
			case 4:
				failure(context, dialog, message);
				break;
			case 6:
				cancel(context, dialog, message);
				break;
			case 7:
				serviceError(context, dialog, message);
				break;
			case 8:
				timeoutError(context, dialog, message);
				break;
			}
	}
	
	public static void start(BaseLoadDialog dialog){
			if (dialog != null) {
				dialog.loadDialogShow();
			}
	}
	
	public static void serviceError(Context context, BaseLoadDialog dialog,Message message){
		// Precondition: for code 7, message.obj must be a BaseJson or this cast throws
		// ClassCastException. Its getMsg text becomes the toast.
		String errorString = ((BaseJson)message.obj).getMsg();
		dismiss(context, dialog,errorString);
	}
	
	public static void timeoutError(Context context, BaseLoadDialog dialog,Message message){
		dismiss(context, dialog,R.string.request_timeout_error);
	}
	
	public static void failure(Context context, BaseLoadDialog dialog,Message message){
		dismiss(context, dialog,R.string.request_unknown_error);
	}
	
	public static void cancel(Context context, BaseLoadDialog dialog,Message message){
		dismiss(context, dialog,R.string.request_cancel_error);
	}
	
	/**
	 * A null dialog is skipped, so callers without a loader can still use the toast paths.
	 */
	public static void dismiss(BaseLoadDialog dialog){
		if (dialog != null) {
			dialog.loadDialogDismiss();
		}
	}
	
	public static void dismiss(final Context context,BaseLoadDialog dialog,final String errorString){
		ToastUtils.show(context, errorString);
		dismiss(dialog);
	}
	
	
	/**
	 * The toast is shown before the dialog is hidden, and hiding goes through the same
	 * null-tolerant dismiss.
	 */
	public static void dismiss(final Context context,BaseLoadDialog dialog,int resid){
		ToastUtils.show(context, ResourceUtils.getString(resid));
		dismiss(dialog);
	}
	
}
