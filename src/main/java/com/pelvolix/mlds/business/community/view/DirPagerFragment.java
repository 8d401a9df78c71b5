/*
 * A pager page that only inflates an empty placeholder layout; its cache refresh hook does
 * nothing.
 */
package com.pelvolix.mlds.business.community.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;

/**
 * @Description: 根据目录的数量切换
 * @Package com.pelvolix.mlds.business.community.view
 */
public class DirPagerFragment extends RefreshCarchFragment {
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated before super.onCreateView, so the base class sees it already set.
		baseView = InflaterUtils.inflater(inflater,R.layout.common_fragment_empty);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}
	
	/**
	 * Empty, so a refresh request to this page loads nothing.
	 */
	@Override
	public void refreshCarchData() {}

	@Override
	public String setMobclickAgentName() {
		// Name under which this page is reported to analytics.
		return "MainScreen";
	}

	private View baseView;

}
