/*
 * Supplies a FragmentPagerAdapter whose page count and tab titles both come from one title array,
 * so subclasses only supply the fragment for each position.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolix.mlds.common.utils.ArrayUtils;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	String[] tabTitles;

	/**
	 * @param fm
	 * @param tabTitles
	 *            tab显示标题
	 */
	public BaseFragmentPagerAdapter(FragmentManager fm, String[] tabTitles) {
		super(fm);
		this.tabTitles = tabTitles;
	}

	/**
	 * The position is not range-checked against the array, so an index past its end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if (ArrayUtils.isEmpty(tabTitles)) {
			return "";
		}
		return tabTitles[position];
	}

	/**
	 * The page count equals the title count, so every page needs a title.
	 */
	@Override
	public int getCount() {
		if (ArrayUtils.isEmpty(tabTitles)) {
			return 0;
		}
		return tabTitles.length;
	}

}
