/*
 * A LinearLayout that ignores linear ordering and places its children in rows of three. onMeasure
 * forces every child to 80×40 dp and sizes itself to the rows plus 10 dp gaps. onLayout then uses
 * the first child's measured size for every cell and spreads the leftover width into four equal
 * gaps, so it depends on onMeasure having run first.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolix.mlds.common.utils.DisplayUtils;

public class TextViewFlowLayout extends LinearLayout {
	private Context context;

	public TextViewFlowLayout(Context context) {
		super(context);
		this.context = context;
	}

	public TextViewFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TextViewFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// Places the children in a grid of three equally spaced columns.
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Width available to the columns, in this view's own coordinates.
		int maxRight = right - left;

		int childCount = getChildCount();
		int childLeft = 0;
		int childTop = 0;
		int childWidth = 0;


		// With no children there is nothing to place.
		View itemView = getChildAt(0);
		if (itemView == null) {
			return;
		}
		int childWith = itemView.getMeasuredWidth();
		int childHeight = itemView.getMeasuredHeight();
		int childLeftPadding = childWith / 2;
		int childTopPadding = childHeight / 2;
		// Leftover width split into four gaps: for 1080 px and 240 px cells, (1080-720)/4 = 90,
		// giving columns at 90, 420 and 750.
		int paddingHorizontal = (maxRight - 3 * childWith) / 4;
		int paddingVertical = 10;
		int row = 1;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// Each row's top is (row-1) times (cell height + 10 dp); with 120 px cells and a 30 px
			// gap, row 2 starts at 150.
			childTop = (row - 1) * childTopPadding * 2 + (row - 1)
					* DisplayUtils.dip2px(context, paddingVertical);
			int childBottom = childTop + childTopPadding * 2;
			switch (i % 3) {
			case 0:
				childLeft = paddingHorizontal;
				// childWidth actually holds the right edge passed to layout: left plus the cell
				// width, rounded down to an even number.
				childWidth = childLeftPadding * 2 + childLeft;
				break;
			case 1:
				childLeft = childWith + paddingHorizontal * 2;
				childWidth = childLeftPadding * 2 + childLeft;
				break;
			case 2:
				childLeft = childWith * 2 + paddingHorizontal * 3;
				childWidth = childLeftPadding * 2 + childLeft;
				// The row advances only after the third column is placed.
				row++;
				break;
			}
			childView.layout(childLeft, childTop, childWidth, childBottom);
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width comes straight from the spec size, whatever its mode.
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = 0;
		int childWidth;
		int childHeight;

		int childCount = getChildCount();

		int itemInCol = 3;

		// Row count is the ceiling of childCount/3, for example 7 children give 3 rows.
		if (childCount % itemInCol == 0) {
			measureHeight = (childCount / itemInCol);
		} else {
			measureHeight = (childCount / itemInCol + 1);
		}

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			childWidth = MeasureSpec.makeMeasureSpec(
					DisplayUtils.dip2px(context, 80),
					MeasureSpec.EXACTLY);
			childHeight = MeasureSpec.makeMeasureSpec(
					DisplayUtils.dip2px(context, 40),
					MeasureSpec.EXACTLY);
			childView.measure(childWidth, childHeight);
		}

		if (getChildAt(0) != null) {
			// Height is rows × cell height plus (rows-1) gaps: 3 rows of 120 px with 30 px gaps
			// give 420.
			measureHeight = measureHeight * getChildAt(0).getMeasuredHeight()
					+ (measureHeight - 1) * DisplayUtils.dip2px(context, 10);
			System.out.println("<---测量完毕 宽:" + measureWidth + " 高:"
					+ measureHeight);
			setMeasuredDimension(measureWidth, measureHeight);
		} else {
			setMeasuredDimension(measureWidth, 0);
		}

	};

}
