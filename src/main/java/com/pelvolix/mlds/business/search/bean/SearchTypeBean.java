/*
 * Adds only a content string to NewSearchTypeBean, so an older result carries every field of a new
 * result plus that excerpt.
 */
package com.pelvolix.mlds.business.search.bean;

/**
 * 旧搜索页（SearchActivity 和“更多”页）的一条结果：新搜索的结果项加上内容摘要 content
 */
public class SearchTypeBean extends NewSearchTypeBean {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
