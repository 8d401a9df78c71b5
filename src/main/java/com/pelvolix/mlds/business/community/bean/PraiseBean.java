/*
 * Serializable holder of one praising user's id and display name, with a plain getter and setter
 * for each and no checks.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * Who praised a talk.
 */
public class PraiseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String name;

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

}
