/*
 * Carries a question between the server JSON, the question lists and the detail screen, with
 * getters and setters named after the JSON keys. Only score is an int, so a missing score reads as
 * 0; counts and codes stay Strings and are compared as text. The supplement list starts empty, and
 * its setter replaces null with a new empty list.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of the ask module: who asked it, its text, the reward score, its state (status "0"
 * waiting for answers, "1" solved, "3" closed), whether the user has it in his favourites
 * (is_favourited "1") and the supplements the asker added. Passed between screens as
 * Serializable.
 */
public class AskBean implements Serializable {
	/**
	 * Kept fixed so that a serialized bean still reads back after compatible changes to its
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;
	// 提问内容
	private String content;
	// 提问人
	private String user_id;
	private String user_name;
	private String head_photo;
	// 提问时间
	private String create_time;
	// 悬赏积分
	private int score;
	// 状态 0待解决 1已解决 3已关闭
	private String status;
	// 回答数
	private String answer_count;
	// 是否已收藏 1是
	private String is_favourited;
	// 标签名称
	private String tag_names;
	// 补充问题
	private List<SupplyQuestionBean> supplyquestionlist = new ArrayList<SupplyQuestionBean>();

	/**
	 * Needed by parsers that build the bean first and then call its setters.
	 */
	public AskBean() {
	}

	/**
	 * A list entry made by the app itself, e.g. the "ask my own question" entry of the search
	 * list, whose id "-1" marks it.
	 */
	public AskBean(String content, String my_id) {
		// All other fields stay null and score stays 0 for such entries.
		this.content = content;
		this.my_id = my_id;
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

	/**
	 * Shown as the reward through AskAdapter's format string.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAnswer_count() {
		return answer_count;
	}

	public void setAnswer_count(String answer_count) {
		this.answer_count = answer_count;
	}

	public String getIs_favourited() {
		return is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public String getTag_names() {
		return tag_names;
	}

	public void setTag_names(String tag_names) {
		this.tag_names = tag_names;
	}

	/** Never null: a question the server sends without supplements gets an empty list. */
	public List<SupplyQuestionBean> getSupplyquestionlist() {
		return supplyquestionlist;
	}

	public void setSupplyquestionlist(List<SupplyQuestionBean> supplyquestionlist) {
		// Example: a question whose JSON sends null for the list still ends up with an empty list,
		// so callers can loop over it without a null check.
		this.supplyquestionlist = supplyquestionlist == null ? new ArrayList<SupplyQuestionBean>() : supplyquestionlist;
	}
}
