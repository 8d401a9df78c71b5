/*
 * Holds one supplement of a question as a content and time pair. It is filled either through the
 * empty constructor and setters, or in one step through the two-argument constructor.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;

/**
 * A supplement the asker added to a question: its text and when it was added.
 */
public class SupplyQuestionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// 补充内容
	private String content;
	// 补充时间
	private String create_time;

	public SupplyQuestionBean() {
	}

	public SupplyQuestionBean(String content, String create_time) {
		this.content = content;
		this.create_time = create_time;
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
}
