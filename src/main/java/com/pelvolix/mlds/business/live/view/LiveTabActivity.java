/*
 * Hosts the live list screen as a tabbed pager with its tab strip hidden. initView reads the tab
 * titles from resources and builds the fragment adapter. It sets the title from titleShowName, or
 * from a default string when that is empty. onCreate then allocates the two-slot fragments array
 * and builds BaseTabsPager, passing this activity as its TabsPagerCallBack, whose setAdapter
 * returns the adapter. The adapter creates each page fragment once and records it in fragments,
 * the same array the page-change listener holds.
 */
package com.pelvolix.mlds.business.live.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 直播列表
 *
 */
public class LiveTabActivity extends BaseActivity implements TabsPagerCallBack {
    /**
     * Slot 0 holds the live fragment and slot 1 the history fragment; each slot stays null until
     * getItem first creates it.
     */
    private RefreshCarchFragment[] fragments;
    private String[] tabTitles;
    private LivePagerFragment livePagerFragment;

    private LiveHistoryPagerFragment historyPagerFragment;

    private TabsFragmentAdapter adapter;
    private View baseView;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.activity_live_main);
        setContentView(baseView);
        initView();
        // Allocated before the pager is built, because getItem writes into this array when a page
        // is first created.
        fragments = new RefreshCarchFragment[2];
        BaseTabsPager basePager = new BaseTabsPager(baseView, this);
        basePager.getTabStrip().setVisibility(View.GONE);
        // The listener receives the array itself, so fragments created later are visible to it.
        basePager.setOnPageChangeListener(new CarchPagerListener(fragments));
    }

    private void initView() {
        tabTitles = ResourceUtils.getStringArray(R.array.my_live_pager_tabs);
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
        if (!StringUtils.isEmpty(titleShowName))
            ((TitleView) (findViewById(R.id.title_bar_layout))).setTitleAndBackEvent(titleShowName);
        else
            ((TitleView) (findViewById(R.id.title_bar_layout))).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_live));
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }


        @Override
        public Fragment getItem(int position) {
            // Each fragment is cached in its field, so repeated calls for a position return the
            // same instance. Any position other than 0 or 1 gets null.
            switch (position) {
                case 0:
                    if (livePagerFragment == null) {
                        livePagerFragment = new LivePagerFragment();
                        fragments[0] = livePagerFragment;
                    }
                    return livePagerFragment;
                case 1:
                    if (historyPagerFragment == null) {
                        historyPagerFragment = new LiveHistoryPagerFragment();
                        fragments[1] = historyPagerFragment;
                    }
                    return historyPagerFragment;
            }
            return null;
        }
    }



}
