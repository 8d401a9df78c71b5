/*
 * Immutable, serializable pair of a URL and a title; both fields are final and set only by the
 * constructor.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

public class HTMLParamsBean implements Serializable{
	private static final long serialVersionUID = -6913357541458061143L;
	private final String  URL;
	private final String title;
	
	public HTMLParamsBean(String uRL, String title) {
		super();
		URL = uRL;
		this.title = title;
	}
	public String getURL() {
		return URL;
	}
	public String getTitle() {
		return title;
	}

}
