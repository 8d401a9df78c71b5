/*
 * Extends LitePal's DataSupport, so each instance maps to a table row and saving and finding come
 * from that library. The three id fields pick which row to read back when the exam is opened
 * again.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import org.litepal.crud.DataSupport;

/**
 * Locally stored answers of an exam that is still running, one row per org, user and exam.
 * answerJson maps question ids to answers (see ExamController.getMyAnswer); canUsedTime is the
 * remaining time as the timer showed it ("m:s").
 */
public class CarchMyAnswerBean extends DataSupport {

	private String orgName;

	private String user_id;

	private String exam_id;

	private String answerJson;

	/**
	 * This is text in the timer's own format, so whoever restores it has to parse the minutes and
	 * seconds back out.
	 */
	private String canUsedTime;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getAnswerJson() {
		return answerJson;
	}

	public void setAnswerJson(String answerJson) {
		this.answerJson = answerJson;
	}

	public String getCanUsedTime() {
		return canUsedTime;
	}

	public void setCanUsedTime(String canUsedTime) {
		this.canUsedTime = canUsedTime;
	}
}
