/*
 * Holds one category of the older search: totalRow is the full count for that category and list is
 * the current page's items. list starts as an empty ArrayList, so getList() stays non-null until
 * setList(null) is called, and totalRow defaults to 0.
 */
package com.pelvolix.mlds.business.search.bean;

import java.util.ArrayList;

/**
 * 旧全站搜索里一个类别的结果：本页的条目和该类别的总条数
 */
public class SearchListBean {
	private int totalRow;
	private ArrayList<SearchTypeBean> list = new ArrayList<SearchTypeBean>();

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public ArrayList<SearchTypeBean> getList() {
		return list;
	}

	public void setList(ArrayList<SearchTypeBean> list) {
		this.list = list;
	}
}
