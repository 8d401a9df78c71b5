/*
 * Hosts the community home screen as a two-tab pager. onCreateView inflates the sliding-tab
 * layout, builds the adapter from a string array of tab titles, and hands this fragment to
 * BaseTabsPager, which reaches the adapter through setAdapter. The adapter creates the new and hot
 * page fragments lazily and records each one in the shared fragments array, the same array the
 * page-change listener receives.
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
 * 社区首页fragment
 * @ClassName: AllCommunityFragment
 */
public class AllCommunityFragment extends BaseFragment implements TabsPagerCallBack {

    private View baseView;

    private TabsFragmentAdapter adapter;

    private NewPagerFragment newPagerFragment;
    private HotPagerFragment hotPagerFragment;

    /**
     * Shared by reference with CarchPagerListener. Slot 0 holds the new page and slot 1 the hot
     * page, and each slot is null until getItem first builds that page.
     */
    private RefreshCarchFragment[] fragments;
    private String[] tabTitles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseView = InflaterUtils.inflater(inflater, R.layout.common_pager_sliding_tab_trisp);
        // initView runs first so that adapter is already set whenever BaseTabsPager asks for it
        // through setAdapter.
        initView();
        // Allocated before the pager is built because getItem writes into it and the listener
        // keeps this exact array, not a copy.
        fragments = new RefreshCarchFragment[2];
        BaseTabsPager baseTabsPager = new BaseTabsPager(baseView, this);
        baseTabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));
        return baseView;
    }

    private void initView() {
        tabTitles = ResourceUtils.getStringArray(R.array.community_all_pager_tabs);
        adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Each page is created once and cached in its field, so repeated calls for the same
            // position return the same instance. Any position other than 0 or 1 returns null.
            switch (position) {
                case 0:
                    if (newPagerFragment == null) {
                        newPagerFragment = new NewPagerFragment();
                        fragments[0] = newPagerFragment;
                    }
                    fragment = newPagerFragment;
                    break;
                case 1:

                    if (hotPagerFragment == null) {
                        hotPagerFragment = new HotPagerFragment();
                        fragments[1] = hotPagerFragment;
                    }
                    fragment = hotPagerFragment;
                    break;

                default:
                    break;
            }
            return fragment;
        }
    }


}
