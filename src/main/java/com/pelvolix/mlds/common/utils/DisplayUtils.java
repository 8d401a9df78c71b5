/*
 * Converts between dp, sp and pixels using the display metrics of the given context.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

/**
 * dp、sp 与像素之间的换算
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 1.3 dp at
		// density 2 gives 2.6 + 0.5 = 3.1, so 3 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font-size setting, so sp conversions follow it while
		// dp conversions do not.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
