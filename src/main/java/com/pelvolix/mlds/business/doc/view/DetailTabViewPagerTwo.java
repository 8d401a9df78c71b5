/*
 * Tab pager that matches DetailTabViewPager except that its single tab flag names DetailDisView.
 * When a page is selected, it makes the activity's bottom bar visible, recolours the tab labels
 * with the skin colours for selected and normal tabs, and passes the position to updateTabView.
 */
package com.pelvolix.mlds.business.doc.view;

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

public class DetailTabViewPagerTwo extends TabViewPager{

	private DocDetailActivity activity;
	
	
	public DetailTabViewPagerTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (!(context instanceof DocDetailActivity)) {
			return ;
		}
		activity = (DocDetailActivity) context;
		
	}
	
	@Override
	protected int getTabChildLayout() {
		return R.layout.doc_view_detail_tab;
	}

	@Override
	protected String[] getTabFlags() {
		// A single flag, so this pager holds one tab only.
		return new String[]{"com.pelvolix.mlds.business.doc.view.DetailDisView"};
	}

	/**
	 * Ignores the given flag and selects the first tab.
	 */
	public void updateTabView(String flag) {
		updateTabView(0);
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {

			@Override
			public void onPageSelected(int position) {

				activity.getTabBottomView().setVisibility(View.VISIBLE);
				
				int i = 0;
				// Walks the tab views in order, so that the index lines up with the selected
				// position.
				for(View tabChild : DetailTabViewPagerTwo.this.tabChildViews) {

					if (i == position) {
						((TextView)tabChild).setTextColor(
							ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_pre_color")));
					} else {
						((TextView)tabChild).setTextColor(
							ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_nor_color")));
					}
	
					i++ ;
				}
				
				DetailTabViewPagerTwo.this.updateTabView(position);
			}
		};
	}
}
