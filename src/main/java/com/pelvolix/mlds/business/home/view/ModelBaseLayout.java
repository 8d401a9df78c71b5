/*
 * Base class for one home-page content block: it owns a ModelViewPager child and a ModelBean that
 * describes how the block's data is shown. Callers set the title and the "more" target, then call
 * setView with the data and a show type. setView toggles the empty view, then showLayout picks the
 * page size, layout and columns and lets the subclass's setModelOther add its adapter and any
 * layout override. Finally the bean goes to the view pager, which builds the pages, and the
 * subclass also serves as the bean's ModelListener.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public abstract class ModelBaseLayout extends RelativeLayout implements ModelListener {
    /**
     * Show types passed to setView; MODEL_TYPE_DEFAULT and any value outside 1 to 4 fall to the
     * default branch of showLayout.
     */
    protected static final int MODEL_TYPE_DEFAULT = 0;
    protected static final int MODEL_TYPE_HORI = 1;
    protected static final int MODEL_TYPE_LIST = 2;
    protected static final int MODEL_TYPE_TWO = 3;
    protected static final int MODEL_TYPE_FOUR = 4;

    protected ModelBean modelBean;
    /**
     * Last list given to setView, kept even when it is empty; subclasses read it to map a clicked
     * position to an item.
     */
    protected List<?> dataLists;
    protected ModelViewPager viewPager;
    protected Context mContext;

    public ModelBaseLayout(Context context) {
        super(context);
        this.mContext = context;
        setBackgroundColor(ResourceUtils.getColor(R.color.new_my_bgroud));
        // A 10 dp bottom padding separates this block from the next.
        setPadding(0, 0, 0, DisplayUtils.dip2px(mContext, 10));
        modelBean = new ModelBean();
        viewPager = new ModelViewPager(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(params);
        addView(viewPager);
    }

    public void updateTitleName(String titleName) {
        if (modelBean != null) {
            modelBean.setTitleName(titleName);
            // Rebuilds only the title bar; the pages are left as they are.
            viewPager.updateTitleView(modelBean);
        }
    }

    /**
     * These values are read by ModelViewPager.getMoreContent when the title bar's more button is
     * tapped; an empty className makes that tap do nothing.
     */
    public void setMoreClassName(String className, String title, String urlType) {
        modelBean.setClassName(className);
        modelBean.setTitle(title);
        modelBean.setUrlType(urlType);
    }

    public void hideMoreView(int type) {
        viewPager.hideMoreView(type);
    }

    public void setView(List<?> dataLists, int showType) {
        this.dataLists = dataLists;
        // An empty list shows the empty view and returns before any page or adapter is built, so
        // setModelOther does not run for it.
        if (ListUtils.isEmpty(dataLists)) {
            viewPager.getModelPagerLayout().setVisibility(android.view.View.GONE);
            viewPager.getModelEmptyView().setVisibility(android.view.View.VISIBLE);
            return;
        } else {
            viewPager.getModelPagerLayout().setVisibility(android.view.View.VISIBLE);
            viewPager.getModelEmptyView().setVisibility(android.view.View.GONE);
        }
        modelBean.setDataLists(dataLists);
        modelBean.setModelListener(this);
        // showLayout must run before setItemView, since setItemView divides by the page size that
        // showLayout sets.
        showLayout(showType);
        viewPager.setItemView(modelBean);
    }

    private void showLayout(int showType) {
        switch (showType) {
            default:
                // The default and horizontal types put every item on a single page: the page size
                // equals the item count, which is at least 1 here because empty lists returned
                // earlier.
                modelBean.setPageItemSize(dataLists.size());
                modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
                setModelOther(showType);
                break;
            case MODEL_TYPE_HORI:
                modelBean.setPageItemSize(dataLists.size());
                modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
                setModelOther(showType);
                break;
            case MODEL_TYPE_LIST:
                // Example: 7 items in list mode give pages of 3, 3 and 1.
                modelBean.setPageItemSize(3);
                modelBean.setLayout(R.layout.home_model_viewpager_listview_layout);
                setModelOther(showType);
                break;
            case MODEL_TYPE_TWO:
                modelBean.setPageItemSize(2);
                modelBean.setLayout(R.layout.home_model_viewpager_gridview_layout);
                modelBean.setColumnsNumber(2);
                setModelOther(showType);
                break;
            case MODEL_TYPE_FOUR:
                // Four items per page in two columns make a 2x2 grid; 7 items give two pages.
                modelBean.setPageItemSize(4);
                modelBean.setLayout(R.layout.home_model_viewpager_gridview_layout);
                modelBean.setColumnsNumber(2);
                setModelOther(showType);
                break;
        }

    }

    /**
     * Called by showLayout after the base page size and layout are set, so a layout set here
     * overrides the base one; subclasses set the adapter class here.
     */
    protected abstract void setModelOther(int showType);

}
