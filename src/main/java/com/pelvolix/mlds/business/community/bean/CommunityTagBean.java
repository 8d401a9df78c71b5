/*
 * A simple id and name pair: the no-argument constructor leaves both fields null to be filled
 * through the setters, and the two-argument one builds an entry directly.
 */
package com.pelvolix.mlds.business.community.bean;

/**
 * A tag of the tag panel (TagController): the lists are filtered by its id; the first entry,
 * "all", has an empty id.
 */
public class CommunityTagBean {

	private String my_id;
	private String name;

	public CommunityTagBean() {
	}

	public CommunityTagBean(String my_id, String name) {
		this.my_id = my_id;
		this.name = name;
	}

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

}
