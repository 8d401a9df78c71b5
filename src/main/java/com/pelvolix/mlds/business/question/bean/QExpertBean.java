/*
 * Stores one expert for lists, recommendations and follows, and extends LitePal's DataSupport so
 * rows can be saved to the local database as a cache. The last four fields are not part of the
 * expert; they tag each stored row with list category, list tag, user id and organisation, which
 * lets a query pick out one list's rows for one user.
 */
package com.pelvolix.mlds.business.question.bean;

import org.litepal.crud.DataSupport;

/**
 * 专家（列表、推荐、关注）
 */
public class QExpertBean extends DataSupport {

	private String my_id; // 专家id
	private String name; // 姓名
	private String cover; // 照片
	private String introduce; // 简介
	/**
	 * These counts are strings, so parse them with a default before arithmetic such as bumping
	 * care_num after a follow.
	 */
	private String answer_num; // 回答数
	private String share_num; // 分享数
	private String care_num; // 关注人数
	/**
	 * Compare with "1".equals(...) since the flag may be null.
	 */
	private String check_follow; // 我是否关注 "1"是
	/**
	 * Cache tags are filled by the code that saves rows, not by the expert data itself.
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

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public String getShare_num() {
		return share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	public String getCare_num() {
		return care_num;
	}

	public void setCare_num(String care_num) {
		this.care_num = care_num;
	}

	public String getCheck_follow() {
		return check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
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
