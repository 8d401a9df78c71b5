/*
 * Holds one row of a training class list and, through LitePal's DataSupport, also serves as the
 * locally cached copy of that list. Besides the server fields it carries four cache keys:
 * cate_type, indicate_status, save_cache_user_id and save_cache_org. These are filled in before
 * saving, so a cached row can be matched to the list, user and learning center it came from.
 * Unlike in TopicBean, these keys also have getters.
 */
package com.pelvolix.mlds.business.train.bean;

import org.litepal.crud.DataSupport;

/**
 * 培训班列表的一行（公开班级、我的班级），也作为列表缓存保存在本地数据库
 */
public class TrainClassBean extends DataSupport {

	private String my_id;
	private String name;
	private String cover;
	private String begin_time;
	private String end_time;
	/** 班级状态 1:即将开始 2:报名中 3:进行中 4:已结束 */
	private String status;
	/** 报名人数 */
	private int applied_count;
	/** 培训人数 */
	private int training_count;

	private String cate_type;// 目录类型
	private String indicate_status;// 列表标识
	private String save_cache_user_id;// 缓存所属用户
	private String save_cache_org;// 缓存所属学习中心

	/**
	 * LitePal and the JSON parser create rows through a public no-argument constructor, so this
	 * one must stay.
	 */
	public TrainClassBean() {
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * This count is an int, so a missing JSON field reads as 0 rather than null. The status, by
	 * contrast, is a string code from "1" to "4".
	 */
	public int getApplied_count() {
		return applied_count;
	}

	public void setApplied_count(int applied_count) {
		this.applied_count = applied_count;
	}

	public int getTraining_count() {
		return training_count;
	}

	public void setTraining_count(int training_count) {
		this.training_count = training_count;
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
