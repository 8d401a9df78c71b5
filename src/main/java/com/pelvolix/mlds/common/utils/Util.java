/*
 * Encodes a bitmap as PNG into memory. When needRecycle is true, the bitmap is recycled afterwards
 * and the caller must not draw or reuse it.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用工具
 */
public class Util {

	/**
	 * 位图转为 PNG 字节（分享缩略图用），needRecycle 为 true 时转换后回收位图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
