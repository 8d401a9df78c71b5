/*
 * Holds a linked resource's display name, which ResourceAdapter shows, and its url, as a
 * Serializable bean with a fixed version id so stored copies stay readable when the class changes.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * A resource linked to a talk (video, audio, pdf, epub), opened by OpenResourceListener.
 */
public class AttachList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
