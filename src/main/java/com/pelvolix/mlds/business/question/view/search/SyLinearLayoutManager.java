/*
 * Measures the RecyclerView from its items, which lets it size itself to its content. onMeasure
 * measures each item in turn through measureScrapChild. For a vertical layout it adds up item
 * heights and takes the width from item 0; for a horizontal layout it adds up widths and takes the
 * height from item 0. An EXACTLY spec then overrides the computed size on that axis. Layout itself
 * is left to LinearLayoutManager.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    private static final int CHILD_WIDTH = 0;
    private static final int CHILD_HEIGHT = 1;
    private static final int DEFAULT_CHILD_SIZE = 100;
    private final int[] childDimensions = new int[2];
    private boolean         hasChildSize;
    private int             childSize;
    /**
     * A scratch buffer reused for every item and every measure pass: index 0 holds width plus
     * horizontal margins, index 1 holds height plus vertical margins.
     */
    private int[] mMeasuredDimension = new int[2];

    {
        childSize = DEFAULT_CHILD_SIZE;
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every adapter item is bound and measured on each pass, so the cost grows with the item
        // count.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                measureScrapChild(recycler, i,
                        widthSpec,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);
            }catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // Example for a vertical list: items 40, 60 and 50 px tall, margins included, give a
            // height of 150, and the width is item 0's width.
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }

        }

        // The empty cases fall through and do nothing, so AT_MOST keeps the summed size and does
        // not clamp it to the spec size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        // With an AT_MOST height of 100 and items summing to 150, the height stays 150; only
        // EXACTLY replaces it with heightSize.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(widthSpec, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // The view is fetched from the recycler, which binds it to this position, and is returned
        // to the pool by recycleView once measured, so real layout can reuse it.
        View view = recycler.getViewForPosition(position);
        if(view!=null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The child's height spec is derived from the given spec, less the vertical padding,
            // and the item's own layout height.
            int childheightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childheightSpec);
            // Margins are added here so that the sums in onMeasure include the space between
            // items.
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Delegates unchanged, so children are laid out by LinearLayoutManager.
        super.onLayoutChildren(recycler, state);
    }
}
