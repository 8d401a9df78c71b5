/*
 * Builds a sliding-tab pager of child fragments from resource data: the
 * exam_fragment_class_packname string plus three arrays giving the tab titles, fragment classes
 * and fragment tags for the public exam tabs. initEvent creates the adapter first, then builds
 * BaseTabsPager with this fragment as its callback. setAdapter hands that same adapter back to the
 * pager, and CarchPagerListener gets the adapter's fragment list for page changes.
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

public class PublicExamFragment extends SimpleFragment implements TabsPagerCallBack{

	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	protected void initEvent() {
		// The adapter is built on the child fragment manager, so the tab fragments are owned by
		// this fragment rather than by the activity.
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(
						preStr(R.string.exam_fragment_class_packname),
						R.array.exam_public_exam_tabs,
						R.array.exam_public_fragment_class,
						R.array.exam_public_fragment_tag));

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
