/*
 * Builds picture-picker data from the device media store and the file system. Built with true, it
 * fills the album list with a recent-photos entry first, then one entry per folder holding a
 * queried image. Built with false, it only creates the path list, which updateView later fills
 * with one folder's images or the newest images. Each mode leaves the other list null:
 * getPhotoAlbumLVItems answers only in album mode, and updateView needs path mode. The queries
 * sort by modification date and are read from the last row backwards, so the newest entries come
 * first.
 */
package com.pelvolix.mlds.common.picture.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.picture.bean.SelectPictuerBean;
import com.pelvolix.mlds.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class SelectPictuerController {

	/**
	 * Image paths for the wall, created only in path mode.
	 */
	private ArrayList<String> list;
	private Context mContext;
	/**
	 * Album entries, created only in album mode.
	 */
	private ArrayList<PhotoAlbumLVItem> mPhotoAlbumLVItems;

	public SelectPictuerController(Context context, boolean flag) {
		this.mContext = context;
		initdata(flag);
	}

	public ArrayList<PhotoAlbumLVItem> getPhotoAlbumLVItems() {
		return mPhotoAlbumLVItems;
	}

	private void initdata(boolean flag) {
		if (flag) {
			mPhotoAlbumLVItems = new ArrayList<PhotoAlbumLVItem>();
			// 没有图片时查询结果为null
			ArrayList<String> latestImagePaths = getLatestImagePaths(100);
			if (latestImagePaths != null) {
				mPhotoAlbumLVItems.add(new PhotoAlbumLVItem("最近照片", latestImagePaths.size(),latestImagePaths.get(0)));
			}
			ArrayList<PhotoAlbumLVItem> folderItems = getImagePathsByContentProvider();
			if (folderItems != null) {
				mPhotoAlbumLVItems.addAll(folderItems);
			}
		} else {
			list = new ArrayList<String>();
		}
	}

	private ArrayList<PhotoAlbumLVItem> getImagePathsByContentProvider() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		// Selects only the file path column for JPG, JPEG and PNG MIME types, ordered by
		// DATE_MODIFIED ascending, so the loop below walks backwards from the last row.
		Cursor cursor = contentResolver.query(uri, new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpg", "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);

		ArrayList<PhotoAlbumLVItem> allImageSet = null;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				// Tracks folders already added, so each folder appears once, in the order of its
				// newest image.
				HashSet<String> hashSet = new HashSet<String>();
				allImageSet = new ArrayList<PhotoAlbumLVItem>();
				do {
					// 获取图片的路径
					String path = cursor.getString(0);
					// 获取改图片的父路径名
					File parentFile = new File(path).getParentFile();
					String parentPathName = parentFile.getAbsolutePath();

					// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来的话会很恐怖）
					if (!hashSet.contains(parentPathName)) {
						// The count and cover come from listing the folder on disk, not from the
						// query. They cover whatever FileUtils.isImage accepts in that folder.
						allImageSet.add(new PhotoAlbumLVItem(parentPathName, getImageCount(parentFile), getFirstImagePath(parentFile)));
						hashSet.add(parentPathName);
					}
				} while (cursor.moveToPrevious());
			}
			// 释放资源
			cursor.close();
		}
		// Null when the cursor is null or empty.
		return allImageSet;
	}

	/**
	 * Counts only direct children whose names FileUtils.isImage accepts, without descending into
	 * subfolders. Returns 0 when the folder cannot be listed.
	 */
	private int getImageCount(File imgFile) {
		int count = 0;
		File[] files = imgFile.listFiles();
		if (files == null) {
			return 0;
		}
		int length = files.length;
		for (int i = 0; i < length; i++) {
			/* 判断是否是图片 */
			if (FileUtils.isImage(files[i].getName()))
				count++;
		}
		return count;
	}

	// 返回文件夹的第一张图片
	private String getFirstImagePath(File parent) {
		File[] files = parent.listFiles();
		if (files == null) {
			return null;
		}
		int length = files.length;
		// Scans the listing from its end, so the returned image is the last accepted name in
		// listFiles order. Returns null if the folder has no image or cannot be listed.
		for (int i = length - 1; i >= 0; i--) {
			File file2 = files[i];
			// 判断是否是图片
			if (FileUtils.isImage(file2.getName())) {
				return file2.getAbsolutePath();
			}
		}
		return null;
	}

	private ArrayList<String> getLatestImagePaths(int num) {
		// 获取SD卡上图片图片
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		// 指定只是JPEG,PNG的图片
		Cursor cursor = contentResolver.query(uri, new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpg", "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);

		ArrayList<String> latestImageSet = null;
		SelectPictuerBean selectPictuerBean;
		if (cursor != null) {
			// moveToLast is false on an empty result, which leaves the list null.
			if (cursor.moveToLast()) {
				latestImageSet = new ArrayList<String>();
				selectPictuerBean = new SelectPictuerBean();
				// Stops once num paths are collected or the first row is passed. With num 100 and
				// 30 rows, all 30 come back, newest first.
				do {
					String path = cursor.getString(0);
					selectPictuerBean.setImagePath(path);
					selectPictuerBean.setSelect(false);
					latestImageSet.add(path);
				} while (latestImageSet.size() < num && cursor.moveToPrevious());
			}
			cursor.close();
		}
		return latestImageSet;
	}

	/**
	 * Walks the folder's names backwards and keeps image names as full paths. Returns null if the
	 * folder is empty or cannot be listed.
	 */
	private ArrayList<String> getAllImagePathsByFolder(String directoryPath) {
		File file = new File(directoryPath);
		String[] allFileName = file.list();
		if (allFileName == null || allFileName.length == 0) {
			return null;
		}
		ArrayList<String> allImagePathList = new ArrayList<String>();
		for (int i = allFileName.length - 1; i >= 0; i--) {
			if (FileUtils.isImage(allFileName[i])) {
				allImagePathList.add(directoryPath + File.separator + allFileName[i]);
			}
		}
		return allImagePathList;
	}

	/**
	 * 根据指定文件夹目录更新图片显示集合
	 * 
	 * @param code 100：指定文件夹的图片，200：最近照片
	 * @param directoryPath 文件夹路径
	 */
	public void updateView(int code, String directoryPath) {
		// Clears and refills the same list object, so an adapter built from getList() sees the new
		// contents.
		list.clear();
		// Codes other than 100 and 200 leave the list empty.
		if (code == 100) {
			// 指定文件夹的图片
			String folderName = directoryPath.substring(directoryPath.lastIndexOf(File.separator) + 1);
			ArrayList<String> folderImagePaths = getAllImagePathsByFolder(directoryPath);
			if (folderImagePaths != null) {
				list.addAll(folderImagePaths);
			}
		} else if (code == 200) {
			// 最近照片
			ArrayList<String> latestImagePaths = getLatestImagePaths(100);
			if (latestImagePaths != null) {
				list.addAll(latestImagePaths);
			}
		}
	}

	public ArrayList<String> getList() {
		return list;
	}

}
