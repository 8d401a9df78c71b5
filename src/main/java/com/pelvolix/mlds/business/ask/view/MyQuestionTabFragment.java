/*
 * Holds three ask lists in a swiping tab pager, with titles read from a string-array resource.
 * onCreateView builds the adapter and the three-slot fragments array, then creates a BaseTabsPager
 * with this class as its TabsPagerCallBack; the pager gets the adapter back through setAdapter.
 * getItem creates each list lazily and caches it in a field and in fragments. Selecting a page
 * calls refresh on the matching list, so switching to tabs 0–2 reloads that tab from page 1.
 */
package com.pelvolix.mlds.business.ask.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 我的问题
 */
public class MyQuestionTabFragment extends BaseFragment implements
		TabsPagerCallBack {
	
	private View baseView;
	private BaseTabsPager baseTabsPager;
	private RefreshCarchFragment[] fragments;
	
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;//Tabs适配器

	private MyQuestionPagerFragment myQuestionFragment;//我的问题
	private MyQuestionAnswerPagerFragment myQuestionReplyFragment;//我的回答
	private MyQuestionNewPagerFragment myQuestionNewFragment;//新回答
	
	//默认加载为第一个
	public int selectIndex = 0;
	public int getSelectIndex() {
		return selectIndex;
	}
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		// A pager that is built already moves to the tab at once.
		if (baseTabsPager != null) baseTabsPager.setCurrentItem(selectIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = LayoutInflater.from(getActivity()).inflate(
		    R.layout.common_pager_sliding_tab_trisp, null);
		// This runs before BaseTabsPager is created, so the adapter returned by setAdapter already
		// exists by then.
		initView();
		//fragments,不被回收 三个
		fragments = new RefreshCarchFragment[3];
		// The pager is created after the fragments array exists, so a getItem call it triggers can
		// store into the array.
		baseTabsPager = new BaseTabsPager(baseView, this);
		// The pager opens on selectIndex, which defaults to 0.
		baseTabsPager.setCurrentItem(selectIndex);
		//切换页面时刷新对应列表
		baseTabsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		    @Override
			public void onPageSelected(int position) {
                // Positions follow getItem: 0 is MyQuestionNewPagerFragment, 1 is
                // MyQuestionPagerFragment and 2 is MyQuestionAnswerPagerFragment. Any other
                // position does nothing.
                if(position == 0){
                	myQuestionNewFragment.refresh();
                } else if (position == 1) {
                	myQuestionFragment.refresh();
                } else if (position == 2) {
                	myQuestionReplyFragment.refresh();
                }
            }
		    @Override
			public void onPageScrollStateChanged(int arg0) {
			}
		    @Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		return baseView;
	}

	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.ask_my_question_pager_tabs);
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
	
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/**
	 * Tab切换的适配器
	 */
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] tabTitles) {
			super(fm, tabTitles);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// Each fragment is built only on the first request for its position. Later calls
				// return the same instance, so onPageSelected refreshes the very fragment the
				// pager shows.
				if (myQuestionNewFragment == null) {
					myQuestionNewFragment = new MyQuestionNewPagerFragment();
					fragments[position] = myQuestionNewFragment;
				}
				return myQuestionNewFragment;
			case 1:
				if (myQuestionFragment == null) {
					myQuestionFragment = new MyQuestionPagerFragment();
					fragments[position] = myQuestionFragment;
				}
				return myQuestionFragment;
			case 2:
				if (myQuestionReplyFragment == null) {
					myQuestionReplyFragment = new MyQuestionAnswerPagerFragment();
					fragments[position] = myQuestionReplyFragment;
				}
				return myQuestionReplyFragment;
			default:
				// There is no fragment for any position other than 0–2.
				return null;
			}
		}
	}
}
