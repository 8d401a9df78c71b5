/*
 * Stand-in for Android-PullToRefresh's OverscrollHelper (com.handmark.pulltorefresh.library, not
 * served by any registry): called from a wrapped view's overScrollBy. When a fling (not a touch,
 * which the pull itself handles) carries the view past an end that the Mode lets refresh, the
 * pull-to-refresh layout springs by the overshoot and back.
 */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

	private OverscrollHelper() {
	}

	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			boolean isTouchEvent) {
		overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
	}

	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, boolean isTouchEvent) {
		if (isTouchEvent || view.isRefreshing()) {
			return;
		}
		boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
		int target = vertical ? scrollY + deltaY : scrollX + deltaX;
		PullToRefreshBase.Mode mode = view.getMode();
		// This stub plays a fixed 200 ms spring for each overshoot. Android-PullToRefresh instead
		// moves its header along with the overscroll and resets once the view is back in range.
		if (target < 0 && mode.allowsStart()) {
			view.bounce(target);
		} else if (target > scrollRange && mode.allowsEnd()) {
			view.bounce(target - scrollRange);
		}
	}
}
