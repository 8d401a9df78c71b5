/*
 * Hosts the offline section as a tabbed pager whose tab titles, fragment classes and tags come
 * from resource arrays, resolved against this package. On each page change it passes the new
 * position to the hosting activity, which must be an OfflineActivity because of the cast, and asks
 * it to update its delete controls. The accessors fetch the child fragments by their place in the
 * adapter.
 */
package com.pelvolix.mlds.business.offline.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class OfflineFragment extends SimpleFragment implements TabsPagerCallBack {
    private SimpleFragmentPagerAdapter tabAdapter;

    @Override
    protected void initEvent() {
        tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
                new SimpleTabBean( getClass().getPackage().getName(),
                        R.array.offline_fragment_tabs,
                        R.array.offline_fragment_class,
                        R.array.offline_fragment_tag));
        // BaseTabsPager calls back setAdapter, so tabAdapter must be created before this line.
        BaseTabsPager tabsPager=new BaseTabsPager(this.baseView, this);
        tabsPager.setOnPageChangeListener(new SimplePagerChangelListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ((OfflineActivity)getActivity()).setCurrentPage(position);
                ((OfflineActivity)getActivity()).changeDelete();

            }

        });

    }

    @Override
    public int getLayout() {
        return R.layout.common_pager_sliding_tab_trisp;
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return tabAdapter;
    }

    public OfflineCourseFragment getCourseFragment(){
        // Index 0 assumes the course fragment is listed first in the class array, and the doc
        // fragment at index 1 is listed second.
        return (OfflineCourseFragment) tabAdapter.getFragments()[0];
    }
    public OfflineDocFragment getDocFragment(){
        return (OfflineDocFragment) tabAdapter.getFragments()[1];
    }

}
