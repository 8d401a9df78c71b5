/*
 * Bundles what a paged list needs into one holder: the request URL and parameters, the bean class
 * that replies are parsed into, the list that collects items, the adapter that shows them and the
 * view that hosts the list. It has no logic of its own, so each field is read back exactly as it
 * was set.
 */
package com.pelvolix.mlds.common.base.dao;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 一个分页列表所需的数据：请求地址、请求参数、解析的实体类、数据源、适配器和所在布局。
 * 由SimpleFragmentController交给分页列表控件使用。
 */
public class SimpleFragmentDao {
	private String requestUrl;
	private Map<String, Object> params;
	private Class<?> jsonBean;
	private List<Object> list;
	private BaseAdapter adapter;
	private View baseView;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public Class<?> getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(Class<?> jsonBean) {
		this.jsonBean = jsonBean;
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public View getBaseView() {
		return baseView;
	}

	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}
}
