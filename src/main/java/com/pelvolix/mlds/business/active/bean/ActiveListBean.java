/*
 * Holds one entry of the activity list as the JSON parser fills it through its setters. Every
 * field, counts and times included, is kept as a String, so callers compare type and record_status
 * as text.
 */
package com.pelvolix.mlds.business.active.bean;

/**
 * An activity of the activities list (activity/findActivityList); type: "1" training class, "2" survey,
 * "3" exam, "4" live, "5" mock exam; times are yyyy-MM-dd HH:mm:ss; record_status "2": a live that has ended
 * (shown as expired).
 */
public class ActiveListBean {
	/**
	 * Id of the activity itself, sent as the key of the detail request when the entry is tapped.
	 */
	private String my_id;
	private String name;
	/**
	 * Compared as text with "1" to "5" when the entry is tapped; any other value opens nothing.
	 */
	private String type;
	private String cover;
	private String begin_time;
	private String end_time;
	private String person_count;	// people signed up / taking part
	private String record_status;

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

	public String getPerson_count() {
		return person_count;
	}

	public void setPerson_count(String person_count) {
		this.person_count = person_count;
	}

	public String getRecord_status() {
		return record_status;
	}

	public void setRecord_status(String record_status) {
		this.record_status = record_status;
	}

}
