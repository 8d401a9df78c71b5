/*
 * Wraps the ask page data: the available score as a String and the tag list. The list starts empty
 * and its setter turns null into an empty list, so getList never returns null.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the "ask a question" page starts from (ask/my/askIndexInfo): the user's points available
 * as a reward and the tags a question can be filed under.
 */
public class LodingQuestionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// 可用积分
	private String score;
	// 标签
	private List<AskTagBean> list = new ArrayList<AskTagBean>();

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<AskTagBean> getList() {
		return list;
	}

	public void setList(List<AskTagBean> list) {
		this.list = list == null ? new ArrayList<AskTagBean>() : list;
	}
}
