/*
 * Offers the same measuring behavior under this package; both constructors pass straight to the
 * listview version.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的GridView，高度撑开显示全部条目（同listview包的NoScrollGridView）
 */
public class NoScrollGridView extends com.pelvolix.mlds.common.myview.listview.NoScrollGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
