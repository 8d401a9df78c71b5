/*
 * Immutable record for one album row: a folder path, how many images it holds, and the path of its
 * first image, all fixed at construction and exposed only through getters.
 */
package com.pelvolix.mlds.common.picture.bean;

/**
 * 相册列表项：文件夹路径、图片数量和第一张图片的路径
 */
public class PhotoAlbumLVItem {

	private String pathName;
	private int fileCount;
	private String firstImagePath;

	public PhotoAlbumLVItem(String pathName, int fileCount, String firstImagePath) {
		this.pathName = pathName;
		this.fileCount = fileCount;
		this.firstImagePath = firstImagePath;
	}

	public String getPathName() {
		return pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

}
