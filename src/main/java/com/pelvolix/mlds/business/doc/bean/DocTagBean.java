/*
 * Serializable holder of a single tag name, with one getter and setter and a fixed serial version.
 */
package com.pelvolix.mlds.business.doc.bean;

import java.io.Serializable;

/**
 * One tag of a document, from the "list" of the document detail; travels inside the serializable
 * DocDetailBean.
 */
public class DocTagBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
