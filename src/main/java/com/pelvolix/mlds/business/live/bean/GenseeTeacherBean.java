/*
 * One lecturer of a live class: id, name, description and head photo, all strings set and read
 * through plain accessors.
 */
package com.pelvolix.mlds.business.live.bean;

/**
 * A lecturer of a live class (gensee/getGenseeTeacherList).
 */
public class GenseeTeacherBean {
	private String my_id;
	private String name;
	private String description;
	/**
	 * Stored as sent; nothing here loads the photo or builds a full address.
	 */
	private String head_photo;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
}
