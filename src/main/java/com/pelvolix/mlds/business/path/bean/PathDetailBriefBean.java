/*
 * Holds the summary fields of one path as raw strings, including counts and times that are never
 * parsed here.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 学习路径简介（path/pathBrief）。getter 把空值读作 ""，因为页面直接把它们填进文字模板。
 */
public class PathDetailBriefBean {
	private String name;//发布人
	private String description;//简介
	private String release_time;//发布时间
	private String target_day;//目标学习天数，空表示不限
	private String study_person_num;//学习人数

	public String getName() {
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return StringUtils.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRelease_time() {
		return StringUtils.isEmpty(release_time) ? "" : release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

	public String getTarget_day() {
		// An unlimited target arrives as null or empty and reads as ""; a caller that follows
		// PathListAdapter's rule must check for "0" separately.
		return StringUtils.isEmpty(target_day) ? "" : target_day;
	}

	public void setTarget_day(String target_day) {
		this.target_day = target_day;
	}

	public String getStudy_person_num() {
		return StringUtils.isEmpty(study_person_num) ? "" : study_person_num;
	}

	public void setStudy_person_num(String study_person_num) {
		this.study_person_num = study_person_num;
	}
}
