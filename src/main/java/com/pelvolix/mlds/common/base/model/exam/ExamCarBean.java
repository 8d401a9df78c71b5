/*
 * A plain holder that pairs one question type's heading with its questions for the answer card.
 * The list starts empty, so reading it never gives null unless null is set.
 */
package com.pelvolix.mlds.common.base.model.exam;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the answer card: a question type's title and its questions.
 */
public class ExamCarBean {

	private String typeName;

	private List<ExamQuestionBean> examBeans = new ArrayList<ExamQuestionBean>();

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<ExamQuestionBean> getExamBeans() {
		return examBeans;
	}

	public void setExamBeans(List<ExamQuestionBean> examBeans) {
		this.examBeans = examBeans;
	}
}
