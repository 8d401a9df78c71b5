/*
 * Describes how one home module is shown: its layout, its adapter type, its paging and grid sizes,
 * its title and "more" target, its item data and its tap callback. It holds configuration only.
 * Whatever builds the module reads these values, creates the adapter from adapterClass, and
 * forwards taps to modelListener.
 */
package com.pelvolix.mlds.business.home.bean;

import com.pelvolix.mlds.business.home.view.ModelListener;

import java.util.List;

/**
 * How a home module shows its items: the layout holding the list or grid (id modelViews), the adapter class
 * (with a (Context, List) constructor), items a page, grid columns, whether the title row and the page
 * indicator show, the title, the "more" target (class name, title, url type), the items and the click listener.
 */
public class ModelBean {
	/**
	 * Items per page; 0 until set, so callers must give a positive count before paging.
	 */
	private int pageItemSize;
	/**
	 * Layout resource id, 0 until set.
	 */
	private int layout;
	/**
	 * Held as a Class rather than an adapter instance, so no adapter exists until a caller builds
	 * one from it. A class without the expected constructor fails only at that point.
	 */
	private Class<?> adapterClass;
	/**
	 * Starts true, so the title row shows unless setNeedTitleView(false) is called. needIndicator,
	 * in contrast, starts false.
	 */
	private boolean needTitleView = true;
	private int columnsNumber;
	private boolean needIndicator;
	private String titleName;
	private String className;	// screen opened by "more"
	private String title;	// title of that screen
	private String urlType;	// list kind for that screen
	/**
	 * A wildcard list, so any bean type fits. Readers must cast the items back to the type the
	 * chosen adapter expects.
	 */
	private List<?> dataLists;
	/**
	 * Null until set; the module then has no tap handling.
	 */
	private ModelListener modelListener;

	public int getPageItemSize() {
		return pageItemSize;
	}

	public void setPageItemSize(int pageItemSize) {
		this.pageItemSize = pageItemSize;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public Class<?> getAdapterClass() {
		return adapterClass;
	}

	public void setAdapterClass(Class<?> adapterClass) {
		this.adapterClass = adapterClass;
	}

	public boolean isNeedTitleView() {
		return needTitleView;
	}

	public void setNeedTitleView(boolean needTitleView) {
		this.needTitleView = needTitleView;
	}

	public int getColumnsNumber() {
		return columnsNumber;
	}

	public void setColumnsNumber(int columnsNumber) {
		this.columnsNumber = columnsNumber;
	}

	public boolean isNeedIndicator() {
		return needIndicator;
	}

	public void setNeedIndicator(boolean needIndicator) {
		this.needIndicator = needIndicator;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public List<?> getDataLists() {
		return dataLists;
	}

	public void setDataLists(List<?> dataLists) {
		this.dataLists = dataLists;
	}

	public ModelListener getModelListener() {
		return modelListener;
	}

	public void setModelListener(ModelListener modelListener) {
		this.modelListener = modelListener;
	}

}
