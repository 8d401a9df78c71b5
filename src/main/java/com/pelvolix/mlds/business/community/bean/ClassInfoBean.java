/*
 * A plain serializable holder for a forward target. CommunityForwardAdapter shows its name and
 * compares my_id to record the single chosen community, and cover is carried but not read by that
 * adapter.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * A community the user may forward a talk to (community/trends/forwardList).
 */
public class ClassInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;
	private String name;
	private String cover;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
