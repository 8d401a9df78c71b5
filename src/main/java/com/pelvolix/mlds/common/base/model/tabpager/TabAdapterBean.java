/*
 * A read-only pair given to TabAdapter; the array is returned as stored, so its entries line up by
 * index with the tab views inside tabParent.
 */
package com.pelvolix.mlds.common.base.model.tabpager;

import android.view.ViewGroup;

/**
 * What TabAdapter builds its pages from: the layout holding the tab views, and for each tab (by
 * index) the class name of the BaseTabImpl that makes its page.
 */
public class TabAdapterBean {

	private ViewGroup tabParent;
	private String[] tabClassNames;

	public TabAdapterBean(ViewGroup tabParent, String[] tabClassNames) {
		this.tabParent = tabParent;
		this.tabClassNames = tabClassNames;
	}

	public ViewGroup getTabParent() {
		return tabParent;
	}

	public String[] getTabClassNames() {
		return tabClassNames;
	}
}
