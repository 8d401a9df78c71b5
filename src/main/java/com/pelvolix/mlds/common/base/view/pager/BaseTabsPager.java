/*
 * Finds the pager and tab strip in baseView, gives the pager the callback's adapter once in the
 * constructor, and links the strip to it so the tabs follow the adapter's titles.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.viewpager.PagerSlidingTabStrip;

/**
 * 带标签栏的ViewPager：页面来自回调提供的Fragment适配器，标签栏显示适配器的标题。
 * baseView 中需有 R.id.tabs（PagerSlidingTabStrip）和 R.id.pager（ViewPager）。
 */
public class BaseTabsPager {
	protected ViewPager pager;
	protected PagerSlidingTabStrip tabStrip;
	/** 外部设置的页面切换监听，再次设置时替换 */
	private ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * @param baseView 含标签栏和ViewPager的布局
	 * @param callBack 提供适配器，调用前适配器须已创建
	 */
	public BaseTabsPager(View baseView, TabsPagerCallBack callBack) {
		pager = (ViewPager) baseView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.tabs);
		// The adapter is set only here; its count also fixes how many pages stay alive, so later
		// count changes do not update that limit.
		pager.setAdapter(callBack.setAdapter());
		// 保留所有页面：调用方会访问适配器中的每个Fragment（如搜索时刷新每个标签页）
		pager.setOffscreenPageLimit(pager.getAdapter().getCount());
		tabStrip.setViewPager(pager);
	}

	/**
	 * 设置页面切换监听（替换之前设置的监听，标签栏自身的监听不受影响）
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only the previously stored listener is removed, so listeners added elsewhere, such as
		// BaseTabsPagerDir's, stay; passing null just clears it.
		if (pageChangeListener != null) {
			pager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = listener;
		if (listener != null) {
			pager.addOnPageChangeListener(listener);
		}
	}

	/** 切换到指定页 */
	public void setCurrentItem(int position) {
		pager.setCurrentItem(position);
	}

	public ViewPager getPager() {
		return pager;
	}

	public PagerSlidingTabStrip getTabStrip() {
		return tabStrip;
	}
}
