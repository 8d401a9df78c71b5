/*
 * Shows the user's orders as a tabbed pager of four order-list pages, with tab titles from a
 * string array resource. getLayout inflates the view, and onCreate sets it as the content and then
 * builds the title and the tabs. The inner adapter creates each page lazily, passing its position
 * as the order-state string. It stores each page in a named field and in a fragments array that
 * the page-change listener also holds.
 */
package com.pelvolix.mlds.business.maket.view.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * @descripe:我的订单
 */

public class MyOrderActivity extends MaketBaseActivity implements TabsPagerCallBack{

    private View baseView;
    private String[] tabTitles;
    private BaseTabsPager baseTabsPager;
    private MyOrderPagerFragment allOrderFragment,toSendFragment,toGetFragment,finishOrderFragment;
    private MyOrderFragmentAdapter adapter;
    private RefreshCarchFragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseView is assigned only in getLayout, so that method must have run before this point
        // or setContentView receives null.
        setContentView(baseView);
        // init runs after the content view is set because the tabs pager is built from baseView.
        init();
    }

    /**
     * 获取布局视图
     * @return
     */
    @Override
    public View getLayout() {
        baseView = InflaterUtils.inflater(this,R.layout.myorder_layout);
        return baseView;
    }

    /**
     * 初始化
     */
    private void init(){
        initTitle();
        initTablayout();
    }

    /**
     * 初始化头布局
     */
    private void initTitle(){
        maketTitleNameTv.setText(ResourceUtils.getString(R.string.my_order_title));
    }

    /**
     * 初始化TabLayout
     */
    private void initTablayout(){

        // There is one slot per tab, and each stays null until getItem creates the matching page;
        // the same array goes to the page-change listener, so it sees pages only once they exist.
        fragments = new RefreshCarchFragment[4];

        tabTitles = ResourceUtils.getStringArray(R.array.my_order_pager_tabs);

        // The adapter is built before BaseTabsPager receives this activity as its callback, so
        // setAdapter already has an adapter to return.
        adapter = new MyOrderFragmentAdapter(getSupportFragmentManager(),tabTitles);

        baseTabsPager = new BaseTabsPager(baseView,this);

        baseTabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));

        float textsize = ResourceUtils.getDimens(R.dimen.txt_size_14);

        // getDimens gives a float, which is truncated for the tab strip, so 14.7 would become 14.
        baseTabsPager.getTabStrip().setTextSize((int)textsize);

    }

    /**
     * 给TabLayout添加adapter
     * @return
     */
    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    /**
     * @descripe:分页Fragment的pagerAapter
     */
    public class MyOrderFragmentAdapter extends BaseFragmentPagerAdapter{

        public MyOrderFragmentAdapter(FragmentManager fm, String[] tabTitles) {
            super(fm, tabTitles);
        }

        @Override
        public Fragment getItem(int position) {
            // Each case creates its page once, keeps it in its field and in fragments, and returns
            // the kept one afterwards; position 2 gives newInstance("2") stored in fragments[2].
            // Positions outside 0 to 3 return null.
            switch (position){
                case 0:
                    if(allOrderFragment == null){
                        allOrderFragment = MyOrderPagerFragment.newInstance("0");
                        fragments[0] = allOrderFragment;
                    }
                    return fragments[0];
                case 1:
                    if(toSendFragment == null){
                        toSendFragment = MyOrderPagerFragment.newInstance("1");
                        fragments[1] = toSendFragment;
                    }
                    return fragments[1];
                case 2:
                    if(toGetFragment == null){
                        toGetFragment = MyOrderPagerFragment.newInstance("2");
                        fragments[2] = toGetFragment;
                    }
                    return fragments[2];
                case 3:
                    if(finishOrderFragment == null){
                        finishOrderFragment = MyOrderPagerFragment.newInstance("3");
                        fragments[3] = finishOrderFragment;
                    }
                    return fragments[3];
            }
            return null;
        }
    }
}
