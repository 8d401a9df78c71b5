/*
 * A bean for the start check of an exam: a go or no-go code with its messages, the time left, the
 * paper, and the exam's own settings nested in ExamInfoDto.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * Answer of getExamInfo. code "1" means the exam may start (unless errorMsg is set); msg and
 * errorMsg are shown otherwise. paperType "1" is a paper that only the student may see.
 * surplusTime is the remaining time in seconds.
 */
public class ExamInfoBean {

	/**
	 * This is a string, so callers compare it with equals("1") rather than as a number.
	 */
	private String code;

	private String msg;

	private String errorMsg;

	private String paperType;

	private String paperPoolId;

	/**
	 * This is in seconds, while ExamInfoDto.testTime is in minutes: 90 here is a minute and a half
	 * left, whatever the exam's length.
	 */
	private int surplusTime;

	/**
	 * The paper whose questionJson carries the typeMap of questions.
	 */
	private ExamRightAnswerPagerBean paper;

	private ExamInfoDto examInfoDto;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getPaperType() {
		return paperType;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public String getPaperPoolId() {
		return paperPoolId;
	}

	public void setPaperPoolId(String paperPoolId) {
		this.paperPoolId = paperPoolId;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public ExamRightAnswerPagerBean getPaper() {
		return paper;
	}

	public void setPaper(ExamRightAnswerPagerBean paper) {
		this.paper = paper;
	}

	public ExamInfoDto getExamInfoDto() {
		return examInfoDto;
	}

	public void setExamInfoDto(ExamInfoDto examInfoDto) {
		this.examInfoDto = examInfoDto;
	}

	/**
	 * The exam's own data. testTime is the exam length in minutes; viewResultStyle is "1" score
	 * only, "2" own answers, "3" right answers.
	 */
	public static class ExamInfoDto {

		private String my_id;

		private String name;

		/**
		 * This is in minutes, e.g. 60; multiply it by 60 before comparing it with surplusTime,
		 * which is in seconds.
		 */
		private int testTime;

		/**
		 * This is a text code, so any value other than "1", "2" or "3" matches none of the result
		 * styles.
		 */
		private String viewResultStyle;

		private String showResultRule;

		/**
		 * Kept as the server's text; nothing in this bean parses it.
		 */
		private String endTime;

		public String getMy_id() {
			return my_id;
		}

		public void setMy_id(String my_id) {
			this.my_id = my_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getTestTime() {
			return testTime;
		}

		public void setTestTime(int testTime) {
			this.testTime = testTime;
		}

		public String getViewResultStyle() {
			return viewResultStyle;
		}

		public void setViewResultStyle(String viewResultStyle) {
			this.viewResultStyle = viewResultStyle;
		}

		public String getShowResultRule() {
			return showResultRule;
		}

		public void setShowResultRule(String showResultRule) {
			this.showResultRule = showResultRule;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
