/*
 * Row of the document list cache; the DataSupport base from LitePal gives it save and query. The
 * first group of fields carries what a row displays. The second group only tags the saved row with
 * its list, flag, user and org. The tag fields have setters only, so they are written before
 * saving and no getter here reads them back.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * A LitePal record for a document list row (newest, hottest, favourites, own uploads); the list
 * cache tags each row with cate_type, indicate_status and the user and org it was saved for.
 */
public class DocBean extends DataSupport {

	private String my_id;// 文档id
	private String name;// 文档名称
	private String cover;// 封面
	private String description;// 简介
	private String type;// 文件类型(扩展名)
	/**
	 * Primitive fields, so a score or count missing from the answer reads as 0.
	 */
	private float composite_avg_score;// 综合评分
	private int browse_count;// 浏览次数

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

	public String getDescription() {
		// The raw field is not returned directly. StringUtils.isEmptyDesc decides what an empty or
		// missing description turns into, so the getter may differ from what was set.
		return StringUtils.isEmptyDesc(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getComposite_avg_score() {
		return composite_avg_score;
	}

	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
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
