/*
 * A plain data bean whose fields are all strings kept as the server sends them, so callers compare
 * and format them themselves. CommunityAdapter shows name, description and cover and adds the
 * person unit to member_num, and AllMemberAdapter passes community_type to the badge logic. As a
 * LitePal DataSupport subclass, its fields are stored as table columns. The four cache fields
 * describe which menu, tab, user and org a saved row belongs to, not the community, so rows saved
 * for one user or org can be told apart from another's.
 */
package com.pelvolix.mlds.business.community.bean;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * A community (circle) as the community lists, the search and the class detail hand it on; a LitePal
 * record, so the list cache can keep the first rows tagged with cate_type (menu: all / my),
 * indicate_status (pager: newest, hotest, class, open), the user and the org they were saved for.
 */
public class CommunityBean extends DataSupport implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;// 社区id
	private String name;// 名称
	private String cover;// 封面
	private String description;// 简介
	private String create_time;// 创建时间
	private String member_num;// 成员数
	private String community_type;// 1:公开 2:内训班
	private String is_company;// 0:直接进入讨论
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
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * A string, not a number, and an empty value makes CommunityAdapter show no count.
	 */
	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getCommunity_type() {
		return community_type;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}

	public String getIs_company() {
		return is_company;
	}

	public void setIs_company(String is_company) {
		this.is_company = is_company;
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
