/*
 * Groups the results of a whole-site search into nine lists, one per category. Question, topic and
 * expert results reuse the question module's beans, while the other six categories share
 * NewSearchTypeBean. No list is initialised, so a category that was never set returns null from
 * its getter rather than an empty list. Callers need a null check before calling size() or
 * iterating.
 */
package com.pelvolix.mlds.business.search.bean;

import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;

import java.util.ArrayList;

/**
 * 全站搜索（sys/search，type "0"）的结果，按类别分组：课程、活动、问题、话题、专家、文档、资讯、路径、专题
 */
public class NewSearchAllListBean {
	/**
	 * Every setter keeps the passed list reference, so later changes to that list show up here.
	 */
	private ArrayList<NewSearchTypeBean> course_list;
	private ArrayList<NewSearchTypeBean> activity_list;
	/**
	 * These entries are QQuestionBean, a DataSupport type, but holding them in this list does not
	 * save them, and nothing here fills their cache tag fields.
	 */
	private ArrayList<QQuestionBean> question_list;
	private ArrayList<QTopicBean> topic_list;
	private ArrayList<QExpertBean> expert_list;
	private ArrayList<NewSearchTypeBean> doc_list;
	private ArrayList<NewSearchTypeBean> news_list;
	private ArrayList<NewSearchTypeBean> path_list;
	private ArrayList<NewSearchTypeBean> subject_list;

	public ArrayList<NewSearchTypeBean> getCourse_list() {
		return course_list;
	}

	public void setCourse_list(ArrayList<NewSearchTypeBean> course_list) {
		this.course_list = course_list;
	}

	public ArrayList<NewSearchTypeBean> getActivity_list() {
		return activity_list;
	}

	public void setActivity_list(ArrayList<NewSearchTypeBean> activity_list) {
		this.activity_list = activity_list;
	}

	public ArrayList<QQuestionBean> getQuestion_list() {
		return question_list;
	}

	public void setQuestion_list(ArrayList<QQuestionBean> question_list) {
		this.question_list = question_list;
	}

	public ArrayList<QTopicBean> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(ArrayList<QTopicBean> topic_list) {
		this.topic_list = topic_list;
	}

	public ArrayList<QExpertBean> getExpert_list() {
		return expert_list;
	}

	public void setExpert_list(ArrayList<QExpertBean> expert_list) {
		this.expert_list = expert_list;
	}

	public ArrayList<NewSearchTypeBean> getDoc_list() {
		return doc_list;
	}

	public void setDoc_list(ArrayList<NewSearchTypeBean> doc_list) {
		this.doc_list = doc_list;
	}

	public ArrayList<NewSearchTypeBean> getNews_list() {
		return news_list;
	}

	public void setNews_list(ArrayList<NewSearchTypeBean> news_list) {
		this.news_list = news_list;
	}

	public ArrayList<NewSearchTypeBean> getPath_list() {
		return path_list;
	}

	public void setPath_list(ArrayList<NewSearchTypeBean> path_list) {
		this.path_list = path_list;
	}

	public ArrayList<NewSearchTypeBean> getSubject_list() {
		return subject_list;
	}

	public void setSubject_list(ArrayList<NewSearchTypeBean> subject_list) {
		this.subject_list = subject_list;
	}
}
