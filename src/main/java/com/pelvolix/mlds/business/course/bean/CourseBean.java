/*
 * Holds one course list entry that LitePal can store, because the class extends DataSupport.
 * Several getters replace empty values with defaults, so callers such as the list adapter can use
 * equals and display the result without checking for null. The two cache fields keep no logic of
 * their own and are only carried along with each record.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

public  class CourseBean extends DataSupport{
	
	private String my_id;//课程id
	private String cover ;//课程图片
	private String description;//课程简介
	private String name;//课程名称
	private float composite_avg_score ;//课程综合评分
	private int study_person_num;//学习人数
	/**
	 * Read as a whole-number progress value; the adapter writes it into the progress bar and
	 * appends "%" for the text.
	 */
	private int completed_rate;//课程学习进度
	private String is_required;//是否为必修课
	private String type;//课程类型
	private double credit;//课程学分
	private double course_hour;//课程学时
	
	private String cate_type;//目录类型
	private String indicate_status;//显示、隐藏标志
	private String save_cache_user_id;//用于控制数据缓存用户部分
	private String save_cache_org;//用于控制数据缓存学习中心部分
	
	private String release_status;//发布状态
	
	
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getCover() {
		// An empty cover gives "", so the image loader never receives null.
		return StringUtils.isEmpty(cover)?"":cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getDescription() {
		// The result comes from StringUtils.isEmptyDesc, so any empty-text handling for the
		// description is decided there.
		return StringUtils.isEmptyDesc(description);
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		// An empty name is replaced by a placeholder string resource, so a row never shows a blank
		// title.
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no_desc):name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getComposite_avg_score() {
		// The stored score goes through StringUtils.getScoreFloat, so the value returned can
		// differ from the value set.
		return StringUtils.getScoreFloat(composite_avg_score);
	}
	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}
	public int getStudy_person_num() {
		return study_person_num;
	}
	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}
	public int getCompleted_rate() {
		return completed_rate;
	}
	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}

	public String getIs_required() {
		// Empty input counts as "1", so only an explicit "2" marks a course as required in the
		// adapter.
		return StringUtils.isEmpty(is_required)?"1":is_required;
	}
	public void setIs_required(String is_required) {
		this.is_required = is_required;
	}
	public String getType() {
		// An empty type becomes a placeholder resource string, which the adapter's code mapping
		// passes through unchanged.
		return StringUtils.isEmpty(type)?ResourceUtils.getString(R.string.common_pause_no):type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getCredit() {
		return credit;
	}
	public void setCredit(double credit) {
		this.credit = credit;
	}
	public double getCourse_hour() {
		return course_hour;
	}
	public void setCourse_hour(double course_hour) {
		this.course_hour = course_hour;
	}
	public String getCate_type() {
		return cate_type;
	}
	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}
	public String getIndicate_status() {
		return indicate_status;
	}
	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}
	public String getSave_cache_org() {
		return save_cache_org;
	}
	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

	public String getRelease_status() {
		// Returns "" instead of null, so the adapter can call equals("3") on the result.
		return StringUtils.isEmpty(release_status)?"":release_status;
	}
	public void setRelease_status(String release_status) {
		this.release_status = release_status;
	}
	
	
}
