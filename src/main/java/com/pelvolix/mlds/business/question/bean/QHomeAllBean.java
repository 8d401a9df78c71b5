/*
 * Holds one followed-feed entry of the Q&A home page, which may be a question, a share or a
 * discussion, with counts, the viewer's flags and the topics it came from. It extends DataSupport
 * so entries can be cached locally, and the last four fields tag each cached row with its list and
 * owner. All values except from_list are strings.
 */
package com.pelvolix.mlds.business.question.bean;

import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * 问答首页“关注”的动态：问题、分享或讨论（trends_type 为 3、6、9 时是讨论）
 */
public class QHomeAllBean extends DataSupport {

	private String my_id; // 动态id
	/**
	 * Compare as a string, e.g. "6".equals(trends_type) marks a discussion per the class note, and
	 * then discuss_id names it alongside question_id.
	 */
	private String trends_type; // 动态类型
	private String question_id; // 问题id
	private String discuss_id; // 讨论id
	private String title; // 问题标题
	private String content; // 内容
	private String share_type; // 分享类型
	private String thumbnail_url; // 图片缩略图
	/**
	 * Named create_userid here, unlike create_id in QDiscussBean.
	 */
	private String create_userid; // 发表人id
	private String create_name; // 发表人
	private String head_photo; // 发表人头像
	private String create_time; // 发表时间
	/**
	 * Counts are strings and may be null; parse with a default before arithmetic.
	 */
	private String discuss_num; // 讨论数
	private String reply_num; // 回复数
	private String praise_num; // 点赞数
	/**
	 * Flags may be null, so test them with "1".equals(...).
	 */
	private String check_praise; // 我是否点赞 "1"是
	private String check_collect; // 我是否收藏 "1"是
	private String check_follow; // 我是否关注 "1"是
	private String close_status; // 问题已关闭 "1"是
	/**
	 * May hold several topics, or be null since it is not initialised here.
	 */
	private List<QHomeAllSourceBean> from_list; // 所属话题
	/**
	 * Set by the caching code rather than the feed, so rows for different users or organisations
	 * can be kept apart in one table.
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

	public String getTrends_type() {
		return trends_type;
	}

	public void setTrends_type(String trends_type) {
		this.trends_type = trends_type;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getDiscuss_id() {
		return discuss_id;
	}

	public void setDiscuss_id(String discuss_id) {
		this.discuss_id = discuss_id;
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

	public String getCreate_userid() {
		return create_userid;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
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

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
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

	public String getCheck_follow() {
		return check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public String getClose_status() {
		return close_status;
	}

	public void setClose_status(String close_status) {
		this.close_status = close_status;
	}

	public List<QHomeAllSourceBean> getFrom_list() {
		return from_list;
	}

	public void setFrom_list(List<QHomeAllSourceBean> from_list) {
		// The given list itself is stored, so later changes to it show through this bean.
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
