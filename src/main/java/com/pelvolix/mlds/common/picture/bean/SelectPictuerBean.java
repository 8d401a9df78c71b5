/*
 * Mutable holder pairing an image path with a selected flag; the fields start as null and false
 * until the setters are called.
 */
package com.pelvolix.mlds.common.picture.bean;

/**
 * 可选择的图片：图片路径及是否选中
 */
public class SelectPictuerBean {

	private String imagePath;
	private boolean select;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
