/*
 * LitePal row of the exam list cache. The first group of fields is what a list row shows, kept as
 * received strings. The last four only tag the saved row with its list, flag, user and org. The
 * tag fields have setters only, so they are set before saving and are not read through this class.
 */
package com.pelvolix.mlds.business.exam.bean;

import org.litepal.crud.DataSupport;

/**
 * A LitePal record for an exam list row (my, public and simulation exam lists); the list cache
 * tags each row with cate_type, indicate_status and the user and org it was saved for.
 */
public class ExamBean extends DataSupport {

	private String my_id;// 考试id
	private String name;// 考试名称
	private String cover;// 考试封面
	/**
	 * Kept as text. The fixed-width yyyy-MM-dd HH:mm:ss form sorts correctly as a string, but time
	 * arithmetic needs parsing with that pattern.
	 */
	private String begin_time;// 开始时间 yyyy-MM-dd HH:mm:ss
	private String end_time;// 结束时间 yyyy-MM-dd HH:mm:ss
	/**
	 * Minutes as a string, for example "90", so it must be parsed before any arithmetic.
	 */
	private String test_time;// 考试时长(分钟)
	/**
	 * exam_status and status use different code sets, so "1" means in progress in one and passed
	 * in the other.
	 */
	private String exam_status;// 公开考试状态 0:报名中 1:考试中
	private String status;// 个人考试结果 1:合格 0:不合格 2:待阅卷
	private String score;// 个人得分

	private String cate_type;// 目录类型
	private String indicate_status;// 列表标志
	private String save_cache_user_id;// 缓存所属用户
	private String save_cache_org;// 缓存所属学习中心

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

	public String getTest_time() {
		return test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

	public String getExam_status() {
		return exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}
}
