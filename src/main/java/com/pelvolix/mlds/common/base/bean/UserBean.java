/*
 * Holds the signed-in user's profile from the login reply, together with the organization, account
 * and password entered at login. It is saved as a database row through LitePal's DataSupport and
 * is Serializable for passing in an Intent. It also carries the skin settings, the unread message
 * count and the two completion thresholds. There is no logic here, so whatever is stored is
 * returned unchanged.
 */
package com.pelvolix.mlds.common.base.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 登录用户：登录接口返回的用户信息，加上登录时输入的机构、账号和密码；保存在本地数据库，只保留最后一条。
 * progress_length / total_playtime：学习完成所需的进度和播放时长百分比（如 "80"）
 */
public class UserBean extends DataSupport implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String sid;
	private String name;
	private String head_photo;
	private String org_name;
	private String company_id;
	private String description;
	private String login_org;
	private String login_name;
	private String password;
	private String skin_name;
	private String skin_url;
	/**
	 * The count is an int, so it reads as 0 when the reply omits it.
	 */
	private int unread_count;
	private String login_id;
	private String referer;
	/**
	 * Both thresholds are kept as text, such as "80". A caller comparing them with progress must
	 * parse them, and null or non-numeric text makes Integer.parseInt throw.
	 */
	private String progress_length;
	private String total_playtime;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogin_org() {
		return login_org;
	}

	public void setLogin_org(String login_org) {
		this.login_org = login_org;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSkin_name() {
		return skin_name;
	}

	public void setSkin_name(String skin_name) {
		this.skin_name = skin_name;
	}

	public String getSkin_url() {
		return skin_url;
	}

	public void setSkin_url(String skin_url) {
		this.skin_url = skin_url;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getProgress_length() {
		return progress_length;
	}

	public void setProgress_length(String progress_length) {
		this.progress_length = progress_length;
	}

	public String getTotal_playtime() {
		return total_playtime;
	}

	public void setTotal_playtime(String total_playtime) {
		this.total_playtime = total_playtime;
	}
}
