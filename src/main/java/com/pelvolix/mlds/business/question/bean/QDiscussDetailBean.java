/*
 * Holds a discussion's detail-page data as strings plus a list of ImageBean photos. Unlike
 * QDiscussBean, it keeps check_create (the question's asker) apart from check_myself (this
 * discussion's author), so ownership checks must pick the right flag. Counts and flags are
 * strings: parse counts and compare flags with "1".
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import java.util.List;

/**
 * 讨论详情（question/talkDetail）
 */
public class QDiscussDetailBean {

	private String my_id; // 讨论id
	private String question_id; // 所属问题id
	private String title; // 所属问题标题
	private String content; // 内容
	private String create_id; // 发表人id
	private String create_name; // 发表人
	private String head_photo; // 发表人头像
	private String create_time; // 发表时间
	private String praise_num; // 点赞数
	/**
	 * Both counts are strings and may be null; parse them with a default before changing them
	 * locally.
	 */
	private String reply_num; // 回复数
	private String check_praise; // 我是否点赞 "1"是
	private String check_collect; // 我是否收藏 "1"是
	private String check_create; // 是否问题的提问人 "1"是
	/**
	 * Use this flag, not check_create, to decide whether the current user wrote this discussion.
	 */
	private String check_myself; // 是否我发表的 "1"是
	private String essence_status; // 加精 "1"是
	private String top_status; // 置顶 "1"是
	private String close_status; // 问题已关闭 "1"是
	/**
	 * Compare with "1".equals(...) so a null status counts as not approved without a null
	 * dereference.
	 */
	private String audit_status; // 审核状态 "1"通过
	/**
	 * Not initialised here, so it stays null until set; check it before iterating when there are
	 * no pictures.
	 */
	private List<ImageBean> photo_list; // 图片

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_id() {
		return create_id;
	}

	public void setCreate_id(String create_id) {
		this.create_id = create_id;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getCheck_praise() {
		return check_praise;
	}

	public void setCheck_praise(String check_praise) {
		this.check_praise = check_praise;
	}

	public String getCheck_collect() {
		return check_collect;
	}

	public void setCheck_collect(String check_collect) {
		this.check_collect = check_collect;
	}

	public String getCheck_create() {
		return check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	public String getCheck_myself() {
		return check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	public String getEssence_status() {
		return essence_status;
	}

	public void setEssence_status(String essence_status) {
		this.essence_status = essence_status;
	}

	public String getTop_status() {
		return top_status;
	}

	public void setTop_status(String top_status) {
		this.top_status = top_status;
	}

	public String getClose_status() {
		return close_status;
	}

	public void setClose_status(String close_status) {
		this.close_status = close_status;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public List<ImageBean> getPhoto_list() {
		return photo_list;
	}

	/**
	 * The given list itself is stored, so later changes to it show through this bean.
	 */
	public void setPhoto_list(List<ImageBean> photo_list) {
		this.photo_list = photo_list;
	}
}
