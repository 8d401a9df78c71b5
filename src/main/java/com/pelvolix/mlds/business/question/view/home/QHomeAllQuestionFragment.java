/*
 * Hosts the all-question tabs. It builds a pager adapter from resource arrays of titles, class
 * names and tags under a package path, and attaches it through BaseTabsPager. It tracks the
 * selected tab and forwards toTop to that tab's fragment.
 */
package com.pelvolix.mlds.business.question.view.home;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class QHomeAllQuestionFragment extends SimpleFragment implements TabsPagerCallBack {

    private SimpleFragmentPagerAdapter tabAdapter;
    private int currentTab;
	
	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_allquestion_layout;
	}

	@Override
	protected void initEvent() {
		// Each tab fragment is described by the class, tag and title arrays together with the
		// package path string.
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(preStr(R.string.question_model_package_path),
						R.array.question_model_home_allquestion_tab, 
						R.array.question_model_home_allquestion_class, 
						R.array.question_model_home_allquestion_tag));
		
		BaseTabsPager pager = new BaseTabsPager(baseView, this);
		// super.onPageSelected keeps CarchPagerListener's own handling over the fragment array
		// before the selected index is recorded.
		pager.setOnPageChangeListener(new CarchPagerListener(tabAdapter
				.getFragments()) {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				currentTab = position;
			}
		});
		// Starts on the first tab, matching currentTab's initial value of 0.
		pager.setCurrentItem(0);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	/**
	 * Scrolls the currently shown tab if it is a QAllQuestionBaseFragment.
	 */
	public void toTop() {
		// currentTab changes only in onPageSelected, so it indexes the same fragment array that
		// the pager listener was given.
		Object current = tabAdapter.getFragments()[currentTab];
		if (current instanceof QAllQuestionBaseFragment) {
			((QAllQuestionBaseFragment) current).toTop();
		}
	}
}
