/*
 * Hosts a two-tab public class pager with a doing list and a back list that share one endpoint.
 * onCreateView inflates the tab layout and builds the adapter from the title array. It then picks
 * up any tab fragments the child fragment manager already holds and attaches a CarchPagerListener
 * over the fragments array to a new BaseTabsPager. getItem creates each tab only when first needed
 * and stores it both in its field and in that array.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class PublicClassTabFragment extends BaseFragment implements
		TabsPagerCallBack {

	private View baseView;
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	private RefreshCarchFragment[] fragments;
	
	private PublicClassDoingFragment publicClassDoingFragment;

	private PublicClassBackFragment publicClassBackFragment;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater,
				R.layout.common_pager_sliding_tab_trisp);
		initView();
		// Two slots matching the two tabs; each is filled from an existing or restored child
		// fragment, or when getItem first creates its fragment.
		fragments = new RefreshCarchFragment[2];
		// After a recreation the child fragment manager may already hold the tab fragments.
		// Picking them up here fills the listener's slots and keeps getItem from building second
		// copies, since it only creates a tab whose field is still null. The null check covers a
		// manager that has no fragment list.
		if (getChildFragmentManager().getFragments() != null) {
			for (Fragment child : getChildFragmentManager().getFragments()) {
				if (child instanceof PublicClassDoingFragment) {
					publicClassDoingFragment = (PublicClassDoingFragment) child;
				} else if (child instanceof PublicClassBackFragment) {
					publicClassBackFragment = (PublicClassBackFragment) child;
				}
			}
		}
		// A slot stays null for any tab not found above until getItem creates that tab.
		fragments[0] = publicClassDoingFragment;
		fragments[1] = publicClassBackFragment;
		// The pager is built only after the array exists, since getItem writes into the array
		// whenever the adapter creates a tab.
		new BaseTabsPager(baseView, this).setOnPageChangeListener(
				new CarchPagerListener(fragments));
		return baseView;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.train_open_class_pager_tabs);
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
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
			// Position 0 is the doing list and 1 the back list, and any other position gets null.
			switch (position) {

			case 0:
				if (publicClassDoingFragment == null) {
					publicClassDoingFragment = new PublicClassDoingFragment();
					fragments[position] = publicClassDoingFragment;
				}
				return publicClassDoingFragment;

			case 1:
				if (publicClassBackFragment == null) {
					publicClassBackFragment = new PublicClassBackFragment();
					fragments[position] = publicClassBackFragment;
				}
				return publicClassBackFragment;

			}
			return null;
		}

	}

}
