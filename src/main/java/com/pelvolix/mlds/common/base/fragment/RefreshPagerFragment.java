/*
 * Abstract base that joins a tab pager with a tag grid over the view from getBaseView().
 * onCreateView builds a TagController and a BaseTabsPagerDir on that view and starts on tab 1. A
 * page listener then makes position 0 open the tag grid through tabPageOnclick, while any other
 * position hides the grid if it is showing. Grid item clicks go to the subclass's reLoad, and the
 * grid's parent button returns to the previous tab.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.business.community.controller.TagController;
import com.pelvolix.mlds.business.community.controller.TagOnClickListener;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * 分类的刷新PagerFragment
 */
public abstract class RefreshPagerFragment extends BaseFragment implements TabsPagerCallBack, TagOnClickListener {
	/**
	 * Subclasses need this set before onCreateView, because the page listener is handed the array
	 * that this field refers to at that moment.
	 */
	protected RefreshCarchFragment[] fragments;
	private BaseTabsPagerDir tabPager;
	private TagController tagController;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getBaseView() is called for both the tag controller and the pager, so both work on
		// whatever view it returns.
		tagController = new TagController(getActivity(), getBaseView(), this);
		
		tabPager = new BaseTabsPagerDir(getBaseView(), this);
		// The listener is attached after this call, so selecting tab 1 at creation does not run
		// the position-0 grid logic.
		tabPager.setCurrentItem(1);
		tabPager.setOnPageChangeListener(new CarchPagerListener(fragments){
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					tagController.tabPageOnclick();
				}else{
					if(tagController.getGv().getVisibility() == View.VISIBLE){
						tagController.dissDir(true);
					}
				}
				// The super call comes after the grid handling so that CarchPagerListener's own
				// page handling still runs for every position.
				super.onPageSelected(position);
			}
		});
		
		// The view returned is the one from BaseFragment, not the one from getBaseView().
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * ListView 设为显示在顶部
	 * @param listView
	 */
	public void reshListView(PullToRefreshListView listView){
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置只能下拉刷新
		// The list is set to pull-from-start only, its refreshing state is set to false, and it is
		// scrolled back to row 0.
		listView.setRefreshing(false);
		listView.getRefreshableView().setSelection(0);//listview显示在顶部
	}
	
	/**
	 * 回到上一个Tab位置
	 */
	public void reBackLastPosition() {
		// The previous tab's styling is restored before switching back, so the tab indicator
		// matches the page shown.
		tabPager.setLastTabStyples();
		tabPager.setCurrentItem(tabPager.getLastPositon());
	}
	
	/**
	 * 获得基础将要显示的View
	 * @return
	 */
	public abstract View getBaseView();
	
	/**
	 * 获得GridView的点击
	 */
	@Override
	public void onClick(View v, Object data) {
		// data is cast to CommunityTagBean; any other type would throw ClassCastException.
		reLoad((CommunityTagBean)data);
	}

	/**
	 * 获得GridView的父亲点击按钮
	 */
	@Override
	public void onParentClick(View v) {
		reBackLastPosition();
	}

	/**
	 * GridView的Item点击
	 * @param data
	 */
	public abstract void reLoad(CommunityTagBean data);
}
