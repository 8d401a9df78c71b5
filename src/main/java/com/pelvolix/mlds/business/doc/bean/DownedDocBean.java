/*
 * LitePal record with setters but no getters: its fields are filled in before the record is saved,
 * and nothing in this class reads them back.
 */
package com.pelvolix.mlds.business.doc.bean;

import org.litepal.crud.DataSupport;

/**
 * A LitePal record of a downloaded document, saved once its file has been encrypted into the
 * downloaded folder (fileName is the encrypted file name under <downed dir>/<doc_id>/).
 */
public class DownedDocBean extends DataSupport {

	private String doc_id;
	private String titleName;
	private String fileName;
	private String author;
	private String type;
	private String url;
	/**
	 * Held as an int, so a value above Integer.MAX_VALUE cannot be stored here.
	 */
	private int size;

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
