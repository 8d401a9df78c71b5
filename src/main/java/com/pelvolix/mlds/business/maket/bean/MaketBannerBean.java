/*
 * Four strings per banner with plain accessors and no checks; url stays null until set, so code
 * that opens it has to treat null as well as empty as nothing to open.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * A banner of the mall first page (banner_list of mall/indexInfo); url is opened by
 * BannerDetailActivity when not empty.
 */
public class MaketBannerBean {

	private String my_id;
	private String image;//picture url
	private String title;
	private String url;//page shown on a tap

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
