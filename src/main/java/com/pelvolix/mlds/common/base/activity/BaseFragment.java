/*
 * Reports each fragment's visible span to Umeng page statistics. onResume starts the page named by
 * setMobclickAgentName and onPause ends it, so every start gets a matching end.
 */
package com.pelvolix.mlds.common.base.activity;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有Fragment的基类：向统计上报页面的显示和离开
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(setMobclickAgentName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(setMobclickAgentName());
	}

	/**
	 * 统计用的页面名称
	 */
	public abstract String setMobclickAgentName();
}
