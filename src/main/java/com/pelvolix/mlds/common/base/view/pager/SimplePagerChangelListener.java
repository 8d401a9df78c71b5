/*
 * All three callbacks are empty, so a subclass that overrides only onPageSelected ignores scroll
 * offsets and scroll state changes.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.support.v4.view.ViewPager;

/**
 * 空实现的页面切换监听，子类只需覆盖用到的方法
 */
public class SimplePagerChangelListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
