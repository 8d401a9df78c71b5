/*
 * A LitePal record for one home module: its name, content kind, display style, item-list url and
 * navigation entries, plus the org and user it was cached for. Callers fill it field by field
 * through setters. Saving it stores one row per module.
 */
package com.pelvolix.mlds.business.home.bean;

import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * One module of the home page: content_code names the kind (navigation_module, recommended_courses ...),
 * display_mode_code the item style, url the address of its item list, nav_list the entries of the navigation module.
 * Cached in the database per org (orgName) and user (user_id); nav_list is not stored.
 */
public class HomeRegionBean extends DataSupport {
	private String region_name;
	private String content_code;
	private String display_mode_code;
	private String url;
	private List<HomeNavBean> nav_list;
	/**
	 * Set orgName and user_id before saving. Otherwise the row carries null in these columns, and
	 * no query by org or user will match it.
	 */
	private String orgName;
	private String user_id;

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getContent_code() {
		return content_code;
	}

	public void setContent_code(String content_code) {
		this.content_code = content_code;
	}

	public String getDisplay_mode_code() {
		return display_mode_code;
	}

	public void setDisplay_mode_code(String display_mode_code) {
		this.display_mode_code = display_mode_code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<HomeNavBean> getNav_list() {
		return nav_list;
	}

	public void setNav_list(List<HomeNavBean> nav_list) {
		this.nav_list = nav_list;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
