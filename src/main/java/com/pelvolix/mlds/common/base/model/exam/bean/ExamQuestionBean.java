/*
 * A mutable question that holds both the server's data and the exam page's working state, so one
 * parsed list of these is updated in place as the user answers and as the results are marked.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of an exam paper. typeId is "1" single choice, "2" multiple choice, "3" true/false
 * or "5" open question. answer holds the indexes (into options) of the correct options; for an open
 * question the reference answer is the text of options[0]. index, answered, selectOption,
 * questionContent and rightOrWrong are the page's own state and are not sent by the server.
 */
public class ExamQuestionBean {

	private String my_id;

	/**
	 * Compared as text against "1", "2", "3" and "5"; any other value fits none of the question
	 * types.
	 */
	private String typeId;

	/** question text, may hold HTML */
	private String content;

	/** points the question is worth */
	private String score;

	/**
	 * Starts empty, so a question that arrives without options gives an empty list, not null.
	 */
	private List<ExamOptionBean> options = new ArrayList<ExamOptionBean>();

	/**
	 * Indexes into options: e.g. [0, 2] on a multiple choice question means the first and third
	 * options are correct.
	 */
	private List<Integer> answer = new ArrayList<Integer>();

	/** 1-based number of the question within the whole paper */
	private int index;

	/**
	 * Starts false and is set by the page once an answer is given.
	 */
	private boolean answered;

	/** the last option chosen on a single choice or true/false question */
	private ExamOptionBean selectOption;

	/** the text typed for an open question, "" until something is typed */
	private String questionContent = "";

	/** "right", "wrong" or "abandon" once the result card is built */
	private String rightOrWrong;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<ExamOptionBean> getOptions() {
		return options;
	}

	public void setOptions(List<ExamOptionBean> options) {
		this.options = options;
	}

	public List<Integer> getAnswer() {
		return answer;
	}

	public void setAnswer(List<Integer> answer) {
		this.answer = answer;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public ExamOptionBean getSelectOption() {
		return selectOption;
	}

	public void setSelectOption(ExamOptionBean selectOption) {
		this.selectOption = selectOption;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getRightOrWrong() {
		return rightOrWrong;
	}

	public void setRightOrWrong(String rightOrWrong) {
		this.rightOrWrong = rightOrWrong;
	}
}
