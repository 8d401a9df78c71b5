/*
 * Horizontal progress dialog from 0 to 100 that neither back nor an outside touch can close, so
 * the caller must dismiss it.
 */
package com.pelvolix.mlds.common.myview.dialog;

import android.content.Context;

/**
 * 水平进度对话框，进度范围0-100
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

}
