/*
 * One live-room question together with its answer fields and a cancel flag, held through plain
 * accessors. The answer fields stay at their defaults (null strings and 0 time) until an answer is
 * set. Because of that, check answerId or answer before showing an answer.
 */
package com.pelvolix.mlds.business.live.bean;

/**
 * One question of a live room and its answer (if any); times are in seconds.
 */
public class QaBean {
	private String questionId;
	private String question;
	private String questionOwner;
	/**
	 * Int seconds allow values up to 2,147,483,647; a 0 here means the time was never set.
	 */
	private int questionTime;
	/**
	 * A numeric id kept apart from the questionOwner text.
	 */
	private long qaOwnerId;
	private String answerId;
	private String answer;
	private String answerOwner;
	/**
	 * Stays 0 while there is no answer, so a 0 time alone does not prove an answer exists.
	 */
	private int answerTime;
	/**
	 * False until set, so a new bean counts as not cancelled.
	 */
	private boolean cancel;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestionOwner() {
		return questionOwner;
	}

	public void setQuestionOwner(String questionOwner) {
		this.questionOwner = questionOwner;
	}

	public int getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(int questionTime) {
		this.questionTime = questionTime;
	}

	public long getQaOwnerId() {
		return qaOwnerId;
	}

	public void setQaOwnerId(long qaOwnerId) {
		this.qaOwnerId = qaOwnerId;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerOwner() {
		return answerOwner;
	}

	public void setAnswerOwner(String answerOwner) {
		this.answerOwner = answerOwner;
	}

	public int getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(int answerTime) {
		this.answerTime = answerTime;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
