/*
 * Holds one community talk post for serialization: its text, author fields, nested image, praise,
 * reply and attachment lists, and several status flags. Every scalar value, including the time and
 * the flags, is a String that the class stores as given, with no parsing or checks. Each setter
 * keeps the reference it receives, and each getter returns that same reference.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CommunityTalkBean extends BaseBean implements Serializable {

	/**
	 * Fixed at 1 so that serialized instances still load after compatible field edits; changing it
	 * makes Java serialization reject forms written under the old value.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	/**
	 * Kept as a raw string; nothing here parses it or checks its format, so callers must not
	 * assume any particular date layout.
	 */
	private String create_time;
	private String user_id;
	private String name;
	/**
	 * The four lists are stored and returned by reference, so a caller that changes a list it got
	 * from a getter changes this bean's content. Each list stays null until its setter is called.
	 */
	private List<ImageBean> imglist;
	private List<PraiseBean> praiselist;
	private List<FriendReplyBean> replylist;
	private List<AttachList> attachlist;
	private String head_photo;
	/**
	 * The is_ flags and permission are plain strings with no default and no allowed set enforced
	 * here; whatever the source supplies, including null, is kept.
	 */
	private String is_talent;
	private String is_top;
	private String is_praise;
	private String is_favorite;
	private String org_name;
	private String my_id;
	private String permission;


	
	
	public List<AttachList> getAttachlist() {
		return attachlist;
	}

	public void setAttachlist(List<AttachList> attachlist) {
		this.attachlist = attachlist;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ImageBean> getImglist() {
		return imglist;
	}

	public void setImglist(List<ImageBean> imglist) {
		this.imglist = imglist;
	}

	public List<PraiseBean> getPraiselist() {
		return praiselist;
	}

	public void setPraiselist(List<PraiseBean> praiselist) {
		this.praiselist = praiselist;
	}

	public List<FriendReplyBean> getReplylist() {
		return replylist;
	}

	public void setReplylist(List<FriendReplyBean> replylist) {
		this.replylist = replylist;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
	

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	
	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	
	public String getIs_talent() {
		return is_talent;
	}

	public void setIs_talent(String is_talent) {
		this.is_talent = is_talent;
	}
	
	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}


	
}
