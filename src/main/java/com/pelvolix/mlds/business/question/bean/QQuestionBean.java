/*
 * Holds one entry of a question or share list as plain string fields, plus the topics the entry
 * belongs to. Because it extends LitePal's DataSupport, the same object can also be stored as a
 * row of the local database. The last four fields are not display data: they tag a stored row with
 * the list it came from and the user and organisation it was saved for, so cached rows of
 * different lists and accounts can be told apart. Flags and counts all stay strings: flags are
 * compared with "1".equals(...), which reads null as no, and counts are parsed before any
 * arithmetic.
 */
package com.pelvolix.mlds.business.question.bean;

import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * 问题（提问或分享）列表项
 */
public class QQuestionBean extends DataSupport {

	/**
	 * Two separate ids are kept: my_id for the list entry and question_id for the question it
	 * points to. Each has its own setter, so nothing here keeps them equal.
	 */
	private String my_id; // 列表项id
	private String question_id; // 问题id
	private String title; // 标题
	private String content; // 内容
	/**
	 * Only "1" and "2" are named for type; any other value, or null, matches neither, so code that
	 * branches on it needs a fallback branch.
	 */
	private String type; // "1"提问 "2"分享
	private String share_type; // 分享类型
	private String thumbnail_url; // 图片缩略图
	private String create_name; // 提问人
	private String head_photo; // 提问人头像
	private String create_time; // 提问时间
	/**
	 * discuss_num is decimal text: Integer.parseInt("12") gives 12, but null or "" throws
	 * NumberFormatException, so guard the parse.
	 */
	private String discuss_num; // 讨论数
	/**
	 * Each flag from here to audit_status uses "1" for yes; a flag that was never set is null and
	 * must read as no.
	 */
	private String check_create; // 是否我提的 "1"是
	private String check_follow; // 我是否关注 "1"是
	private String essence_status; // 加精 "1"是
	private String top_status; // 置顶 "1"是
	private String close_status; // 已关闭 "1"是
	private String audit_status; // 审核状态 "1"通过
	/**
	 * Null until set; the setter keeps the list reference it is given rather than a copy.
	 */
	private List<QHomeAllSourceBean> from_list; // 所属话题
	/**
	 * All four tag fields are null until set. Rows saved with different cate_type,
	 * indicate_status, user or org values can share one table and be filtered on those columns.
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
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

	public String getDiscuss_num() {
		return discuss_num;
	}

	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}

	public String getCheck_create() {
		return check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	public String getCheck_follow() {
		return check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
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

	public List<QHomeAllSourceBean> getFrom_list() {
		return from_list;
	}

	public void setFrom_list(List<QHomeAllSourceBean> from_list) {
		this.from_list = from_list;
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
