/*
 * Serializable holder of a lecturer's details, with string fields and plain getters and setters,
 * so the whole object can be put in an Intent as one extra.
 */
package com.pelvolix.mlds.business.home.bean;

import java.io.Serializable;

/**
 * Lecturer details (sys/getLectureInfo) shown by LectureInfoActivity; title is the job title, brief the introduction.
 */
public class HomeLectureInfoBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to
	 * the fields changes it.
	 */
	private String my_id;
	private String name;
	private String sex;
	private String head_photo;
	private String org_name;
	private String title;
	private String brief;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

}
