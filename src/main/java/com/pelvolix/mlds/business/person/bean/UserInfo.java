/*
 * Serializable holder for the personal info shown on the user's info page. Every getter except
 * getDescription returns its field as stored, so missing values read as null.
 */
package com.pelvolix.mlds.business.person.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * A user's basic information from "user/personalInfoDetail" (the "id" key arrives as my_id);
 * handed to MyInfoActivity as the Intent's "serializeEntity".
 */
public class UserInfo implements Serializable {
	/**
	 * Fixing the version id stops Java serialization from computing one from the class shape, so
	 * compatible field changes do not make a serialized instance unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;
	private String name;
	private String head_photo;
	private String org_name;
	private String job_name;
	private String mobile;
	private String email;
	private String description;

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

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * An empty introduction reads as the common_pause_no text (MyInfoActivity compares with it).
	 */
	public String getDescription() {
		// Null and "" both become the placeholder, so a user whose text equals the placeholder
		// cannot be told apart from one with no introduction.
		return StringUtils.isEmpty(description) ? ResourceUtils.getString(R.string.common_pause_no) : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
