/*
 * Scroll listener for an AbsListView whose two callbacks are both empty, so attaching it changes
 * nothing about scrolling.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.widget.AbsListView;

public class FirstPageGVOnScollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
