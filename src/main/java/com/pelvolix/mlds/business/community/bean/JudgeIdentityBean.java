/*
 * A plain serializable holder whose status codes are strings, not numbers, so any check compares
 * them as text against the codes listed beside each field. It repeats the community fields of
 * CommunityBean (id, name, cover, description, create time, type, is_company) and adds status,
 * identity and apply_status. One answer therefore carries both what the screen shows and the
 * user's standing in the community.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * The answer of community/judgeIdentity: the community's own data, its status (CommunityStatus) and
 * the current user's identity in it (UserRole) and join request state.
 */
public class JudgeIdentityBean implements Serializable {

	/**
	 * A fixed version id for serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;// 社区id
	private String name;
	private String cover;
	private String description;
	private String create_time;
	private String community_type;// 1:公开 2:内训班
	private String status;// 0:关闭 1:审核中 2:开放
	private String identity;// 0:非成员 1:成员 2:管理员
	private String is_company;// 0:直接进入讨论
	private String apply_status;// 0:未申请 1:申请中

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

	public String getCommunity_type() {
		return community_type;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIs_company() {
		return is_company;
	}

	public void setIs_company(String is_company) {
		this.is_company = is_company;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

}
