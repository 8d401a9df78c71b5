/*
 * Holds the paging state of a list reply: the page number, the page size, the total pages and the
 * total rows. All four are plain ints that read as 0 when they are absent from the JSON.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 分页参数：当前页码、每页条数、总页数、总条数（列表接口返回的data里带这些字段）
 */
public class PageMgrBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRow;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	@Override
	public String toString() {
		// Prints all four values for logging, for example "PageMgrBean [pageNumber=1, pageSize=10,
		// totalPage=3, totalRow=25]".
		return "PageMgrBean [pageNumber=" + pageNumber + ", pageSize=" + pageSize
				+ ", totalPage=" + totalPage + ", totalRow=" + totalRow + "]";
	}
}
