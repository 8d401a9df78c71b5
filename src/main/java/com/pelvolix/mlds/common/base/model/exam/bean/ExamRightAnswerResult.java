/*
 * Keeps the result as raw JSON text and parses contentJson with fastjson each time getContentJson
 * is called, so repeated calls build new objects.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import com.alibaba.fastjson.JSON;

/**
 * The user's result of a finished exam. answerJson holds "answerMap" (question id to the answer
 * given); contentJson holds "questionScoreMap" (question id to the score got). Both arrive as JSON
 * (text or object); contentJson is kept as text and read through getContentJson.
 */
public class ExamRightAnswerResult {

	private String answerJson;

	private String contentJson;

	public String getAnswerJson() {
		return answerJson;
	}

	public void setAnswerJson(String answerJson) {
		this.answerJson = answerJson;
	}

	/**
	 * @return the parsed content, or null when there is none
	 */
	public ContentJson getContentJson() {
		// Null or empty text gives null without trying a parse, so callers have to check the
		// result.
		if (contentJson == null || contentJson.length() == 0) {
			return null;
		}
		// The text is parsed again on every call, and questionScoreMap stays text that needs a
		// second parse.
		return JSON.parseObject(contentJson, ContentJson.class);
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	public static class ContentJson {

		/** question id to score, as JSON text */
		private String questionScoreMap;

		public String getQuestionScoreMap() {
			return questionScoreMap;
		}

		public void setQuestionScoreMap(String questionScoreMap) {
			this.questionScoreMap = questionScoreMap;
		}
	}
}
