/*
 * Just an id and a picture url per image, both strings with plain accessors.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * A picture of a goods item (list of mall/productDetail).
 */
public class GdBannerBean {

	private String my_id;
	private String image;//picture url

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
