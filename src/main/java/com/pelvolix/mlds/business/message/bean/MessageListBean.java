/*
 * Holds one entry of the message list as a left-deletable list item. Title, content and send time
 * read back as the temporary_is_empty string when they are empty, and status reads back as "1"
 * when it is empty. The cache fields (user id, org, category and indicator status) are filled in
 * by MessageController.updateSaveData just before entries are written to the database.
 */
package com.pelvolix.mlds.business.message.bean;

import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteBean;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * class: MessageListBean description: 消息列表
 */
public class MessageListBean extends LeftDeleteBean {

	private String title;
	private String content;
	private String send_time;
	/**
	 * 1 未读消息 2 已读消息，为空时按 1 处理
	 */
	private String status;

	/**
	 * Message id sent to the server by MessageController when it asks for the detail of this
	 * message or deletes it.
	 */
	private String my_id;
	private String save_cache_user_id; // 缓存的时候，保存的用户id
	private String save_cache_org; // 缓存的时候，保存的机构
	private String cate_type; //分类别
	private String indicate_status; // 指标状态
	public String getTitle() {
		// The placeholder comes only from the getter, so the field keeps whatever value was set,
		// empty or null.
		return (StringUtils.isEmpty(title))?ResourceUtils.getString(R.string.temporary_is_empty):title;
	}
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return (StringUtils.isEmpty(content))?ResourceUtils.getString(R.string.temporary_is_empty):content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSend_time() {
		return (StringUtils.isEmpty(send_time))?ResourceUtils.getString(R.string.temporary_is_empty):send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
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
	public String getStatus() {
		// An empty or null status comes back as "1", so an unset status counts as unread. Callers
		// can't tell an unset status from an explicit "1".
		return (StringUtils.isEmpty(status))?"1":status;
	}
	public void setStatus(String status) {
		this.status = status;
	}


}
