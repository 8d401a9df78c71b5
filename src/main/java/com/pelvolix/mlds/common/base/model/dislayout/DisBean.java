/*
 * Carries one discussion comment: its author, content, time, praise and reply counts, and the
 * flags for praise, pinning, best status and delete rights. It is Serializable, so it can be
 * passed between screens. Every field is a string, so counts must be parsed before any arithmetic
 * and flags are compared with "1".
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import java.io.Serializable;

/**
 * One comment of a discussion (course, document, path or goods), as the server lists it; it is
 * passed to DisDetailActivity under "serializeEntity". Counts and flags are kept as the server's
 * text.
 */
public class DisBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the comment's id */
	private String my_id;

	/** the writer's id */
	private String user_id;

	private String user_name;

	/** the writer's picture url */
	private String head_photo;

	private String content;

	private String create_time;

	/**
	 * The count is kept as text. To show one more praise, a caller parses it, adds one and stores
	 * the result, so "4" becomes "5". Null or non-numeric text makes Integer.parseInt throw.
	 */
	private String praise_count;

	/** "1" when the user has praised it, "0" when not */
	private String praise_status;

	/**
	 * This is kept in the same text form as praise_count, so the same parsing rules apply.
	 */
	private String reply_count;

	/** whether the user may delete it (passed on to the operation popup) */
	private String check_create;

	/** "1" when pinned to the top */
	private String stickie;

	/** "1" when marked as a best comment */
	private String essence;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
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

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPraise_status() {
		return praise_status;
	}

	public void setPraise_status(String praise_status) {
		this.praise_status = praise_status;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getCheck_create() {
		return check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	public String getStickie() {
		return stickie;
	}

	public void setStickie(String stickie) {
		this.stickie = stickie;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}
}
