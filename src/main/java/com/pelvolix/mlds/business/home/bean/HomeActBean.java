/*
 * LitePal row for one recommended activity, with plain getters and setters. type and both times
 * stay strings, so codes are compared as text and times must be parsed with the stated pattern.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A recommended activity of the home page; type: "1" training class, "2" survey, "3" exam, "4" live,
 * "5" mock exam. Times are yyyy-MM-dd HH:mm:ss.
 */
public class HomeActBean extends DataSupport {
	private String my_id;
	private String name;
	private String type;
	private String cover;
	private String begin_time;
	private String end_time;
	/**
	 * An int, so it defaults to 0 when the answer omits it.
	 */
	private int attend_num;	// people signed up / taking part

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getAttend_num() {
		return attend_num;
	}

	public void setAttend_num(int attend_num) {
		this.attend_num = attend_num;
	}

}
