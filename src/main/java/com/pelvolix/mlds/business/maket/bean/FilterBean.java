/*
 * One class entry as an id and a display name; both are plain strings with no checks.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * A second-level goods class offered in the first page's filter drawer (mall/findGoodsType).
 */
public class FilterBean {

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
