/*
 * Holds one topic's detail: the topic fields also found in the list bean, plus check_myself and
 * the topic's experts. It is a plain in-memory model without DataSupport, so it has no LitePal
 * save of its own. It has no essence_num field, so an essence count cannot be read from this bean.
 */
package com.pelvolix.mlds.business.question.bean;

import java.util.List;

/**
 * 话题详情（question/topicDetail）
 */
public class QTopicDetaiBean {

	private String my_id; // 话题id
	private String name; // 名称
	private String cover; // 封面
	private String description; // 简介
	private String care_num; // 关注人数
	private String expert_num; // 专家数
	private String question_num; // 问题数
	private String check_follow; // 我是否关注 "1"是
	/**
	 * Independent of check_follow, so a viewer can be the manager without following, e.g.
	 * check_myself "1" with check_follow null.
	 */
	private String check_myself; // 我是否话题管理员 "1"是
	/**
	 * Null until set; the setter keeps the given list reference.
	 */
	private List<QExpertBean> expert_list; // 话题的专家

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

	public String getCheck_myself() {
		return check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	public List<QExpertBean> getExpert_list() {
		return expert_list;
	}

	public void setExpert_list(List<QExpertBean> expert_list) {
		this.expert_list = expert_list;
	}
}
