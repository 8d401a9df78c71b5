/*
 * Two strings with plain accessors; an empty my_id is a real value and is stored as given,
 * distinct from null.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * A first-level goods class (first_class of mall/indexInfo); an empty my_id stands for all
 * classes.
 */
public class FirstClassBean {

	private String my_id;
	private String name;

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
