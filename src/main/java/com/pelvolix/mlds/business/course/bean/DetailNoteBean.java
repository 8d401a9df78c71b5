/*
 * Plain holder of one note's id, text and creation time. All three are strings with plain getters
 * and setters, and the time is not parsed.
 */
package com.pelvolix.mlds.business.course.bean;

/**
 * One note of the course note list (course/note/noteList).
 */
public class DetailNoteBean {
	private String my_id;//笔记id
	private String content;//笔记内容
	private String create_time;//创建时间

	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
