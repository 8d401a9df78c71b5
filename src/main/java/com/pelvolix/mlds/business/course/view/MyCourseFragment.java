/*
 * Builds the "my courses" tab pager. Tab titles, fragment class names and tags come from three
 * resource arrays resolved against a package-name string, and the pager opens on the second tab
 * (index 1).
 */
package com.pelvolix.mlds.business.course.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * 我的所有课程
 */
public class MyCourseFragment extends SimpleFragment implements TabsPagerCallBack{
    private SimpleFragmentPagerAdapter tabAdapter;
	@Override
	protected void initEvent() {
	    // tabAdapter is assigned before BaseTabsPager is created with this callback, so setAdapter
	    // returns a non-null adapter from then on.
	    tabAdapter=new SimpleFragmentPagerAdapter(getChildFragmentManager(), new SimpleTabBean
                (preStr(R.string.course_fragment_class_packname),
                        R.array.course_my_course_tabs,
                        R.array.course_my_fragment_class, 
                        R.array.course_my_fragment_tag));
	    BaseTabsPager pager=new BaseTabsPager(baseView, this);
	    pager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
	    pager.setCurrentItem(1);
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
