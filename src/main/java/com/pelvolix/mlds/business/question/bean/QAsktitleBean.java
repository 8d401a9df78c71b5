/*
 * One matched question, id and title, as read from the question search and shown among the title
 * suggestions.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 输入提问标题时联想出的已有问题（question/search）
 */
public class QAsktitleBean {

	private String my_id; // 问题id
	private String title; // 问题标题

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
