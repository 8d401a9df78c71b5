/*
 * LitePal row for one lecturer, with string fields and plain getters and setters and no
 * validation.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A lecturer of the home page and its "more" list; sex "1" man, "2" woman.
 */
public class HomeLecturerBean extends DataSupport {
	private String my_id;
	private String name;
	/**
	 * A string code, compared as "1" or "2"; any other value, including null, matches neither.
	 */
	private String sex;
	private String head_photo;
	private String org_name;
	private String level_name;
	private String biography;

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

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography(String biography) {
		this.biography = biography;
	}

}
