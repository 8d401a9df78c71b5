/*
 * Shows a sliding-tab pager whose tabs and child fragments come from the exam_simu_exam_tabs,
 * exam_simu_fragment_class and exam_simu_fragment_tag arrays, together with the
 * exam_fragment_class_packname string. The adapter is built on the child fragment manager, so the
 * tab fragments are owned by this fragment.
 */
package com.pelvolix.mlds.business.exam.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class SimuExamFragment extends SimpleFragment implements TabsPagerCallBack {

    private SimpleFragmentPagerAdapter tabAdapter;

    @Override
    protected void initEvent() {
        tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
                new SimpleTabBean(
                        preStr(R.string.exam_fragment_class_packname),
                        R.array.exam_simu_exam_tabs, R.array.exam_simu_fragment_class,
                        R.array.exam_simu_fragment_tag));
        // tabAdapter is assigned before BaseTabsPager is created with this fragment as its
        // callback, so setAdapter already has an adapter to return. CarchPagerListener gets the
        // same fragment list the adapter built.
        new BaseTabsPager(baseView, this)
                .setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return tabAdapter;
    }

    @Override
    public int getLayout() {
        return R.layout.common_pager_sliding_tab_trisp;
    }
}
