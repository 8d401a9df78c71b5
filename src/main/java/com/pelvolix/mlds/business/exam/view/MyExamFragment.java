/*
 * Builds a tabbed pager of child fragments. The tab titles, fragment class names and tags come
 * from three string arrays plus a package-name prefix. BaseTabsPager receives this fragment as its
 * TabsPagerCallBack, which exposes the adapter through setAdapter. A CarchPagerListener given the
 * adapter's fragment list handles page changes.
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

/**
 * @ClassName: MyExamFragment
 * @Description: 我的考试模块fragment
*/
public class MyExamFragment extends SimpleFragment implements TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	protected void initEvent() {
		// Uses the child fragment manager because the tab fragments are nested inside this
		// fragment rather than in the activity.
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(preStr(R.string.exam_fragment_class_packname),
						R.array.exam_my_exam_tabs,
						R.array.exam_my_fragment_class,
						R.array.exam_my_fragment_tag));
		// The listener receives the same fragment list the adapter holds, so it works on those
		// instances when the page changes.
		new BaseTabsPager(baseView, this)
				.setOnPageChangeListener(new CarchPagerListener(tabAdapter
						.getFragments()));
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
