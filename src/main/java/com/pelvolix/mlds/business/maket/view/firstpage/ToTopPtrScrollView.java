/*
 * Vertical pull-to-refresh wrapper around a ToTopScrollView. createRefreshableView builds the
 * inner scroll view and gives it a fixed id. The two readiness checks compare its scroll offset
 * with the top and bottom of its first child. The inner SDK 9 ScrollView class forwards
 * over-scroll deltas to OverscrollHelper.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;

public class ToTopPtrScrollView extends PullToRefreshBase<ToTopScrollView> {

	public ToTopPtrScrollView(Context context) {
		super(context);
	}

	public ToTopPtrScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToTopPtrScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public ToTopPtrScrollView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ToTopScrollView createRefreshableView(Context context,
			AttributeSet attrs) {
		ToTopScrollView scrollView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new ToTopScrollView(context, attrs);
		} else {
			scrollView = new ToTopScrollView(context, attrs);
		}

		// Android saves and restores view state only for views that have an id.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ToTopScrollView scrollView = getRefreshableView();
		
		
		View scrollViewChild = scrollView.getChildAt(0);
		if (null != scrollViewChild) {
			// Ready once scrolled to the bottom: with a 3000 px child and a 1000 px wrapper,
			// scrollY must reach 2000. With no child it is never ready.
			return scrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}

		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends ScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The superclass runs first to keep normal over-scroll and its return value; the
			// helper then gets the same deltas with the computed range.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			OverscrollHelper.overScrollBy(ToTopPtrScrollView.this, deltaX,
					scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

			return returnValue;
		}

		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Range is the child height minus the inner height, floored at 0: 3000 - (1000 -
				// padding) gives 2000 with no padding.
				scrollRange = Math.max(0, child.getHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}

}
