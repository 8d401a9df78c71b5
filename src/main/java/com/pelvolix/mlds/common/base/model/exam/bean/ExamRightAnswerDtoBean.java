/*
 * A plain bean whose scores stay strings: showing them needs no formatting, but comparing them
 * needs parsing first, e.g. "55.0" becomes 55.0.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * Score analysis of a finished exam, shown on the result view. Scores are kept as the server's
 * text (e.g. "55.0").
 */
public class ExamRightAnswerDtoBean {

	private String examName;

	/** the user's score */
	private String stuScore;

	/** the paper's full score */
	private String paperScore;

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getStuScore() {
		return stuScore;
	}

	public void setStuScore(String stuScore) {
		this.stuScore = stuScore;
	}

	public String getPaperScore() {
		return paperScore;
	}

	public void setPaperScore(String paperScore) {
		this.paperScore = paperScore;
	}
}
