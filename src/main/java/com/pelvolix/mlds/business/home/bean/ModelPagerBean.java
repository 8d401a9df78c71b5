/*
 * Describes one page of a paged home module. It only stores the page numbers and the shared item
 * list; it computes no slice itself.
 */
package com.pelvolix.mlds.business.home.bean;

import java.util.List;

/**
 * One page of a home module pager: its number (from 1) of pageNumber pages, pageSizes items a page,
 * and the whole item list it takes its slice from.
 */
public class ModelPagerBean {
	private int modelType;
	private int pageNumber;
	private int pageSizes;
	/**
	 * Counted from 1. With pageSizes 4, page 2 covers datas indices 4 to 7, and the last page may
	 * hold fewer.
	 */
	private int currentPage;
	/**
	 * The whole list shared by every page, not just this page's slice.
	 */
	private List<?> datas;

	public int getModelType() {
		return modelType;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSizes() {
		return pageSizes;
	}

	public void setPageSizes(int pageSizes) {
		this.pageSizes = pageSizes;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<?> getDatas() {
		return datas;
	}

	public void setDatas(List<?> datas) {
		this.datas = datas;
	}

}
