/*
 * The paper is held only as raw text, so every reader parses questionJson itself to reach the
 * typeMap.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * A test paper. questionJson is the paper's question data as JSON text, holding the "typeMap"
 * (question type id to its questions).
 */
public class ExamRightAnswerPagerBean {

	private String questionJson;

	public String getQuestionJson() {
		return questionJson;
	}

	public void setQuestionJson(String questionJson) {
		this.questionJson = questionJson;
	}
}
