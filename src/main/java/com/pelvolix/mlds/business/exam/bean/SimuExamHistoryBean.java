/*
 * Serializable record of a finished simulation attempt, with the count of correct answers as an
 * int and the submit time as text.
 */
package com.pelvolix.mlds.business.exam.bean;

import java.io.Serializable;

/**
 * One finished attempt of a simulation exam (my_id is the result id used to view its answers);
 * travels inside the serializable SimuExamDetailBean.
 */
public class SimuExamHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;
	/**
	 * Defaults to 0 when missing, which looks the same as an attempt with no correct answers.
	 */
	private int correct_num;// 答对题数
	private String answer_time;// 交卷时间 yyyy-MM-dd HH:mm:ss

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public int getCorrect_num() {
		return correct_num;
	}

	public void setCorrect_num(int correct_num) {
		this.correct_num = correct_num;
	}

	public String getAnswer_time() {
		return answer_time;
	}

	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}
}
