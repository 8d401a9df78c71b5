/*
 * Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase (com.handmark.pulltorefresh.
 * library, not served by any registry): PullToRefreshBase for list-like views. It passes the
 * adapter, item click and scroll listeners on to the wrapped view, places an empty view over it,
 * and is ready to pull when the first (or last) item is fully in view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/**
	 * Shows emptyView over the wrapped view whenever its adapter is empty (the view takes it out of
	 * any parent it had).
	 */
	public final void setEmptyView(View emptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (mEmptyView != null && mEmptyView != emptyView && mEmptyView.getParent() == wrapper) {
			wrapper.removeView(mEmptyView);
		}
		if (emptyView != null && emptyView.getParent() != wrapper) {
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			// This stub always makes the empty view fill the wrapper. Android-PullToRefresh keeps
			// the width, height and gravity from the empty view's own layout params, and centres
			// it when it has none.
			wrapper.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		T view = getRefreshableView();
		if (view instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) view).setEmptyViewInternal(emptyView);
		} else {
			view.setEmptyView(emptyView);
		}
		mEmptyView = emptyView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		ListAdapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		ListAdapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		int last = view.getLastVisiblePosition();
		if (last < view.getCount() - 1) {
			return false;
		}
		View lastChild = view.getChildAt(last - view.getFirstVisiblePosition());
		return lastChild != null && lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
