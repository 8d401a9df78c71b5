/*
 * Looks up resource ids by name and type. The single-argument methods search the skin resources
 * and package held in static fields of ZXYApplication, which must be set before any call. The
 * Context overload searches the app's own package. getIdentifier returns 0 for an unknown name, so
 * callers must check for 0 before using the id.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 按名字查资源 id：不带 Context 的在当前皮肤的资源里查（ZXYApplication.skinResources），
 * 带 Context 的在应用自己的资源里查。找不到时为 0。
 */
public class CPResourceUtil {

	public static int getDrawableId(String name) {
		return ZXYApplication.skinResources.getIdentifier(name, "drawable", ZXYApplication.skinPackageName);
	}

	public static int getColorId(String name) {
		return ZXYApplication.skinResources.getIdentifier(name, "color", ZXYApplication.skinPackageName);
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
