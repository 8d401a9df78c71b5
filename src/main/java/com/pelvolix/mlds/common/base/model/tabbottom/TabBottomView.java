/*
 * An abstract horizontal bar that inflates its subclass's layout into itself in the constructor
 * and leaves click handling to an adapter. showView makes the bar visible and calls
 * getBottomAdapter. The adapter that call creates wires a click listener onto each child of a
 * given parent and passes that child's index to myClick.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description: 底部View的封装（点击按钮时转到对应的Fragment或Activity）
 *@param mContext
 */
public abstract class TabBottomView extends LinearLayout{
	protected Context mContext;

	public TabBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// getLayout is called from the constructor, before subclass fields are initialised, so its
		// result must not depend on them.
		LayoutInflater.from(context).inflate(getLayout(), this, true);
	}
	
	public void showView(){
		setVisibility(View.VISIBLE);
		// The returned adapter is not kept; creating it is what attaches the listeners.
		getBottomAdapter();
	}
	
	protected abstract int getLayout();
	protected abstract TabBottomAdapter getBottomAdapter();
	
	protected abstract class TabBottomAdapter {
		protected List<ViewGroup> bottomViews =  new ArrayList<ViewGroup>();

		public TabBottomAdapter(final SimpleActivity activity, final ViewGroup parent) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				// Each listener keeps its own index, so myClick receives 0 for the first child, 1
				// for the second, and so on.
				parent.getChildAt(i).setOnClickListener(new BottomOnClickListener(i) {
							@Override
							public void onClick(View view) {
								myClick(item, view);
							}
						});
				// Every child must be a ViewGroup, or this cast throws after that child's listener
				// is already set.
				bottomViews.add((ViewGroup) parent.getChildAt(i));
			}
		}

		/**
		 *@Description: 自定义对应的onClick
		 *@param position
		 *@param view
		 *@return: void
		 */
		protected abstract void myClick(int position, View view);

		abstract class BottomOnClickListener implements OnClickListener {
			protected int item;
			public BottomOnClickListener(int item) {
				this.item = item;
			}
		}
	}
}
