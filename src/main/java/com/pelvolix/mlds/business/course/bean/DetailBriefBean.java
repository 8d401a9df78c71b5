/*
 * Holds the brief info tab of a course. The text getters for category, finish rule and publisher
 * replace empty values with the placeholder resource, while decription falls back to "" instead.
 * The numbers are returned as stored.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class DetailBriefBean {

	private String category_name;
	/**
	 * Raw doubles; the caller formats them, as the adapter does for CourseBean hours and credit.
	 */
	private double course_hour;
	private double credit;
	private int study_person_num;
	private String finish_rule;
	private String release_user_name;
	private String decription;
	public String getCategory_name() {
		return StringUtils.isEmpty(category_name)?ResourceUtils.getString(R.string.common_pause_no):category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public double getCourse_hour() {
		return course_hour;
	}
	public void setCourse_hour(double course_hour) {
		this.course_hour = course_hour;
	}
	public double getCredit() {
		return credit;
	}
	public void setCredit(double credit) {
		this.credit = credit;
	}
	public int getStudy_person_num() {
		return study_person_num;
	}
	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}
	public String getFinish_rule() {
		return StringUtils.isEmpty(finish_rule)?ResourceUtils.getString(R.string.common_pause_no):finish_rule;
	}
	public void setFinish_rule(String finish_rule) {
		this.finish_rule = finish_rule;
	}
	public String getRelease_user_name() {
		return StringUtils.isEmpty(release_user_name)?ResourceUtils.getString(R.string.common_pause_no):release_user_name;
	}
	public void setRelease_user_name(String release_user_name) {
		this.release_user_name = release_user_name;
	}
	public String getDecription() {
		// Unlike the other text getters, an empty value gives "" and not the placeholder, so the
		// view shows nothing here.
		return StringUtils.isEmpty(decription)?"":decription;
	}
	public void setDecription(String decription) {
		this.decription = decription;
	}
	
	
}
