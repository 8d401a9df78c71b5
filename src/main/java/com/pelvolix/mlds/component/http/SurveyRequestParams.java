/*
 * Builds the survey_id request map through the inherited keyParams.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

public class SurveyRequestParams extends BaseRequestParams {

	public static Map<String, Object> surveyDetail(String surveyId) {
		return keyParams("survey_id", surveyId);
	}

}
