/*
 * Puts topicId under key "id" in the caller's map, changing and returning that same map.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

public class TopicRequestParams extends BaseRequestParams {
	public static Map<String, Object> detailsList(
			Map<String,Object> params, String topicId) {
		params.put("id", topicId);
		return params;
	}

}
