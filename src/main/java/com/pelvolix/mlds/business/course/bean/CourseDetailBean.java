/*
 * Carries the detail header of one course: its ids, state flags and display fields. Only four
 * getters add defaults: name falls back to a placeholder resource, cover_url to "", exam_status to
 * "4" and client_type to "2". Every other getter returns its field as stored, so those values can
 * be null.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class CourseDetailBean {
	private String course_id;//课程id
	/**
	 * A plain int, so when it is never set it reads as 0 and not as null.
	 */
	private int apply_status;//申请状态
	private String name;//课程标题
	private int completed_rate;//学习进度
	private String cover_url;//封面图片路径
	private String description;//课程简介
	private String is_scored;//是否已评分
	private String exam_status;//考试状态
	private String is_favourited;//是否已收藏
	private String can_abandon;//是否可以放弃
	private String register_id;//方案id
	private String exam_id;//考试id
	private String client_type;//课程类型
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public int getApply_status() {
		return apply_status;
	}
	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}
	public String getName() {
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCompleted_rate() {
		return completed_rate;
	}
	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}
	public String getCover_url() {
		return StringUtils.isEmpty(cover_url)?"":cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public String getDescription() {
		return StringUtils.isEmptyDesc(description);
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIs_scored() {
		return is_scored;
	}
	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}
	public String getExam_status() {
		// Empty exam status is reported as "4", so code that checks for that code also catches
		// missing data.
		return  StringUtils.isEmpty(exam_status)?"4":exam_status;
	}
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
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
	public String getRegister_id() {
		return register_id;
	}
	public void setRegister_id(String register_id) {
		this.register_id = register_id;
	}
	public String getExam_id() {
		return exam_id;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	public String getClient_type() {
		// Empty client type falls back to "2", the same default that ScormCategoryBean uses.
		return StringUtils.isEmpty(client_type)?"2":client_type;
	}
	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
	
	
}
