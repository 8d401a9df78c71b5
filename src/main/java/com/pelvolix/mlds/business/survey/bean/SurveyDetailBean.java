/*
 * Holds one survey's brief as the server sends it, so the survey details screen can receive it
 * through an Intent as a Serializable and work on its own copy made by clone. Every field is a
 * string, including the times and the status code, so callers compare and parse them as text.
 */
package com.pelvolix.mlds.business.survey.bean;

import java.io.Serializable;

/**
 * 问卷简介（survey/surveyBrief），问卷详情页通过Intent传入
 */
public class SurveyDetailBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;
	/** 封面 */
	private String cover;
	/** 卷首语 */
	private String description;
	/** 答题页面地址 */
	private String paper_url;
	private String begin_time;
	private String end_time;
	private String create_user_name;
	/** 问卷状态 0:未做 1:已做 2:去评审 */
	private String status;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPaper_url() {
		return paper_url;
	}

	public void setPaper_url(String paper_url) {
		this.paper_url = paper_url;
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

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	/**
	 * The status is a string code, "0", "1" or "2" as listed on the field, and it is null when the
	 * reply carried none.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 复制一份（字段都是字符串，浅复制即可）
	 */
	@Override
	public Object clone() {
		try {
			// Object.clone copies each field reference. Strings are immutable, so the copy and the
			// original can still be changed apart through their setters.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot be reached, because the class implements Cloneable. Wrapping the
			// exception in an AssertionError keeps the checked exception out of clone's signature
			// for callers.
			throw new AssertionError(e);
		}
	}
}
