/*
 * Wraps one album path, fixed at construction, with a selected flag that PhotoCheckAdapter flips
 * on pick and unpick and reads to set the row's check box.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * A picture of the phone's album shown for picking (CheckPhotoActivity).
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imagePath;
	private boolean selected;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
