/*
 * A LitePal record for one hot topic: id, title, cover, description and three display counts. It
 * does no parsing or arithmetic.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A hot topic (subject) of the home page and its "more" list; the counts are shown as sent.
 */
public class HomeTopicBean extends DataSupport {
	private String my_id;
	private String title;
	private String cover;
	private String description;
	/**
	 * The three counts are strings, so they keep whatever form the server sent, including empty or
	 * non-numeric text. Parse them before comparing or summing; as strings, "10" sorts before "9".
	 */
	private String course_count;
	private String doc_count;
	private String browse_count;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCourse_count() {
		return course_count;
	}

	public void setCourse_count(String course_count) {
		this.course_count = course_count;
	}

	public String getDoc_count() {
		return doc_count;
	}

	public void setDoc_count(String doc_count) {
		this.doc_count = doc_count;
	}

	public String getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(String browse_count) {
		this.browse_count = browse_count;
	}

}
