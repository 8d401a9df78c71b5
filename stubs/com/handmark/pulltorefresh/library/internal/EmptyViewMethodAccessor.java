/*
 * Stand-in for Android-PullToRefresh's EmptyViewMethodAccessor (com.handmark.pulltorefresh.
 * library.internal, not served by any registry): implemented by a wrapped list view whose
 * setEmptyView goes to its pull-to-refresh layout, which places the empty view and then sets it
 * on the list itself through setEmptyViewInternal.
 */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
