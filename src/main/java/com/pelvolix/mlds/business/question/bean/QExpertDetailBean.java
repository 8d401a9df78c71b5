/*
 * Holds an expert's detail page: identity, photos, intro, counts, the viewer's relation to the
 * expert and the topics they cover. All values are strings apart from the topic list.
 */
package com.pelvolix.mlds.business.question.bean;

import java.util.List;

/**
 * 专家详情（question/expertDetail）
 */
public class QExpertDetailBean {

	/**
	 * my_id is the expert record; user_id is the account behind it, so each must be used where it
	 * belongs.
	 */
	private String my_id; // 专家id
	private String user_id; // 专家的用户id
	private String name; // 姓名
	private String cover; // 照片
	private String head_photo; // 头像
	private String introduce; // 简介
	/**
	 * These use _count names, unlike answer_num, share_num and care_num in QExpertBean, so the two
	 * beans cannot share mapping code by field name.
	 */
	private String answer_count; // 回答数
	private String share_count; // 分享数
	private String follow_count; // 关注人数
	private String check_follow; // 我是否关注 "1"是
	/**
	 * Compare flags with "1".equals(...) since they may be null.
	 */
	private String check_myself; // 是否我自己 "1"是
	private String active_status; // 专家状态
	/**
	 * Not initialised here, so it is null until set; check it before iterating.
	 */
	private List<ListEntity> topic_list; // 擅长的话题

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAnswer_count() {
		return answer_count;
	}

	public void setAnswer_count(String answer_count) {
		this.answer_count = answer_count;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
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

	public String getActive_status() {
		return active_status;
	}

	public void setActive_status(String active_status) {
		this.active_status = active_status;
	}

	public List<ListEntity> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(List<ListEntity> topic_list) {
		this.topic_list = topic_list;
	}

	/** 专家擅长的话题 */
	public static class ListEntity extends QHomeAllSourceBean {
	}
}
