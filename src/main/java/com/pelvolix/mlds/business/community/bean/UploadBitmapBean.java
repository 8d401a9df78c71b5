/*
 * Pair that the constructor sets once: the in-memory Bitmap used for display and the file path
 * used for upload. It has no setters.
 */
package com.pelvolix.mlds.business.community.bean;

import android.graphics.Bitmap;

/**
 * A picture picked for upload: the scaled bitmap shown in the grid and the path of its compressed
 * copy, which is the file that is uploaded.
 */
public class UploadBitmapBean {

	private Bitmap bitmap;
	private String localPath;

	public UploadBitmapBean(Bitmap bitmap, String localPath) {
		this.bitmap = bitmap;
		this.localPath = localPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getLocalPath() {
		return localPath;
	}

}
