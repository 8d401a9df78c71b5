/*
 * Mutable query state for the goods grid: every condition starts as an empty string and paging
 * starts at page 1 with 10 items, so a fresh instance asks for the first ten goods with no filter
 * and no sort.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * The conditions of the first page's goods request (mall/findGoodsByType): class, point range,
 * sort ("asc"/"desc", or "" for none) and page. Empty strings mean no condition.
 */
public class FirstPageRequestBean {

	private String type_id = "";
	/**
	 * Bounds are kept as text, so "" means unbounded rather than 0.
	 */
	private String minPoint = "";
	private String maxPoint = "";
	private String timeSort = "";
	private String pointSort = "";
	/**
	 * Items per page; with the default 10 and pageNumber 3 the request covers items 21 to 30.
	 */
	private int pageSize = 10;
	private int pageNumber = 1;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getMinPoint() {
		return minPoint;
	}

	public void setMinPoint(String minPoint) {
		this.minPoint = minPoint;
	}

	public String getMaxPoint() {
		return maxPoint;
	}

	public void setMaxPoint(String maxPoint) {
		this.maxPoint = maxPoint;
	}

	public String getTimeSort() {
		return timeSort;
	}

	public void setTimeSort(String timeSort) {
		this.timeSort = timeSort;
	}

	public String getPointSort() {
		return pointSort;
	}

	public void setPointSort(String pointSort) {
		this.pointSort = pointSort;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
