package com.pelvolix.mlds.common.base.model.tabpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvolix.mlds.common.base.view.layout.BaseTabImpl;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * pager adapter for tabs; each tab has a BaseTabImpl and its view
 */
public class TabAdapter extends PagerAdapter {

    /**
     * for deal with tab's click events
     */
    private TabAdapterImpl adapterImpl;

    /** for save tab views */
    private List<View> tabViews = new ArrayList<View>();

    /** for save pager views, one view per tab */
    private List<View> pagerViews = new ArrayList<View>();

    /** for save the tab implementations, one per tab */
    private List<BaseTabImpl> tabImpls = new ArrayList<BaseTabImpl>();

    /**
     * Tab views, class names and pages are matched by index, so getTabClassNames() needs at least
     * as many entries as the tab parent has children, or the loop throws.
     */
    public TabAdapter(Context context, TabAdapterImpl impl, TabAdapterBean abBean) {
        adapterImpl = impl;
        for (int i = 0; i < abBean.getTabParent().getChildCount(); i++) {
            // set click event for tab
            abBean.getTabParent().getChildAt(i).setOnClickListener(new TabOnClickListener(i));
            // tabViews, tabImpls and pagerViews all grow in the same loop, so index i refers to
            // the same tab in all three lists.
            tabViews.add(abBean.getTabParent().getChildAt(i));
            // create the tab implementation by class name and load its view

            BaseTabImpl tabImpl = (BaseTabImpl) JavaReflectUtils.createInstance(abBean.getTabClassNames()[i]);
            tabImpl.setTag(abBean.getTabClassNames()[i]);
            tabImpls.add(tabImpl);

            pagerViews.add(tabImpl.loadView(context));
        }
        // Selects the first tab by running its click listener, which sets page 0 and calls
        // initEvent; with no tab children this throws IndexOutOfBoundsException.
        tabViews.get(0).performClick();
    }

    /**
     * to update data
     *
     * @param position
     */
    public void updateTabImpls(int position) {
        // The click moves the pager and calls initEvent before updateView refreshes the data.
        tabViews.get(position).performClick();
        // update data
        tabImpls.get(position).updateView();
    }

    /**
     * to update data, without change tabs position
     *
     * @param position
     */
    public void updateTabImplsNoClick(int position) {
        tabImpls.get(position).updateView();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pagerViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.pagerViews.get(position));
        // The page view itself is the key object, which is why isViewFromObject compares with ==.
        return this.pagerViews.get(position);
    }

    @Override
    public int getCount() {
        // The page count is fixed when the adapter is built; nothing here adds or removes pages
        // afterwards.
        return this.pagerViews.size();
    }

    public List<BaseTabImpl> getBaseTabImpl() {
        return tabImpls;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    private class TabOnClickListener implements View.OnClickListener {

        /** item is one of pagerViews */
        private int item;

        public TabOnClickListener(int _item) {
            this.item = _item;
        }

        @Override
        public void onClick(View v) {
            // Every click, the first automatic one included, calls initEvent again on the tab.
            adapterImpl.setViewPagerItem(this.item);
            // init action and event
            tabImpls.get(item).initEvent();
        }
    }

    /**
     * the interface for tab adapter to deal with click events
     */
    public interface TabAdapterImpl {
        /**
         * deal with tab's click action
         *
         * @param item the view's position
         */
        void setViewPagerItem(int item);
    }
}
