/*
 * Tracks the last selected page other than 0 through its own page listener; callers read it with
 * getLastPositon and reselect that page after rebuilding the tabs.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.view.View;

/**
 * 第一个标签是分类（目录）入口的Tab页：选中第0页时打开分类，关闭分类后回到之前的内容页。
 * 记录最后一个选中的内容页（非0页）。
 */
public class BaseTabsPagerDir extends BaseTabsPager {
	/** 最后选中的内容页位置 */
	private int lastPosition;

	public BaseTabsPagerDir(View baseView, TabsPagerCallBack callBack) {
		super(baseView, callBack);
		// If the pager starts on page 0, page 1 is taken as the content page to return to.
		lastPosition = pager.getCurrentItem() == 0 ? 1 : pager.getCurrentItem();
		// Added before any caller listener, so when page 0 is chosen the callers still read the
		// content tab that was shown before it.
		pager.addOnPageChangeListener(new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int position) {
				if (position != 0) {
					lastPosition = position;
				}
			}
		});
	}

	/** 最后选中的内容页位置 */
	public int getLastPositon() {
		return lastPosition;
	}

	/**
	 * 重新生成标签（分类标签的标题可能已改变），再由 setCurrentItem(getLastPositon()) 选中上一个内容页
	 */
	public void setLastTabStyples() {
		// Only rebuilds the strip's tabs; the current page is not changed here.
		tabStrip.notifyDataSetChanged();
	}
}
