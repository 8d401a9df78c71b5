/*
 * Tab pager for the course detail screen with a single tab, built from the DetailDirView class
 * name. Its page-change listener reshows the bottom bar, shows the exam view only on page 0, and
 * recolors the tab labels from the skin resources.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.utils.CPResourceUtil;

public class DetailTabViewPager extends TabViewPager {
	private CourseDetailActivity activity;

	public DetailTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		this.activity = (CourseDetailActivity) context;
	}

	@Override
	protected int getTabChildLayout() {
		return R.layout.course_view_detail_tab;
	}

	@Override
	protected String[] getTabFlags() {
		return new String[] { "com.pelvolix.mlds.business.course.view.DetailDirView" };
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int selectedPosition) {
				// Passes through DetailTabBottomView's setVisibility, which has no effect before
				// its showView has run.
				activity.getTabBottomView().setVisibility(View.VISIBLE);
				if (selectedPosition == 0) {
					activity.getExamView().setVisibility(View.VISIBLE);
				} else {
					activity.getExamView().setVisibility(View.GONE);
				}
				int position = 0;
				// position counts alongside the loop so only the selected tab gets the pressed
				// color; each tab child must be a TextView for the cast.
				for (View tabChild : tabChildViews) {
					if (position == selectedPosition) {
						((TextView) tabChild)
								.setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil
										.getColorId("tab_menu_pre_color")));
					} else {
						((TextView) tabChild)
								.setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil
										.getColorId("tab_menu_nor_color")));
					}
					position++;
				}

				updateTabView(selectedPosition);
			}
		};
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * 更新页面
	 */
	public void updateTabView(String tabFlag) {
		// The flag is ignored and tab 0 is always refreshed, matching the one entry in
		// getTabFlags.
		this.updateTabView(0);
	}

	public DetailDirView getDetailDirView() {
		// Relies on tab 0 being the DetailDirView named in getTabFlags.
		return (DetailDirView) getTabView(0);
	}

}
