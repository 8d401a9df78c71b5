/*
 * A serializable pair of picture URLs, thumbnail_url for previews and url for the full view. Both
 * are strings as sent, and nothing here checks that either one is present.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * A picture of a talk or a question: the full picture and its thumbnail.
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String thumbnail_url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

}
