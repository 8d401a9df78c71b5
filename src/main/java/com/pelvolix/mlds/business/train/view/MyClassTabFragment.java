/*
 * Hosts a three-tab class pager whose tabs are SignUpPagerFragment, StartPagerFragment and
 * EndPagerFragment. onCreateView inflates the tab layout, initView builds the adapter from the tab
 * title array, and a BaseTabsPager links the view to this fragment, which supplies the adapter
 * through setAdapter. The adapter's getItem creates each tab fragment only when first asked for
 * it. It caches that fragment in its field and records it in the fragments array that
 * CarchPagerListener reads on page changes.
 */
package com.pelvolix.mlds.business.train.view;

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

public class MyClassTabFragment extends BaseFragment implements
		TabsPagerCallBack {

	private View baseView;
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	private RefreshCarchFragment[] fragments;
	
	private SignUpPagerFragment signUpPagerFragment;

	private StartPagerFragment startPagerFragment;

	private EndPagerFragment endPagerFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater,
				R.layout.common_pager_sliding_tab_trisp);
		initView();
		// Three slots, one per tab; they hold any tab already created, otherwise stay null until
		// getItem creates that tab, so CarchPagerListener must cope with empty slots.
		fragments = new RefreshCarchFragment[3];
		fragments[0] = signUpPagerFragment;
		fragments[1] = startPagerFragment;
		fragments[2] = endPagerFragment;
		// The array must exist before the pager is built, because getItem writes into it whenever
		// the adapter creates a tab.
		BaseTabsPager pager = new BaseTabsPager(baseView, this);
		pager.setOnPageChangeListener(new CarchPagerListener(fragments));
		pager.setCurrentItem(1); // 默认显示第二个item
		return baseView;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.train_my_class_pager_tabs);
		// The adapter uses the child fragment manager, so the tab fragments are nested inside this
		// fragment rather than the activity.
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
	
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] tabs) {
			super(fm, tabs);
		}

		@Override
		public Fragment getItem(int position) {
			// Each position keeps a single fragment, and a later call for the same tab returns the
			// cached instance instead of creating another. Positions other than 0, 1 and 2 get
			// null.
			switch (position) {

			case 0:
				if (signUpPagerFragment == null) {
					signUpPagerFragment = new SignUpPagerFragment();
					fragments[position] = signUpPagerFragment;
				}
				return signUpPagerFragment;
			case 1:
				if (startPagerFragment == null) {
					startPagerFragment = new StartPagerFragment();
					fragments[position] = startPagerFragment;
				}
				return startPagerFragment;
			case 2:
				if (endPagerFragment == null) {
					endPagerFragment = new EndPagerFragment();
					fragments[position] = endPagerFragment;
				}
				return endPagerFragment;
			}
			return null;
		}

	}

}
