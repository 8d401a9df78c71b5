/*
 * Builds one page of a paged module view. The constructor inflates the layout named by the module
 * config and finds the list or grid inside it. It then fills that view with one page's slice of
 * the module data. The adapter class is chosen at run time by reflection from the config. Clicks
 * are turned from page-local positions into positions across all pages and then passed to the
 * config's listener. The constructor order matters: inflate must run before initView looks up the
 * view, and initView must run before setItemView sets the adapter.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.home.bean.ModelPagerBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.myview.listview.MyHeightListView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ModelViewPagerItem extends RelativeLayout implements OnItemClickListener{
	private Context mContext;
	private SimpleBaseAdapter adapter;
	
	private ModelBean modelBean;							//模块配置类
	private ModelPagerBean typeBean;	//模块数据类
	private int currentPage;
	/**
	 * Declared as the raw AdapterView so the inflated layout can supply either a GridView or a
	 * ListView under the same id.
	 */
	private AdapterView listView;
	
	public ModelViewPagerItem(Context context,ModelBean model,ModelPagerBean pagerType,int currentPage) {
		super(context);
		this.mContext = context;
		this.modelBean = model;
		this.typeBean = pagerType;
		this.currentPage = currentPage;
		
		LayoutInflater.from(mContext).inflate(modelBean.getLayout(), this, true);
		this.initView();
		this.setItemView();
	}
	
	private void initView(){
		listView = (AdapterView)findViewById(R.id.modelViews);
		listView.setFocusable(false);
		// The column count is applied only to a GridView and only when it is positive; otherwise
		// the count set in the layout stays.
		if(modelBean.getColumnsNumber()>0 && listView instanceof GridView){
			((GridView)listView).setNumColumns(modelBean.getColumnsNumber());
		}
		
	}
	
	/***
	 * 设置界面数据
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private void setItemView() {
		
		// The list is passed to getAdapter while still empty, and the loop below fills it before
		// setAdapter attaches the adapter.
		List datas = new ArrayList();
		adapter = this.getAdapter(datas);
		int pageNumber = typeBean.getCurrentPage();
		int itemCount = typeBean.getPageSizes();
		// Page numbers count from 1. For example, page 2 with 6 items per page gives start 6 and
		// end 12; with 10 data items, end is clamped to 10, so items 6 to 9 are shown.
		int start = (pageNumber-1) * itemCount;
		int end = itemCount + start ;
		if(end>typeBean.getDatas().size()){
			end = typeBean.getDatas().size();
		}
		for (int i = start; i < end; i++) {
			datas.add(typeBean.getDatas().get(i));
		}
		listView.setAdapter(adapter);  
		listView.setOnItemClickListener(this);
		if(listView instanceof android.widget.ListView){
			listView.setSelection(130);
		}
		// Only the custom list subclass gets its height fixed to the sum of its rows.
		if(listView instanceof MyHeightListView){
			setListViewHeightBasedOnChildren((android.widget.ListView)listView);
		}
		
	}
	
	/***
	 * 获取适配器
	 * @param modelList 需要展示的数据
	 * @return
	 * 
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	protected SimpleBaseAdapter getAdapter(List modelList){
		// Stays null if the adapter class has no public (Context, List) constructor or if
		// construction throws; the exception is only printed.
		SimpleBaseAdapter adapter = null;
		try {
			Class<?>[] argsType = new Class<?>[] {
				Context.class,
				List.class
				};
			Constructor<?> constr = modelBean.getAdapterClass().getConstructor(argsType);
			adapter = (SimpleBaseAdapter) constr.newInstance(new Object[]{mContext,modelList});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(modelBean.getModelListener()!=null){
			// Maps the clicked row back to its index across all pages, using this item's page
			// number and the config's page item size; position 3 on page 2 with 6 items per page
			// reports 9.
			modelBean.getModelListener().setItemClickListener(parent, view, position+(currentPage-1)*modelBean.getPageItemSize(), id);
		}
	}
	
	/**
	 * Builds every row the adapter produces and measures it, then sets the list's layout height to
	 * the total so all rows fit without the list's own scrolling.
	 */
	private void setListViewHeightBasedOnChildren(android.widget.ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);  
            // Zero measure specs mean UNSPECIFIED with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Adds one divider for each gap between rows plus a fixed 65 pixels; three rows of 100
        // with divider 2 give 300 + 4 + 65 = 369.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+65;  
        listView.setLayoutParams(params);
    }

}
