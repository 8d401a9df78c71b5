/*
 * Shows a tabbed pager built from three array resources holding the tab titles, fragment classes
 * and tags, with the classes resolved under the package prefix string
 * path_fragment_class_packname. The adapter uses the child fragment manager, and a
 * CarchPagerListener built from its fragments receives page changes.
 */
package com.pelvolix.mlds.business.path.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class MyPathFragment extends SimpleFragment implements TabsPagerCallBack{
	private SimpleFragmentPagerAdapter tabAdapter;
	@Override
	protected void initEvent() {
		tabAdapter=new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(preStr(R.string.path_fragment_class_packname),
						R.array.path_my_fragment_tabs, R.array.path_my_fragment_class,
						R.array.path_my_fragment_tag));
		new BaseTabsPager(baseView,this).setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
	}

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
}
