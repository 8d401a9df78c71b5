/*
 * Reads strings, colors, drawables, arrays, dimensions and raw streams from the application's
 * Resources, fetched on each call so no Activity is needed. An unknown id throws
 * Resources.NotFoundException.
 */
package com.pelvolix.mlds.common.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.InputStream;

/**
 * 应用资源读取工具类：字符串、颜色、图片、尺寸等都取自当前运行的应用。
 */
public class ResourceUtils {

	private static Resources getResources() {
		return ZXYApplication.getContext().getResources();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	/**
	 * 尺寸值，已按屏幕密度换算为像素
	 */
	public static float getDimens(int id) {
		return getResources().getDimension(id);
	}

	public static InputStream openRawResource(int id) {
		// The caller owns the returned stream and must close it.
		return getResources().openRawResource(id);
	}
}
