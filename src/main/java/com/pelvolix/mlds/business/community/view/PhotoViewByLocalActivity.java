/*
 * Overrides the pager's two hooks so that they read the shared UploadBitmap.bmp list instead of
 * the intent's list.
 */
package com.pelvolix.mlds.business.community.view;

import android.widget.ImageView;

import com.pelvolix.mlds.business.community.controller.UploadBitmap;

/**
 * The pictures picked for upload (UploadBitmap.bmp) full screen, opened at "index".
 */
public class PhotoViewByLocalActivity extends PhotoViewByViewPagerActivity {

	@Override
	protected int getPhotoCount() {
		return UploadBitmap.bmp.size();
	}

	@Override
	protected void displayPhoto(ImageView view, int position) {
		// Shows the in-memory bitmap. The position has to stay below the size reported by
		// getPhotoCount.
		view.setImageBitmap(UploadBitmap.bmp.get(position).getBitmap());
	}

}
