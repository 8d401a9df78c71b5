/*
 * Extends the sliding tab strip so that, besides its own page tracking, it forwards each newly
 * selected page index to an optional listener.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelvolix.mlds.common.myview.viewpager.PagerSlidingTabStrip;

/**
 * 话题/专家分类的标签栏：即 PagerSlidingTabStrip，另外把翻到的页告诉页面，
 * 让页面同步左侧话题抽屉的选中状态。
 */
public class CategoryTabStrip extends PagerSlidingTabStrip {

	private OtherControllInteface controllInteface;

	public CategoryTabStrip(Context context) {
		super(context);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 绑定 ViewPager，并在选中页改变时回调 controllInteface
	 */
	public void setViewPager(ViewPager pager, OtherControllInteface controllInteface) {
		// The listener is stored first so it is already set when the pager is attached.
		this.controllInteface = controllInteface;
		setViewPager(pager);
	}

	@Override
	public void onPageSelected(int position) {
		// The parent runs first so the tab highlight updates before the listener; with no listener
		// the strip behaves as the plain one.
		super.onPageSelected(position);
		if (controllInteface != null) {
			controllInteface.controllInteface(position);
		}
	}

	/**
	 * 选中页改变的回调
	 */
	public interface OtherControllInteface {
		void controllInteface(int currentPostion);
	}
}
