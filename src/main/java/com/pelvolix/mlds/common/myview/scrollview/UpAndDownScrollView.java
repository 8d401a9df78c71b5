/*
 * Tells a listener the vertical scroll direction on every change, and once more each time the
 * direction changes.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动方向的ScrollView：UP(1)为内容往回滚向顶部，DOWN(16)为内容往下滚向底部。
 * scrollOritention在每次滚动时回调，scrollOnceOritention只在方向改变时回调一次。
 */
public class UpAndDownScrollView extends ScrollView {

	public static final int UP = 1;
	public static final int DOWN = 16;

	private ScrollListener scrollListener;
	/**
	 * Starts at 0, which matches neither direction, so the first scroll always triggers
	 * scrollOnceOritention.
	 */
	private int lastOrientation;

	public UpAndDownScrollView(Context context) {
		super(context);
	}

	public UpAndDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Changes that are horizontal only are ignored, as is every change when no listener is
		// set.
		if (scrollListener == null || t == oldt) {
			return;
		}
		// A smaller new top means the content moved back toward its start.
		int orientation = t < oldt ? UP : DOWN;
		scrollListener.scrollOritention(orientation);
		if (orientation != lastOrientation) {
			lastOrientation = orientation;
			scrollListener.scrollOnceOritention(orientation);
		}
	}

	public interface ScrollListener {
		void scrollOritention(int l);

		void scrollOnceOritention(int l);
	}

}
