/*
 * Inflates layouts by resource id without attaching them to a parent.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局加载工具类
 */
public class InflaterUtils {

	/**
	 * 加载布局，不挂到父布局上
	 */
	public static View inflater(Context context, int layoutId) {
		return inflater(LayoutInflater.from(context), layoutId);
	}

	public static View inflater(LayoutInflater inflater, int layoutId) {
		// With a null root, the layout_* attributes of the layout's root element are not applied
		// until the view is added to a parent with its own LayoutParams.
		return inflater.inflate(layoutId, null);
	}
}
