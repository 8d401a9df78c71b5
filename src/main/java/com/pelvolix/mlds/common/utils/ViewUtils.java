/*
 * Finds a TextView by id, where a view of another type throws ClassCastException. Sets text
 * without failing on a null view or null text.
 */
package com.pelvolix.mlds.common.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 控件工具类
 */
public class ViewUtils {

	public static TextView getTextView(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	/**
	 * null 文字显示为空
	 */
	public static void setText(TextView textView, CharSequence text) {
		if (textView != null) {
			textView.setText(text == null ? "" : text);
		}
	}
}
