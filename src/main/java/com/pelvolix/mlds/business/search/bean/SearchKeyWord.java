/*
 * Stores one search history entry as a LitePal row: the keyword, the search category it was
 * entered under, and the user and organisation it was saved for. History can therefore be queried
 * per account and per category. The same keyword under a different type is a separate entry, and
 * nothing here stops duplicate rows.
 */
package com.pelvolix.mlds.business.search.bean;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史关键字，按用户和机构保存在本地数据库（见 KeyWordDB）
 */
public class SearchKeyWord extends DataSupport {
	private String ids;
	private String keyword;//关键字
	private String type;//搜索类别的标识，"0"为全站
	private String category;//搜索类别的名称
	/**
	 * Null until set. A row saved without these values is not matched by a query that filters on a
	 * user or organisation, because SQL equality never matches NULL.
	 */
	private String save_cache_user_id;//保存时的用户id
	private String save_cache_org;//保存时的机构

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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
