/*
 * Saves bitmaps as PNG files and decodes them back by the same directory and file name; the banner
 * directory is kept in the app's private files area.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 轮播图等图片的本地保存与读取
 */
public class LocalPictureUtils {

	/**
	 * 轮播图的保存目录（以 "/" 结尾）
	 */
	public String saveBannerDir() {
		return ZXYApplication.getContext().getFilesDir().getAbsolutePath() + "/banner/";
	}

	/**
	 * 读取本地保存的图片；没有或读不出时为 null
	 */
	public Bitmap getLoacalPicture(String dir, String fileName) {
		File file = new File(dir, fileName);
		// Only a regular file is decoded, so a missing path or a directory gives null without a
		// decode attempt.
		return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/**
	 * 图片按 PNG 保存到 dir 目录下的 fileName
	 */
	public void savePictrueToSdCard(String dir, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			// The mkdirs result is not checked. If the folder cannot be made, opening the stream
			// throws, and the catch below logs it.
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			LogUtils.getLogger().e("LocalPictureUtils", "savePictrueToSdCard " + fileName + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 已写完
				}
			}
		}
	}
}
