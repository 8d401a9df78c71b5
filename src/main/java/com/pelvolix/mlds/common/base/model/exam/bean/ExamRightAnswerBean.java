/*
 * All three parts stay raw JSON text, so each one is parsed separately by its reader, and a part
 * that is missing stays null.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * Answer of viewExamResult: three JSON texts, parsed into ExamRightAnswerDtoBean,
 * ExamRightAnswerPagerBean and ExamRightAnswerResult.
 */
public class ExamRightAnswerBean {

	private String examScoreAnalysisDtoJson;

	private String paperJson;

	private String resultJson;

	public String getExamScoreAnalysisDtoJson() {
		return examScoreAnalysisDtoJson;
	}

	public void setExamScoreAnalysisDtoJson(String examScoreAnalysisDtoJson) {
		this.examScoreAnalysisDtoJson = examScoreAnalysisDtoJson;
	}

	public String getPaperJson() {
		return paperJson;
	}

	public void setPaperJson(String paperJson) {
		this.paperJson = paperJson;
	}

	public String getResultJson() {
		return resultJson;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}
}
