/*
 * A RelativeLayout that forces its height to equal its width. It first measures itself at the
 * default size for the given specs, then measures its children with an exact spec built from that
 * width and used for both dimensions.
 */
package com.pelvolix.mlds.common.picture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout{

	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// Read after setMeasuredDimension, so this is the view's own default width taken from the
		// parent's spec.
		int childWidthSize = getMeasuredWidth();//拿到父容器的宽度
		// 高度和宽度一样
		widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
				View.MeasureSpec.EXACTLY);
		// Passing the width spec twice makes the measured height equal the width, so a 240px
		// column yields a 240×240 cell.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
}
