/*
 * Manages an images folder under the app's cache directory. The constructor creates the folder,
 * and file paths for names inside it are built from cacheDir. clear deletes the folder's contents
 * recursively through FileUtils.deleteFile, and saveBitmapFile writes a bitmap into it as JPEG.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片缓存（头像、二维码、分享图片），存在应用缓存目录下的 images 目录
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			// The result of mkdirs is not checked; if the folder cannot be created, that shows up
			// later as a failed save.
			cacheDir.mkdirs();
		}
	}

	/**
	 * 缓存文件 name 的完整路径
	 */
	public String getHeadPath(String name) {
		return getFile(name).getAbsolutePath();
	}

	public File getFile(String name) {
		return new File(cacheDir, name);
	}

	/**
	 * 删除全部缓存文件
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				FileUtils.deleteFile(file);
			}
		}
	}

	/**
	 * 位图按 JPEG 存为缓存文件 name；写不成功时返回 false
	 */
	public boolean saveBitmapFile(Bitmap bitmap, String name) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(name));
			// Writes at quality 100 and overwrites any file with the same name. Returning
			// compress's result means an encoding failure gives false even without an exception.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return saved;
		} catch (IOException e) {
			LogUtils.getLogger().e("FileCache", "saveBitmapFile " + name + ": " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 已写完，关闭失败不影响
				}
			}
		}
	}
}
