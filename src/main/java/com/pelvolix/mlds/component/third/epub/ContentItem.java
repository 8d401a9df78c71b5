/*
 * Immutable node of the contents tree built by EpubManipulator.toContentItems. url is null for an
 * entry without a resource, and the children list given there is never null, only possibly empty.
 */
package com.pelvolix.mlds.component.third.epub;

import java.util.List;

/**
 * One entry of a book's table of contents: its title, the url of the page (file:// url of the
 * extracted page, with the anchor if any) and its sub-entries.
 */
public class ContentItem {
	private final String title;
	private final String url;
	private final List<ContentItem> children;

	public ContentItem(String title, String url, List<ContentItem> children) {
		this.title = title;
		this.url = url;
		this.children = children;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public List<ContentItem> getChildren() {
		return children;
	}
}
