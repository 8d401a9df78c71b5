/*
 * Decodes an image file at a reduced power-of-two sample size, so its long side is at most
 * MAX_SIDE pixels.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具类
 */
public class BitmapUtils {

	/** 读入后长边不超过这个像素数 */
	private static final int MAX_SIDE = 800;

	/**
	 * 读入图片文件并缩小到长边不超过 800 像素；读不出时为 null
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample until the divided side fits. A 3000 px side gives 3000 and 1500, both
		// above 800, then 750, so the sample is 4. Integer division means a 1601 px side already
		// stops at sample 2.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
