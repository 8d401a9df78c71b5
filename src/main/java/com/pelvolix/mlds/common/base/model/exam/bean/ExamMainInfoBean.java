/*
 * Plain data holder for one exam's main details, filled and read only through its getters and
 * setters. Nothing is validated: each getter returns whatever the matching setter last stored, so
 * strings stay null and ints stay 0 until set.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

public class ExamMainInfoBean {

	//the exam's id
	private String exam_id;
	
	//the test paper's id
	private String paper_id;
	
	//the exam's name
	private String exam_name;
	
	//the exam's length time
	private int exam_time;
	
	/**
	 * Plain strings are stored as given; no format is checked or parsed here, so callers must
	 * agree on what they contain.
	 */
	private String showResultRule;
	private String end_time;
	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getExam_name() {
		return exam_name;
	}

	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}

	public int getExam_time() {
		return exam_time;
	}

	public void setExam_time(int exam_time) {
		this.exam_time = exam_time;
	}

	private String showResultStyle;
	
	private int surplusTime;
	
	public String getShowResultStyle() {
		return showResultStyle;
	}

	public void setShowResultStyle(String showResultStyle) {
		this.showResultStyle = showResultStyle;
	}
	
	public int getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public String getShowResultRule() {
		return showResultRule;
	}

	public void setShowResultRule(String showResultRule) {
		this.showResultRule = showResultRule;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}
