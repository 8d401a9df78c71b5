/*
 * A plain serializable holder for one comment row. reply_user_id and reply_user_name name the
 * writer, while to_reply_id and to_user_name name the target, so display code can tell a reply
 * apart by whether they hold a value.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * A comment on a talk, or a reply to a comment (to_reply_id and to_user_name set).
 */
public class FriendReplyBean implements Serializable {

	/**
	 * A fixed version id for serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String reply_id;
	private String reply_user_id;
	private String reply_user_name;
	private String to_reply_id;
	private String to_user_name;
	private String content;

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

	public String getTo_reply_id() {
		return to_reply_id;
	}

	public void setTo_reply_id(String to_reply_id) {
		this.to_reply_id = to_reply_id;
	}

	public String getTo_user_name() {
		return to_user_name;
	}

	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
