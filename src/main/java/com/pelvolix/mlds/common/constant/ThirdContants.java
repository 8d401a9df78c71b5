/*
 * Appends type and id without URL encoding to RequestTask's share/page address, e.g. type "3" and
 * id "42" end in ?type=3&id=42.
 */
package com.pelvolix.mlds.common.constant;

import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 第三方分享相关常量
 */
public class ThirdContants {

	/**
	 * 分享出去的网页地址：服务器上的分享页，带内容类型和内容 id，
	 * 例如类型 "1" 课程、"2" 学习路径、"3" 文档、"4" 培训班、"5" 调研、"7" 考试、"8" 专题、"9" 直播
	 */
	public static String getUrl(String type, String id) {
		return RequestTask.getUrl("share/page") + "?type=" + type + "&id=" + id;
	}
}
