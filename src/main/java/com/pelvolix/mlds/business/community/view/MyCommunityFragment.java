/*
 * Shows the user's own community posts on two tabs, class and open, using BaseTabsPager and a
 * child-fragment adapter. getItem creates each page once and also stores it in the fragments
 * array, which CarchPagerListener holds to reach the pages when the selected tab changes.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * @Description: 我的校友说
 * @Package com.pelvolix.mlds.business.community.view
 */
public class MyCommunityFragment extends BaseFragment implements TabsPagerCallBack {

    private TabsFragmentAdapter adapter;
    private ClassPagerFragment classPagerFragment;
    private OpenPagerFragment openPagerFragment;

    private String[] tabTitles;
    /**
     * Slots 0 and 1 match the tab positions; each slot stays null until getItem creates that page.
     */
    private RefreshCarchFragment[] fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseView = InflaterUtils.inflater(inflater, R.layout.common_pager_sliding_tab_trisp);
        initView();

        // Allocated before the pager is built, because getItem writes into this array whenever it
        // creates a page.
        fragments = new RefreshCarchFragment[2];
        BaseTabsPager pager = new BaseTabsPager(baseView, this);
        pager.setOnPageChangeListener(new CarchPagerListener(fragments));
        return baseView;
    }

    private void initView() {
        tabTitles = ResourceUtils.getStringArray(R.array.community_my_pager_tabs);
        // Child fragment manager, because the pages are nested inside this fragment.
        adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    private View baseView;

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

        public TabsFragmentAdapter(FragmentManager fm, String[] tabTitles) {
            super(fm, tabTitles);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The page is created and recorded in the array together, so the array entry
                    // and the field refer to the same instance.
                    if (classPagerFragment == null) {
                        classPagerFragment = new ClassPagerFragment();
                        fragments[0] = classPagerFragment;
                    }
                    return classPagerFragment;

                case 1:
                    if (openPagerFragment == null) {
                        openPagerFragment = new OpenPagerFragment();
                        fragments[1] = openPagerFragment;
                    }
                    return openPagerFragment;

            }
            // Positions other than 0 and 1 have no page.
            return null;
        }
    }
}
