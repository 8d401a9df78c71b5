/*
 * One chapter of a recorded live class: the document's id, name, type and page number, the page
 * title, and the time into the recording when that page appeared.
 */
package com.pelvolix.mlds.business.live.bean;

/**
 * One chapter of a recorded live class: a page of one of its documents and the time (ms into the
 * recording) the page was shown.
 */
public class ChapterInfo {
	private String docId;
	private String docName;
	private int docPageNum;
	/**
	 * An int code whose values are not defined in this class.
	 */
	private int docType;
	/**
	 * Int milliseconds reach Integer.MAX_VALUE at about 2,147,483 seconds, roughly 24.8 days into
	 * a recording.
	 */
	private int pageTimeStamp;
	private String pageTitle;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public int getDocPageNum() {
		return docPageNum;
	}

	public void setDocPageNum(int docPageNum) {
		this.docPageNum = docPageNum;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}

	public int getPageTimeStamp() {
		return pageTimeStamp;
	}

	public void setPageTimeStamp(int pageTimeStamp) {
		this.pageTimeStamp = pageTimeStamp;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
}
