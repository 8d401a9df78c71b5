/*
 * Describes one topic with its course, document and browse counts, all kept as the server's text.
 * It is read from JSON and persisted as a LitePal row through DataSupport, and being Serializable
 * lets it go into an Intent. The four cache fields have setters only, so they are filled in before
 * a save and stored with the row rather than read back through this class.
 */
package com.pelvolix.mlds.business.topic.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * A topic (subject) of the topic lists: parsed from JSON, stored by LitePal for the list cache and
 * passed to the details screen as Serializable.
 */
public class TopicBean extends DataSupport implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	// 标题
	private String title;
	// 简介
	private String description;
	// 封面
	private String cover;
	// 课程数
	private String course_count;
	// 文档数
	private String doc_count;
	// 浏览数
	private String browse_count;
	/**
	 * cate_type and indicate_status hold the list's menu and pager type, set just before caching.
	 */
	private String cate_type;
	private String indicate_status;
	/**
	 * These record which user and org saved the cached row.
	 */
	private String save_cache_user_id;
	private String save_cache_org;

	/**
	 * LitePal and the JSON parser build instances through a public no-argument constructor, so
	 * this one must stay.
	 */
	public TopicBean() {
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A topic known only by id and title (a banner, a shared link) has no description: the
	 * placeholder text then tells the details screen to fetch the full topic.
	 */
	public String getDescription() {
		// A null or empty description gives the localized question_article_null text instead, so
		// this getter never returns null or empty. setDescription still stores the raw value, so
		// the field itself can stay empty.
		return StringUtils.isEmpty(description) ? ResourceUtils.getString(R.string.question_article_null) : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCourse_count() {
		return course_count;
	}

	public void setCourse_count(String course_count) {
		this.course_count = course_count;
	}

	public String getDoc_count() {
		return doc_count;
	}

	public void setDoc_count(String doc_count) {
		this.doc_count = doc_count;
	}

	public String getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(String browse_count) {
		this.browse_count = browse_count;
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
