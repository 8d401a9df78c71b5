/*
 * Feeds a pull-to-refresh teacher list by answering the list view's ListCallBack queries with the
 * request URL, the live id parameter, the bean class to parse into, the adapter and the backing
 * list. The constructor stores its inputs, then initUI builds the list view and starts its first
 * load.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.adapter.GengseeTeacherAdapter;
import com.pelvolix.mlds.business.live.bean.GenseeTeacherBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 讲师列表tab
 */
public class TeacherTabView implements ListCallBack {

	protected View baseView;
	protected Context context;
	//讲师
	protected List teacherList;
	protected GengseeTeacherAdapter gengseeTeacherAdapter;
	//讲师列表
	protected BasePullToRefreshListView teacherLv;
	
	/**
	 * Live whose my_id is sent as the id parameter; the constructor assigns it before initUI
	 * starts loading.
	 */
	protected LiveBean bean;

	public TeacherTabView(Context context,View baseView,LiveBean bean){
		this.baseView = baseView;
		this.context = context;
		this.bean = bean;
		
		initUI();
	}
	
	/**
	 * The list and adapter are created before the list view, which receives this callback and
	 * starts loading in the same method; the same list object goes to the adapter and is returned
	 * by getList.
	 */
	public void initUI(){
		//讲师
		teacherList = new ArrayList();
		gengseeTeacherAdapter = new GengseeTeacherAdapter(context, teacherList);
		teacherLv = new BasePullToRefreshListView(context, this,PullToRefreshBase.Mode.BOTH);
		teacherLv.fristLoadRequest();
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("gensee/getGenseeTeacherList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds the id to the map it receives and returns that same map.
		params.put("id", bean.getMy_id());
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return GenseeTeacherBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return gengseeTeacherAdapter;
	}

	@Override
	public void startParseJson(String json) {
		
	}

	@Override
	public void endParseJson(String json) {
		
	}

	@Override
	public List getList() {
		return teacherList;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public List loadLocalCache() {
		// Returns null, offering no cached list.
		return null;
	}

	
}
