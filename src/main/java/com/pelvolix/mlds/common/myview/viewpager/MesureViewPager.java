/*
 * Sizes a ViewPager to its tallest page when the parent does not fix its height. Each child is
 * measured with unbounded height, the largest measured height becomes an EXACTLY spec, and
 * ViewPager's own measuring then runs with that spec.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容的ViewPager：高度未指定时取最高的页面的高度
 */
public class MesureViewPager extends ViewPager {

	public MesureViewPager(Context context) {
		super(context);
	}

	public MesureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Only pages that are currently attached as children are measured, and they get
				// the pager's own width spec, so the height can change as pages are added or
				// removed.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// With no children the height comes out as 0.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
