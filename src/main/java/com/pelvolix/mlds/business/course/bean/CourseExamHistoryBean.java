/*
 * Serializable record of one exam attempt. Each field is a string as received, with a plain getter
 * and setter and no conversion, so score and answer_time stay text.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

/**
 * One attempt in a course exam's history; travels inside CourseExamDetailBean through an Intent.
 * exam_status is "0" failed, "1" passed, "2" awaiting marking.
 */
public class CourseExamHistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_id;//答卷id
	private String answer_time;//答题时间
	private String score;//得分
	/**
	 * Held as a string, so callers must test "0", "1" or "2" as text, not as numbers.
	 */
	private String exam_status;//考试状态

	public String getResult_id() {
		return result_id;
	}
	public void setResult_id(String result_id) {
		this.result_id = result_id;
	}
	public String getAnswer_time() {
		return answer_time;
	}
	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getExam_status() {
		return exam_status;
	}
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}
}
