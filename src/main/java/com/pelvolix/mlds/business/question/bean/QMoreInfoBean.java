/*
 * Holds the current user's summary for the find-more page: expert and topic admin flags, follow
 * counts and unread messages. It extends DataSupport so the summary can be cached locally, with
 * the four cache fields tagging the row by list, user and organisation.
 */
package com.pelvolix.mlds.business.question.bean;

import org.litepal.crud.DataSupport;

/**
 * 问答“发现/更多”页的个人信息（question/myFindmore）
 */
public class QMoreInfoBean extends DataSupport {

	/**
	 * Flags are strings that may be null, so test them with "1".equals(...).
	 */
	private String check_expert; // 我是否专家 "1"是
	private String expert_id; // 我的专家id
	private String check_topic_admin; // 我是否话题管理员 "1"是
	/**
	 * The follow counts are strings; parse them with a default before arithmetic.
	 */
	private String follow_question_num; // 关注的问题数
	private String follow_topic_num; // 关注的话题数
	private String follow_expert_num; // 关注的专家数
	/**
	 * Parse with a default before deciding on a badge, since Integer.parseInt throws on null or an
	 * empty string.
	 */
	private String message_num; // 未读消息数
	/**
	 * Cache tags are filled by the saving code, not by the fetched data.
	 */
	private String cate_type; // 缓存：列表类别
	private String indicate_status; // 缓存：列表标识(tag)
	private String save_cache_user_id; // 缓存：用户id
	private String save_cache_org; // 缓存：机构

	public String getCheck_expert() {
		return check_expert;
	}

	public void setCheck_expert(String check_expert) {
		this.check_expert = check_expert;
	}

	public String getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}

	public String getCheck_topic_admin() {
		return check_topic_admin;
	}

	public void setCheck_topic_admin(String check_topic_admin) {
		this.check_topic_admin = check_topic_admin;
	}

	public String getFollow_question_num() {
		return follow_question_num;
	}

	public void setFollow_question_num(String follow_question_num) {
		this.follow_question_num = follow_question_num;
	}

	public String getFollow_topic_num() {
		return follow_topic_num;
	}

	public void setFollow_topic_num(String follow_topic_num) {
		this.follow_topic_num = follow_topic_num;
	}

	public String getFollow_expert_num() {
		return follow_expert_num;
	}

	public void setFollow_expert_num(String follow_expert_num) {
		this.follow_expert_num = follow_expert_num;
	}

	public String getMessage_num() {
		return message_num;
	}

	public void setMessage_num(String message_num) {
		this.message_num = message_num;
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
