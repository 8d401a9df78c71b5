/*
 * Builds the request map for one news item: the sid plus the item's id under the key "id".
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

public class NewsRequestParams extends BaseRequestParams {
	/**
	 * 获取资讯详情
	 * @param id
	 * @return
	 */
	public static Map<String, Object> newsDetail(String id) {
		Map<String, Object> map = sidParams();
		map.put("id", id);
		return map;
	}
}
