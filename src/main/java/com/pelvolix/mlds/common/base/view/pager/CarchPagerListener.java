/*
 * Reacts only to onPageSelected, indexing the shared fragment array by page position.
 */
package com.pelvolix.mlds.common.base.view.pager;

import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;

/**
 * 页面切换时让选中的缓存Fragment刷新数据（先显示缓存，再从服务器刷新）
 */
public class CarchPagerListener extends SimplePagerChangelListener {

	/** 与适配器共用的Fragment数组，未创建的位置为null */
	private RefreshCarchFragment[] fragments;

	public CarchPagerListener(RefreshCarchFragment[] fragments) {
		// The array is kept by reference, so fragments the adapter stores later are seen.
		this.fragments = fragments;
	}

	@Override
	public void onPageSelected(int position) {
		// Out-of-range positions and a missing array are ignored instead of throwing.
		if (fragments == null || position < 0 || position >= fragments.length) {
			return;
		}
		RefreshCarchFragment fragment = fragments[position];
		// Only a fragment whose view is built has its list controller ready.
		if (fragment != null && fragment.getView() != null) {
			fragment.refreshCarchData();
		}
	}
}
