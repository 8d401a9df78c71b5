/*
 * Base for one pull-to-refresh page of topics: it inflates a shared list layout, wires a
 * TopicAdapter to its own list, starts the first load and opens TopicDetailsActivity on a tap.
 * Subclasses give the request URL plus getMenuType and getPagerType, which key the cached
 * TopicBean rows so each page deletes, saves and reloads only its own slice.
 */
package com.pelvolix.mlds.business.topic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**话题
 * @description
 */
public abstract class BaseTopicFragment extends RefreshCarchFragment implements ListCallBack,LoadRequesHandlerCallBack,AdapterView.OnItemClickListener,UpdateBeanInterface{
	protected TopicAdapter adapter;
	protected List list;
	private BasePullToRefreshListView listView;
	protected View baseView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// baseView is set before createObject, so getBaseView already returns the inflated layout
		// while the list view is being built.
		baseView=InflaterUtils.inflater(inflater,R.layout.common_refresh_list);
		createObject();
		return baseView;
	}
	private void createObject() {
		// Adapter and list share one ArrayList, so rows put into list show in the adapter.
		list=new ArrayList();
		adapter=new TopicAdapter(getActivity(), list);
		listView=new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		listView.getListView().setOnItemClickListener(this);
	}
	@Override
	public View getBaseView() {
		return baseView;
	}
	/***************************************保存缓存数据*****************************************/
	@Override
	public void onDestroy() {
		// Only a non-empty list is cached, and this page's old rows are deleted first so they are
		// replaced rather than doubled.
		if(!ListUtils.isEmpty(list)){
			ListCacheUtils.delete(TopicBean.class, getMenuType(), getPagerType());
			ListCacheUtils.saveCache(list, BaseTopicFragment.this);
		}
		super.onDestroy();
	}
	
	@Override
	public Class<?> parseClass() {
		return TopicBean.class;
	}	
	/**
	 * @description 暴露给子类继承的属性
	 */
	public abstract String getMenuType();
	public abstract String getPagerType();
	/**************************************缓存子类实现类**********************************************/
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}
	@Override
	public List getList() {
		return list;
	}
	@Override
	public void updateSaveData(List<?> list,int maxColunm) {
		Collection<TopicBean> dataList=(Collection<TopicBean>) list;
		List<TopicBean> result=new ArrayList<>();
		int i=1;
		for (TopicBean topic : dataList) {
			topic.setCate_type(getMenuType());
			topic.setIndicate_status(getPagerType());
			topic.setSave_cache_user_id(ZXYApplication.getUserId_2());
			topic.setSave_cache_org(ZXYApplication.getLogin_Org());
			// A bean LitePal already stored gets its id reset, so saveAll inserts it as a new row.
			if(topic.isSaved()){
				topic.resetBaseObjId();
			}
			if(i>maxColunm){
				break;
			};
			i++;
			result.add(topic);
		}
		DataSupport.saveAll(result);
	}	
	/**
	 * @description 加载本地缓存数据
	 */
	@Override
	public List loadLocalCache() {
		List dataList =ListCacheUtils.loadLocalCache(TopicBean.class, getMenuType(), getPagerType());
		// The cache reaches the screen only through list; the returned value is null.
		ListCacheUtils.refreshData(list, dataList, listView);
		return null;
	}
	@Override
	public void refreshCarchData(){
		// The flag limits this to one refresh per fragment, and only when the list view reports
		// cached data.
		if(!refreshCarchData){
			if(listView.isHasCarchData()){
				refreshCarchData = true;
				listView.refreshCarchData();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// position runs one ahead of the list index, so the first topic sits at position 1.
		ActivityUtils.startActivity(getActivity(), TopicDetailsActivity.class, (TopicBean)list.get(position-1));
	}
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
    @Override
    public void startParseJson(String result) {
        
    }
    @Override
    public void endParseJson(String result) {
        
    }
	@Override
    public void onSuccess(Map<String, Object> params, String json) {
        
    }
	
}
