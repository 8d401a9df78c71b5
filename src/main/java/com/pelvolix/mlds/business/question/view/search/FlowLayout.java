/*
 * Adds no behaviour to the common FlowLayout: its three constructors only pass their arguments up.
 * The two-argument one is the constructor Android calls when inflating this class from XML.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局（标签换行排列），同 common.myview.layout.FlowLayout
 */
public class FlowLayout extends com.pelvolix.mlds.common.myview.layout.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
