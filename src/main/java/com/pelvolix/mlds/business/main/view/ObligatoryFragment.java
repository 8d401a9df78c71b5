/*
 * Hosts a tab pager of child fragments for required items. The tab titles, fragment class names
 * and tags come from three parallel array resources, passed with this class's package name. The
 * pager gets its adapter by calling back into setAdapter.
 */
package com.pelvolix.mlds.business.main.view;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class ObligatoryFragment extends SimpleFragment implements
		TabsPagerCallBack{
	private SimpleFragmentPagerAdapter tabAdapter;
	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		// tabAdapter must be assigned before the pager below is built, because the pager reads it
		// back through setAdapter on this callback.
		tabAdapter= new SimpleFragmentPagerAdapter(getChildFragmentManager(),
						new SimpleTabBean(getClass().getPackage().getName(),
														 R.array.obligatory_fragment_tabs,
														 R.array.obligatory_fragment_class,
														 R.array.obligatory_fragment_tag));
		BaseTabsPager basePager = new BaseTabsPager(baseView, this);
		// The listener receives the adapter's fragment list so page changes can reach the child
		// fragments.
		basePager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		basePager.setCurrentItem(0);

	}
	
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

}
