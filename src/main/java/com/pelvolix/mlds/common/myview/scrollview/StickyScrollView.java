/*
 * Keeps a view pinned to the top while the content scrolls past it. Each layout collects the views
 * under the single content child whose String tag contains STICKY_TAG. Each layout and scroll then
 * picks the view to pin and its vertical offset, and dispatchDraw paints an extra copy of it at
 * the top of the visible area. Touches starting on that copy are shifted into content coordinates
 * so that the real view receives them.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 吸顶的ScrollView：内容里tag包含"sticky"的视图滚动到顶部后停在顶部显示，
 * 下一个吸顶视图到达时把它推上去。停在顶部时的点击交给该视图处理。
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";

	/**
	 * Rebuilt on every layout, in depth-first order.
	 */
	private ArrayList<View> stickyViews = new ArrayList<View>();
	private View currentlyStickingView;
	/**
	 * Zero or negative: how far the pinned copy is pushed up by the next sticky view.
	 */
	private float stickyViewTopOffset;
	/**
	 * Decided on ACTION_DOWN and kept for the rest of that gesture.
	 */
	private boolean redirectTouchesToStickyView;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		stickyViews.clear();
		if (getChildCount() > 0) {
			findStickyViews(getChildAt(0));
		}
		doTheStickyThing();
	}

	private void findStickyViews(View view) {
		Object tag = view.getTag();
		// A match stops the descent, so sticky views nested inside a sticky view are not found.
		if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
			stickyViews.add(view);
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findStickyViews(group.getChildAt(i));
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		doTheStickyThing();
	}

	/**
	 * 找出当前应停在顶部的视图以及被下一个吸顶视图推上去的距离
	 */
	private void doTheStickyThing() {
		View viewThatShouldStick = null;
		View approachingView = null;
		for (View v : stickyViews) {
			if (v.getVisibility() != View.VISIBLE) {
				continue;
			}
			// Top of v relative to the visible top edge; zero or less means it has scrolled past
			// the top.
			int viewTop = getTopForViewRelativeOnlyChild(v) - getScrollY() + getPaddingTop();
			if (viewTop <= 0) {
				// Among views already past the top, the one lowest in the content wins.
				if (viewThatShouldStick == null || viewTop > getTopForViewRelativeOnlyChild(viewThatShouldStick)
						- getScrollY() + getPaddingTop()) {
					viewThatShouldStick = v;
				}
			} else {
				// Among views still below the top, the nearest one is the next to arrive.
				if (approachingView == null || viewTop < getTopForViewRelativeOnlyChild(approachingView)
						- getScrollY() + getPaddingTop()) {
					approachingView = v;
				}
			}
		}
		if (viewThatShouldStick != null) {
			// For example, a 40px pinned view with the next one 25px below the top gives an offset
			// of -15, so the copy moves up as the next view arrives.
			stickyViewTopOffset = approachingView == null ? 0 : Math.min(0,
					getTopForViewRelativeOnlyChild(approachingView) - getScrollY() + getPaddingTop()
							- viewThatShouldStick.getHeight());
		} else {
			stickyViewTopOffset = 0;
		}
		if (viewThatShouldStick != currentlyStickingView) {
			currentlyStickingView = viewThatShouldStick;
		}
		// Redraws on every call so that the overlay follows each scroll step.
		invalidate();
	}

	private int getTopForViewRelativeOnlyChild(View v) {
		// Sums tops up the parent chain until it reaches the content child or this view, giving a
		// position in content coordinates.
		int top = v.getTop();
		while (v.getParent() != null && v.getParent() != getChildAt(0) && v.getParent() != this) {
			v = (View) v.getParent();
			top += v.getTop();
		}
		return top;
	}

	private int getLeftForViewRelativeOnlyChild(View v) {
		int left = v.getLeft();
		while (v.getParent() != null && v.getParent() != getChildAt(0) && v.getParent() != this) {
			v = (View) v.getParent();
			left += v.getLeft();
		}
		return left;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentlyStickingView != null) {
			canvas.save();
			// The translation places the copy at the top of the visible area, which sits at
			// getScrollY in content coordinates.
			canvas.translate(getPaddingLeft() + getLeftForViewRelativeOnlyChild(currentlyStickingView),
					getScrollY() + stickyViewTopOffset + getPaddingTop());
			// Clipping from -stickyViewTopOffset hides the part that has been pushed above the top
			// edge.
			canvas.clipRect(0, -stickyViewTopOffset, currentlyStickingView.getWidth(),
					currentlyStickingView.getHeight());
			currentlyStickingView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The pinned area spans the view's width at its content x, and its height plus the
			// negative offset from the top.
			redirectTouchesToStickyView = currentlyStickingView != null
					&& ev.getY() <= currentlyStickingView.getHeight() + stickyViewTopOffset
					&& ev.getX() >= getLeftForViewRelativeOnlyChild(currentlyStickingView)
					&& ev.getX() <= getLeftForViewRelativeOnlyChild(currentlyStickingView)
							+ currentlyStickingView.getWidth();
		} else if (currentlyStickingView == null) {
			// If the pinned view goes away mid-gesture, redirection stops.
			redirectTouchesToStickyView = false;
		}
		// The shift is top minus scroll minus offset. For example, pinned top 300, scroll 350,
		// offset 0 and touch y 10 give y -40, which the scroll view maps back to content y 310,
		// inside the real view.
		if (redirectTouchesToStickyView) {
			// 把触摸点移到吸顶视图在内容中的实际位置
			ev.offsetLocation(0, -1 * ((getScrollY() + stickyViewTopOffset)
					- getTopForViewRelativeOnlyChild(currentlyStickingView)));
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Undoes the shift from dispatchTouchEvent so that the scroll view's own drag handling
		// sees on-screen coordinates.
		if (redirectTouchesToStickyView && currentlyStickingView != null) {
			ev.offsetLocation(0, (getScrollY() + stickyViewTopOffset)
					- getTopForViewRelativeOnlyChild(currentlyStickingView));
		}
		return super.onTouchEvent(ev);
	}

}
