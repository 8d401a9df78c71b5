/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library,
 * not served by any registry): a pull-to-refresh ListView. The refresh header sits inside the
 * list as its first header row, so item positions in click listeners start at 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		// The header always moves into the list here. The library does this only when its list
		// extras option is on, which is its default, and it also wraps a footer indicator for
		// pulling from the end.
		moveHeaderIntoList();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		moveHeaderIntoList();
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		moveHeaderIntoList();
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		moveHeaderIntoList();
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	/** The header indicator becomes the list's first (unselectable) header row. */
	private void moveHeaderIntoList() {
		((ViewGroup) mHeaderIndicator.getParent()).removeView(mHeaderIndicator);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(mHeaderIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		getRefreshableView().addHeaderView(frame, null, false);
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
