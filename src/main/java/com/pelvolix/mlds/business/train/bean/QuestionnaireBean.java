/*
 * Describes one item of a training class's paper list, which may be a survey, an assessment or an
 * exam. Each kind fills only the fields it uses: url and the assessment type for surveys and
 * assessments, and client_type, pass_score and test_time for exams. It extends BaseBean and is
 * Serializable, so it can be put in an Intent or a Bundle. Flags such as is_done, assess_way and
 * client_type are string codes that are compared as text.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 培训班的问卷、评估或考试（train/paper/paperList 中 surveyList、assessList、examList 的一项）
 */
public class QuestionnaireBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;
	private String begin_time;
	private String end_time;
	/** 0:未完成 1:已完成 */
	private String is_done;
	/** 问卷或评估页面地址 */
	private String url;
	/** 评估类型 0:组织评估 1:课程评估 */
	private String type;
	private String business_id;
	private String course_id;
	/** 评估方式，1 可在手机上进行 */
	private String assess_way;
	/** 考试终端，1 可在手机上进行 */
	private String client_type;
	private String exam_type;
	/** 及格分数 */
	private String pass_score;
	/** 考试时长 */
	private String test_time;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * Compare the value with "1" for completed. A null value, as when the field is absent from the
	 * JSON, matches neither code.
	 */
	public String getIs_done() {
		return is_done;
	}

	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getAssess_way() {
		return assess_way;
	}

	public void setAssess_way(String assess_way) {
		this.assess_way = assess_way;
	}

	/**
	 * Only the value "1" is documented as allowing the exam on the phone. Any other value,
	 * including null, does not match that code.
	 */
	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getExam_type() {
		return exam_type;
	}

	public void setExam_type(String exam_type) {
		this.exam_type = exam_type;
	}

	public String getPass_score() {
		return pass_score;
	}

	public void setPass_score(String pass_score) {
		this.pass_score = pass_score;
	}

	/**
	 * The duration is kept as the server's text and no unit is defined here. A caller that
	 * computes with it must parse it and handle null.
	 */
	public String getTest_time() {
		return test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
}
