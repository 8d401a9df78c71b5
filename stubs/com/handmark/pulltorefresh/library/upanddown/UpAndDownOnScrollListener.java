/*
 * Stand-in for the UpAndDownOnScrollListener of the Android-PullToRefresh copy the app uses
 * (com.handmark.pulltorefresh.library.upanddown, not served by any registry): an AbsListView
 * scroll listener that tells which way the list content is moving. upScroll: the content moves
 * up (the user reads further down the list); downScroll: it moves back down.
 */
package com.handmark.pulltorefresh.library.upanddown;

import android.view.View;
import android.widget.AbsListView;

public class UpAndDownOnScrollListener implements AbsListView.OnScrollListener {

	public interface UPandDownScrollListener {
		void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private final UPandDownScrollListener listener;
	private int lastFirstItem = -1;
	private int lastFirstTop;

	public UpAndDownOnScrollListener(UPandDownScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View first = view.getChildAt(0);
		int top = first == null ? 0 : first.getTop();
		if (lastFirstItem >= 0 && listener != null) {
			if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastFirstTop)) {
				listener.upScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			} else if (firstVisibleItem < lastFirstItem || (firstVisibleItem == lastFirstItem && top > lastFirstTop)) {
				listener.downScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
		lastFirstItem = firstVisibleItem;
		lastFirstTop = top;
	}
}
