/*
 * Describes one survey in a survey list and, as a DataSupport subclass, can be stored as a LitePal
 * row to cache that list. Besides the display fields it carries four tag fields giving each row's
 * list type, list marker, user and learning centre. Cached lists of different accounts and
 * catalogues can then share one table and be filtered apart. Every value is a string, including
 * the begin and end times.
 */
package com.pelvolix.mlds.business.survey.bean;

import org.litepal.crud.DataSupport;

/**
 * 问卷列表的一行（survey/surveyList、survey/mySurveyList），也作为列表缓存保存在本地数据库
 */
public class SurveyBean extends DataSupport {

	/**
	 * No field has a default; each stays null until its setter is called.
	 */
	private String my_id;
	private String name;
	/** 封面 */
	private String image_path;
	/** 调查目的 */
	private String paper_goal;
	/** 卷首语 */
	private String description;
	/** 答题页面地址 */
	private String paper_url;
	/**
	 * The times are kept as the text that was given. Comparing them as dates needs parsing first,
	 * and comparing them as strings only gives date order if both use one fixed, zero-padded
	 * format.
	 */
	private String begin_time;
	private String end_time;
	private String create_user_name;

	/**
	 * All four tags are null until set. A row saved without them is not matched by a query
	 * filtering on them, because SQL equality never matches NULL.
	 */
	private String cate_type;// 目录类型
	private String indicate_status;// 列表标识
	private String save_cache_user_id;// 缓存所属用户
	private String save_cache_org;// 缓存所属学习中心

	/**
	 * With no other constructor declared, this matches the implicit default. Writing it out keeps
	 * no-argument construction available if another constructor is added later.
	 */
	public SurveyBean() {
	}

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

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getPaper_goal() {
		return paper_goal;
	}

	public void setPaper_goal(String paper_goal) {
		this.paper_goal = paper_goal;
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
}
