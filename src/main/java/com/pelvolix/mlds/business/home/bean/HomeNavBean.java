package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * An entry of the navigation module: its code (course, subject, train ...) and the name shown.
 */
public class HomeNavBean extends DataSupport {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
