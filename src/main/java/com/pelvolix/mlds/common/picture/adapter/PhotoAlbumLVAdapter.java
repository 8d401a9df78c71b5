/*
 * Fills one album row by casting each list element to an album item and loading that album's first
 * image from local storage into the row's image through the shared ImageLoader. It then shows the
 * folder's last path segment followed by the image count in brackets. The ImageView and TextView
 * lookups are inherited from the base adapter.
 */
package com.pelvolix.mlds.common.picture.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class PhotoAlbumLVAdapter extends SimpleBaseAdapter {

	public PhotoAlbumLVAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_album_lv_item;
	}

	@Override
	public void initEvent(Object object) {
		// The list passed in must hold PhotoAlbumLVItem objects, because any other element type
		// throws ClassCastException here.
		PhotoAlbumLVItem photoAlbumLVItem=(PhotoAlbumLVItem)object;
		String firstImagePath=photoAlbumLVItem.getFirstImagePath();
		ImageLoader.getInstance().displayImage("file://"+firstImagePath, 
				ImageView(R.id.select_img_gridView_img));
		TextView(R.id.select_img_gridView_path).setText(getPathNameToShow(photoAlbumLVItem));
	}
	private String getPathNameToShow(PhotoAlbumLVItem photoAlbumLVItem){
		String pathname=photoAlbumLVItem.getPathName();
		// For example, "/sdcard/DCIM/Camera" becomes "Camera" and then "Camera(12)". With no
		// separator, lastIndexOf gives -1 and the whole name is kept.
		pathname=pathname.substring(pathname.lastIndexOf(File.separator)+1);
		return pathname+"("+photoAlbumLVItem.getFileCount()+")";
	}

}
