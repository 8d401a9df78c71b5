/*
 * Provides a pull-to-refresh question list that a subclass completes with the request URL, the
 * parameters and its menu and pager types. onCreateView inflates the shared layout, then builds
 * the list, the AskAdapter and the BasePullToRefreshListView. The list view calls back here for
 * the view, bean class, adapter and list, and fills the list with AskBean entries. A tap opens the
 * question details with the tapped bean.
 */
package com.pelvolix.mlds.business.ask.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.adapter.AskAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表基类：下拉刷新的问题列表，点击进入问题详情。
 * 子类给出请求地址、参数和列表类型。
 */
public abstract class BaseAskFragment extends RefreshCarchFragment implements ListCallBack,
		AdapterView.OnItemClickListener {
	protected View baseView;
	/**
	 * Filled by the list view and read by onItemClick, where an entry's index is its list position
	 * minus one.
	 */
	protected List list;
	protected AskAdapter adapter;
	protected BasePullToRefreshListView listView;
	/** 按标签筛选（目录中选中的标签id），空为全部 */
	protected String searchTag = "";
	/** 是否为“新回答”页：该页的问题突出显示回答数 */
	protected boolean isNewRepyTab = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The list view is built from getBaseView, so the layout is inflated first.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		createObject();
		return baseView;
	}

	private void createObject() {
		// isNewRepyTab is read here only once, so a subclass must set it before onCreateView runs;
		// changing it later does not recolour the list.
		list = new ArrayList();
		adapter = new AskAdapter(getActivity(), list, isNewRepyTab);
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		listView.getListView().setOnItemClickListener(this);
	}

	/**
	 * 设置查找的标签
	 */
	public void setSearchTag(String searchTag) {
		// Only stored here. It takes effect through the request parameters a subclass builds from
		// it on the next load.
		this.searchTag = searchTag;
	}

	public PullToRefreshListView getPullRefreshListView() {
		// Valid only after onCreateView, since listView is built there.
		return listView.getmPullRefreshListView();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public Class<?> parseClass() {
		return AskBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	/** 问答列表没有本地缓存 */
	@Override
	public List loadLocalCache() {
		return null;
	}

	/** 没有缓存数据，切换到本页时无需刷新 */
	@Override
	public void refreshCarchData() {
	}

	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts its header as position 0.
		ActivityUtils.startActivity(getActivity(), AskQuestionDetailsActivity.class, (AskBean) list.get(position - 1));
	}

	@Override
	public String setMobclickAgentName() {
		// All subclasses return this same name unless they override it.
		return "MainScreen";
	}

	/** 列表类型（待解决、已解决、我的、收藏） */
	public abstract String getMenuType();

	/** 列表中的页面类型（最新、最热、我的问题、我的回答、新回答） */
	public abstract String getPagerType();
}
