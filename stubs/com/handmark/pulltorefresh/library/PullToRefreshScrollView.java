/*
 * Stand-in for Android-PullToRefresh's PullToRefreshScrollView (com.handmark.pulltorefresh.
 * library, not served by any registry; the app uses a copy with a fading action bar): a
 * pull-to-refresh ScrollView. The child given in XML or by addView goes into the ScrollView. An
 * action bar view bound with bindingActionBar gets a background (setActionBarBgDrawable) that is
 * transparent while the ScrollView is at its top and turns opaque as it scrolls down by the fading
 * offset (setFadingOffset).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	private View mActionBar;
	private Drawable mActionBarBg;
	private int mFadingOffset;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// This is always a plain ScrollView with no pulling on overscroll, and its id becomes
		// NO_ID. The library instead uses an overscroll-aware subclass on Android 2.3 and later,
		// and gives it R.id.scrollview.
		ScrollView scrollView = new ScrollView(context, attrs) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				updateActionBarFade();
			}
		};
		// it took this layout's id from the XML attributes; only the outer layout keeps it
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		return child != null && scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}

	/** The scroll distance over which the action bar background goes from clear to opaque. */
	public void setFadingOffset(int offset) {
		mFadingOffset = offset;
		updateActionBarFade();
	}

	/** The action bar view whose background follows the scrolling. */
	public void bindingActionBar(View actionBar) {
		mActionBar = actionBar;
		if (mActionBarBg != null) {
			mActionBar.setBackground(mActionBarBg);
		}
		updateActionBarFade();
	}

	public View getActionBar() {
		return mActionBar;
	}

	/** Gives the bound action bar this background, faded by the current scroll. */
	public void setActionBarBgDrawable(Drawable drawable) {
		mActionBarBg = drawable == null ? null : drawable.mutate();
		if (mActionBar != null) {
			mActionBar.setBackground(mActionBarBg);
		}
		updateActionBarFade();
	}

	private void updateActionBarFade() {
		if (mActionBarBg == null) {
			return;
		}
		int scrollY = getRefreshableView().getScrollY();
		int alpha = mFadingOffset <= 0 ? 255 : Math.max(0, Math.min(255, scrollY * 255 / mFadingOffset));
		mActionBarBg.setAlpha(alpha);
	}
}
