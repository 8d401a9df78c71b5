/*
 * Plain mutable holder handed to EpudDirView.updateData, which lists a null name as an empty row.
 */
package com.pelvolix.mlds.component.third.epub;

/**
 * A row of the reader's contents list: the chapter name and the url of its page.
 */
public class EpubMenuBean {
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
