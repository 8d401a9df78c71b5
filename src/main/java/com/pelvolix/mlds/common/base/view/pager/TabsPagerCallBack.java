package com.pelvolix.mlds.common.base.view.pager;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;

/**
 * Tab页回调：提供ViewPager的适配器
 */
public interface TabsPagerCallBack {

	/** 返回ViewPager要用的适配器，调用时适配器须已创建 */
	BaseFragmentPagerAdapter setAdapter();
}
