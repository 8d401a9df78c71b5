/*
 * Models one topic for the various topic listings and extends DataSupport, so the same object can
 * be cached as a local database row. Counts are strings, and check_follow uses "1" for yes.
 * currentSelect is screen state only. The four trailing fields tag a cached row with its list and
 * owner, so rows cached for different users, organisations and lists do not mix.
 */
package com.pelvolix.mlds.business.question.bean;

import org.litepal.crud.DataSupport;

/**
 * 话题（列表、分类、推荐、关注）
 */
public class QTopicBean extends DataSupport {

	private String my_id; // 话题id
	private String name; // 名称
	private String cover; // 封面
	private String description; // 简介
	/**
	 * The four counts are text: Integer.parseInt("35") yields 35, while null throws
	 * NumberFormatException, so parse them with a guard before doing arithmetic.
	 */
	private String care_num; // 关注人数
	private String essence_num; // 精华数
	private String expert_num; // 专家数
	private String question_num; // 问题数
	private String check_follow; // 我是否关注 "1"是
	/**
	 * A primitive, so it is false for every new or parsed topic until the screen sets it. Nothing
	 * here ensures only one topic is selected at a time; that is up to the caller.
	 */
	private boolean currentSelect; // 界面上是否为当前选中的分类
	/**
	 * Same tagging scheme as the question list bean: all four fields are null until set before
	 * caching, and they are used to filter cached rows.
	 */
	private String cate_type; // 缓存：列表类别
	private String indicate_status; // 缓存：列表标识(tag)
	private String save_cache_user_id; // 缓存：用户id
	private String save_cache_org; // 缓存：机构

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

	public String getCare_num() {
		return care_num;
	}

	public void setCare_num(String care_num) {
		this.care_num = care_num;
	}

	public String getEssence_num() {
		return essence_num;
	}

	public void setEssence_num(String essence_num) {
		this.essence_num = essence_num;
	}

	public String getExpert_num() {
		return expert_num;
	}

	public void setExpert_num(String expert_num) {
		this.expert_num = expert_num;
	}

	public String getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(String question_num) {
		this.question_num = question_num;
	}

	public String getCheck_follow() {
		return check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public boolean isCurrentSelect() {
		return currentSelect;
	}

	public void setCurrentSelect(boolean currentSelect) {
		this.currentSelect = currentSelect;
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
