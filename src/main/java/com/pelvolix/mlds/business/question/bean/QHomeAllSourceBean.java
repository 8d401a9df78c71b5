/*
 * A topic reference, just id and name, used in feed entries' from_list and extended by the expert
 * detail's topic entries.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 内容所属的话题（来源）
 */
public class QHomeAllSourceBean {

	private String my_id; // 话题id
	private String name; // 话题名称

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
