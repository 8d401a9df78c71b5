/*
 * Holds the older search's results as five groups, each a SearchListBean with its own total count
 * and page of items. The groups themselves are not initialised, so a missing group is null. A
 * group that exists starts with an empty, non-null list.
 */
package com.pelvolix.mlds.business.search.bean;

/**
 * 旧全站搜索（SearchActivity）的结果：课程、培训、文档、问答和圈子各一组
 */
public class SearchAllListBean {
	private SearchListBean course_list;
	private SearchListBean train_list;
	private SearchListBean doc_list;
	private SearchListBean question_list;
	private SearchListBean community_list;

	public SearchListBean getCourse_list() {
		return course_list;
	}

	public void setCourse_list(SearchListBean course_list) {
		this.course_list = course_list;
	}

	public SearchListBean getTrain_list() {
		return train_list;
	}

	public void setTrain_list(SearchListBean train_list) {
		this.train_list = train_list;
	}

	public SearchListBean getDoc_list() {
		return doc_list;
	}

	public void setDoc_list(SearchListBean doc_list) {
		this.doc_list = doc_list;
	}

	public SearchListBean getQuestion_list() {
		return question_list;
	}

	public void setQuestion_list(SearchListBean question_list) {
		this.question_list = question_list;
	}

	public SearchListBean getCommunity_list() {
		return community_list;
	}

	public void setCommunity_list(SearchListBean community_list) {
		this.community_list = community_list;
	}
}
