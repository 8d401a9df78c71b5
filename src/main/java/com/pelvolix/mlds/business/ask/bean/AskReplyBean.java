/*
 * Holds an answer or a reply as parsed from the server and read by AskReplyAdapter. Counts and
 * flags are Strings, so reply_count goes through StringUtils.displayNum and is_best_answer is
 * compared with "1" as text.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;

/**
 * An answer to a question, or a reply to an answer: who wrote it, its text, how many replies it
 * has (reply_count) and whether the asker chose it as the best answer (is_best_answer "1").
 */
public class AskReplyBean implements Serializable {
	/**
	 * Kept fixed so that a serialized entry reads back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Id of the answer or reply itself. user_id is the author's id, which is used for the user
	 * info request when the head photo is tapped.
	 */
	private String my_id;
	// 回答内容
	private String content;
	// 回答人
	private String user_id;
	private String user_name;
	private String head_photo;
	// 回答时间
	private String create_time;
	// 回复数
	private String reply_count;
	// 是否最佳答案 1是
	private String is_best_answer;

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	/**
	 * Any value other than "1", null included, counts as not the best answer.
	 */
	public String getIs_best_answer() {
		return is_best_answer;
	}

	public void setIs_best_answer(String is_best_answer) {
		this.is_best_answer = is_best_answer;
	}
}
