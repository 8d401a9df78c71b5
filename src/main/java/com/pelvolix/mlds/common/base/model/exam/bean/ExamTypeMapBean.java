/*
 * A plain wrapper whose list starts empty, so a type with no questions gives an empty list rather
 * than null unless null is set.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a paper's typeMap: the questions of one question type.
 */
public class ExamTypeMapBean {

	private List<ExamQuestionBean> questions = new ArrayList<ExamQuestionBean>();

	public List<ExamQuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(List<ExamQuestionBean> questions) {
		this.questions = questions;
	}
}
