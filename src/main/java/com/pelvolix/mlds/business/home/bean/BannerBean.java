/*
 * LitePal row for a home banner. The display and target fields come from the layout answer. The
 * two save_cache fields tag the row with its org and user, so rows cached for one account can be
 * told apart from another's.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A home page banner (banner_list of sys/loadIndexLayout), cached in the database per org and user.
 * type "2": a link opened at url; any other type: HTML content in app_content.
 */
public class BannerBean extends DataSupport {
	private String my_id;
	private String title;
	private String image;	// image url
	/**
	 * Compared as text, so "2" and 2 are not the same. A null type does not equal "2" and falls on
	 * the app_content side.
	 */
	private String type;
	private String url;
	private String app_content;
	private String save_cache_org;	// org the cached row belongs to
	private String save_cache_user_id;	// user the cached row belongs to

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApp_content() {
		return app_content;
	}

	public void setApp_content(String app_content) {
		this.app_content = app_content;
	}

	/**
	 * Unlike the list beans, these cache tags have getters as well as setters, so the stored org
	 * and user can be read back from a loaded row.
	 */
	public String getSave_cache_org() {
		return save_cache_org;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

}
