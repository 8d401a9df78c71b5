/*
 * Serializable record of one community member. The ids, display data and role codes are kept as
 * strings as received, and a local boolean holds the check state. Every field has a plain getter
 * and setter with no validation.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * A member of a community (member list, members waiting for approval, the admins on the detail
 * page); selected is the local check state on the approval page.
 */
public class SchoolmateBean implements Serializable {

	/**
	 * Fixed serial version: if the fields change without updating it, older serialized copies may
	 * fail to load or may load with default values.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;// 成员记录id，审核时提交
	private String user_id;// 用户id
	private String name;
	private String head_photo;
	private String org_name;
	private String permission;// 0:管理员 1:讲师
	private String is_talent;// 1:内部讲师
	/**
	 * This is not an answer field. It defaults to false, so every member starts unchecked until
	 * setSelected(true) is called.
	 */
	private boolean selected;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getIs_talent() {
		return is_talent;
	}

	public void setIs_talent(String is_talent) {
		this.is_talent = is_talent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
