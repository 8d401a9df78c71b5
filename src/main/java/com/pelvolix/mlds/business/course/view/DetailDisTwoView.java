/*
 * Hosts a tab pager with a single tab, registered by the class name of the discussion view, and
 * inflates each tab header from the course detail tab layout. When a page is selected, it
 * recolours every tab header from the skin resources. The header whose counter equals the selected
 * position gets the pressed colour, and the rest get the normal colour. The position is then
 * passed on to updateTabView.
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

public class DetailDisTwoView extends TabViewPager {

    private CourseDetailActivity activity;

    public DetailDisTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The activity reference is kept only when the view is inflated inside a course detail
        // screen; in any other context it stays null.
        if (context instanceof CourseDetailActivity) activity = (CourseDetailActivity) context;
    }

    @Override
    protected String[] getTabFlags() {
        return new String[]{
                DetailDisView.class.getName(),};
    }

    @Override
    protected int getTabChildLayout() {
        return R.layout.course_view_detail_tab;
    }


    @Override
    protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new SimplePagerChangelListener() {
            @Override
            public void onPageSelected(int position) {
                int index = 2;
                // Each tab child is cast to TextView, so a tab layout whose root is any other view
                // type throws ClassCastException here.
                for (View v : tabChildViews) {
                    if (index == position) {
                        ((TextView) v).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_pre_color")));
                    } else {
                        ((TextView) v).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_nor_color")));
                    }
                    index++;
                }
                updateTabView(position);
            }
        };
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Passes tab index 0 to the index overload whatever flag is given.
     */
    public void updateTabView(String flag) {
        updateTabView(0);
    }

    /**
     * 获取目录视图
     */
    public DetailDirView getDetailDirView() {
        return (DetailDirView) getTabView(0);
    }
}
