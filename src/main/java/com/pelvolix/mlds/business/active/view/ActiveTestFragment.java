/*
 * Builds a two-page tab pager whose pages TabsFragmentAdapter creates only when the pager asks for
 * them. Each created page is also stored in fragments at its position, and this is how remenber
 * and onRefreshComplete reach the lists. Tab index 0 is the in-progress list and index 1 the past
 * one, so the page order must match the status mapping in showremenber.
 */
package com.pelvolix.mlds.business.active.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * The activities tab of the main screen: two tabs, activities in progress and past ones, each an
 * ActiveFragment tagged with its tab title.
 */
public class ActiveTestFragment extends SimpleFragment implements TabsPagerCallBack {

	private TabsFragmentAdapter adapter;
	/**
	 * A slot stays null until the pager asks for its page.
	 */
	private RefreshCarchFragment[] fragments;
	private BaseTabsPager pager;

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		String[] tabTitles = { ResourceUtils.getString(R.string.active_fragment_wonderful_in_str),
				ResourceUtils.getString(R.string.active_fragment_wonderful_review_str) };
		// The array is made before the adapter that writes to it and the page listener that reads
		// it.
		fragments = new RefreshCarchFragment[tabTitles.length];
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
		pager = new BaseTabsPager(baseView, this);
		pager.setOnPageChangeListener(new CarchPagerListener(fragments));
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	/**
	 * Shows the tab of the given list status ("1" in progress, "2" past) and reloads its list.
	 */
	public void remenber(String status) {
		showremenber(status);
		ActiveFragment fragment = shownFragment();
		if (fragment != null) {
			fragment.reload();
		}
	}

	/**
	 * Shows the tab of the given list status ("1" in progress, "2" past).
	 */
	public void showremenber(String type) {
		if (pager != null) {
			// Status "2" selects tab 1; anything else, null included, selects tab 0. Does nothing
			// before initEvent has built the pager.
			pager.setCurrentItem("2".equals(type) ? 1 : 0);
		}
	}

	/**
	 * Ends the refreshing state of the lists.
	 */
	public void onRefreshComplete() {
		if (fragments == null) {
			return;
		}
		for (RefreshCarchFragment fragment : fragments) {
			// Pages not yet created, or whose view is not built, are skipped.
			if (fragment != null && fragment.getView() != null) {
				((ActiveFragment) fragment).refreshComplete();
			}
		}
	}

	/** The list of the tab shown, null while its view is not built. */
	private ActiveFragment shownFragment() {
		if (pager == null) {
			return null;
		}
		// The pager's current index is used directly as the array index. This holds because both
		// follow the order of tabTitles.
		RefreshCarchFragment fragment = fragments[pager.getPager().getCurrentItem()];
		return fragment != null && fragment.getView() != null ? (ActiveFragment) fragment : null;
	}

	private class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
		private String[] tabTitles;

		TabsFragmentAdapter(FragmentManager fm, String[] tabTitles) {
			super(fm, tabTitles);
			this.tabTitles = tabTitles;
		}

		@Override
		public Fragment getItem(int position) {
			ActiveFragment fragment = new ActiveFragment();
			fragment.setFragTag(tabTitles[position]);
			// Keeps a reference so the host can reach the page later by its position.
			fragments[position] = fragment;
			return fragment;
		}
	}
}
