/*
 * Wraps its height to the first adapter item when the parent does not give an exact height.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向列表，高度未指定时取第一个条目的高度
 */
public class MesureHoriListView extends HorizontalListView {

	public MesureHoriListView(Context context) {
		super(context);
	}

	public MesureHoriListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY || mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// A fresh view for item 0 is measured with unlimited height. For example, an 80px item
		// with 5px top and bottom padding gives 90, cut to 60 under an AT_MOST limit of 60. Width
		// is kept from super.onMeasure.
		View child = mAdapter.getView(0, null, this);
		child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}

}
