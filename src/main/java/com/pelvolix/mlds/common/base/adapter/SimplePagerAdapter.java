/*
 * Pages a ViewPager through a caller-owned list of views. instantiateItem attaches the view at a
 * position and destroyItem detaches it, and the view itself serves as the page key. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager drop
 * all its pages and re-add them from the current list.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的ViewPager适配器；列表可在外部清空重填后调用notifyDataSetChanged
 */
public class SimplePagerAdapter extends PagerAdapter {
	private List<View> views;

	public SimplePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A page view may still sit in the pager after the list was refilled.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt on every notifyDataSetChanged, since the list changes in place.
		return POSITION_NONE;
	}
}
