/*
 * Wraps a GridViewWithHeaderAndFooter in the pull-to-refresh library's adapter-view base, so a
 * grid that can carry header and footer views supports pull-to-refresh. createRefreshableView
 * builds the inner grid and picks a subclass by SDK level. The inner classes send empty-view
 * handling and overscroll back to this wrapper.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.hqft.mlds.business.main.R;

/**
 * Displays a GridView which responds to Pull-to-Refresh events. <br/>
 * GridView基于PullToRefreshAdapterViewBase，一些前提和限制见PullToRefreshAdapterViewBase。
 *
 */
public class PullToRefreshAdapterGridViewWithFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {


    public PullToRefreshAdapterGridViewWithFooter(Context context) {
        super(context);
    }

    public PullToRefreshAdapterGridViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterGridViewWithFooter(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterGridViewWithFooter(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        // Pull gestures are tracked on the vertical axis only.
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected final GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView;
        // From SDK 9 on, the subclass that overrides overScrollBy is used so the library can react
        // to overscroll; older platforms lack that method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gridView = new InternalGridViewSDK9(context, attrs);
        } else {
            gridView = new InternalGridView(context, attrs);
        }
        // A fixed id lets the inner grid be found by id and have its view state saved by the
        // framework.
        gridView.setId(R.id.gridview);
        return gridView;
    }

    class InternalGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Public calls go to the wrapper, which places the empty view in its own layout. The
            // library reaches the grid's own method through setEmptyViewInternal, so the two calls
            // do not loop.
            PullToRefreshAdapterGridViewWithFooter.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class InternalGridViewSDK9 extends InternalGridView {

        public InternalGridViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The grid's own overscroll result is kept and returned unchanged. The helper call
            // only lets the wrapper start a pull when the grid overscrolls.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshAdapterGridViewWithFooter.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }
}
