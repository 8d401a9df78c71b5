/*
 * Holds one course's status flags, chapter list and display fields as a plain mutable bean with a
 * getter and setter per field. The status values are kept as strings, while completed_rate is an
 * int. Only getName and getDescription do any work: when StringUtils.isEmpty reports the stored
 * value empty, they return a localized resource string instead, so their result can differ from
 * what was set.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class ScormCategoryOfflineBean {
	private String exam_status;
	private String apply_status;
	private String is_scored;
	private String is_favourited;
	private String can_abandon;
	/**
	 * Chapter beans of the course. The getter returns the stored reference itself, so a caller
	 * that changes the list also changes this bean's data.
	 */
	private List<OfflineCourseChapterBean> list;
	private String course_id;
	private String name;
	private String description;
	private String cover_url;
	/**
	 * A primitive int, so it reads 0 until a value is set.
	 */
	private int completed_rate;
	private String client_type;

	
	public String getExam_status() {
		return exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public String getIs_scored() {
		return is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}

	public String getIs_favourited() {
		return is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public String getCan_abandon() {
		return can_abandon;
	}

	public void setCan_abandon(String can_abandon) {
		this.can_abandon = can_abandon;
	}

	public List<OfflineCourseChapterBean> getList() {
		return list;
	}

	public void setList(List<OfflineCourseChapterBean> list) {
		this.list = list;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getName() {
		// When the name is empty, this returns the common_pause_no string from ResourceUtils. For
		// example, a name of "" gives back that resource text, not "".
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		// Uses the same empty-value fallback as getName.
		return StringUtils.isEmpty(description)?ResourceUtils.getString(R.string.common_pause_no):description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public int getCompleted_rate() {
		return completed_rate;
	}

	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
}
