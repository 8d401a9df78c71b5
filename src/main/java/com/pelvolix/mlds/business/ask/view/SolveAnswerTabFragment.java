/*
 * Shows a tab pager whose tab 0 is a DirPagerFragment tag directory and whose tabs 1 and 2 list
 * solved questions from the newest and hottest endpoints. The RefreshPagerFragment base gets the
 * "ask/tagList" URL and its parameters from this class. reLoad takes a CommunityTagBean and passes
 * its my_id to both lists, resets their list views, renames tab 0 to the tag and calls
 * reBackLastPosition. The adapter creates each tab's fragment on first request and records it in
 * fragments.
 */
package com.pelvolix.mlds.business.ask.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.business.community.view.DirPagerFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.RefreshPagerFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 已解决问答
 */
public class SolveAnswerTabFragment extends RefreshPagerFragment {

	private View baseView;
	private RefreshCarchFragment[] fragments;

	private String[] tabTitles;
	private TabsFragmentAdapter adapter;// Tabs适配器

	private SolveNewAnswerPagerFragment solveNewAnswerPagerFragment;// 最新解答
	private SolveHotAnswerPagerFragment solveHotAnswerPagerFragment;// 最热解答
	private DirPagerFragment dirPagerFragment;// 目录

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(inflater,
		    R.layout.common_pager_sliding_tab_strip_dir);
		// The adapter and the fragments array are set before the super call, so both exist if the
		// base class asks for them while it creates its view.
		initView();

		// fragments,不被回收 三个
		fragments = new RefreshCarchFragment[3];
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	private void initView() {
		tabTitles = ResourceUtils.getStringArray(R.array.ask_my_pager_tabs);
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
	
	@Override
	public String requestTagDir() {
		return RequestTask.getUrl("ask/tagList");
	}

	@Override
	public Map<String, Object> requestTagParams() {
		return CommunityRequestParams.tagList();
	}

	/**
	 * 标签加载成功
	 */
	@Override
	public void reLoad(CommunityTagBean tagBean) {
		try {
			// Both list fields are set only once getItem has built them. If either is still null,
			// the exception is caught below and the remaining steps are skipped.
			solveNewAnswerPagerFragment.setSearchTag(tagBean.getMy_id());
			solveHotAnswerPagerFragment.setSearchTag(tagBean.getMy_id());

			// 标签改变后页面回到顶部
			reshListView(solveNewAnswerPagerFragment.getPullRefreshListView());
			reshListView(solveHotAnswerPagerFragment.getPullRefreshListView());

			// Tab名称显示
			tabTitles[0] = tagBean.getName();
			reBackLastPosition();
		} catch (Exception error) {
			// The exception is only printed. Steps that already ran stay applied, and nothing is
			// undone.
			error.printStackTrace();
		}
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/**
	 * Tab切换的适配器
	 */
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] tabTitles) {
			super(fm, tabTitles);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// Each fragment is created once and kept both in its field and in fragments at the
				// same index. reLoad reads the fields for positions 1 and 2.
				if (dirPagerFragment == null) {
					dirPagerFragment = new DirPagerFragment();
					fragments[position] = dirPagerFragment;
				}
				return dirPagerFragment;
			case 1:
				if (solveNewAnswerPagerFragment == null) {
					solveNewAnswerPagerFragment = new SolveNewAnswerPagerFragment();
					fragments[position] = solveNewAnswerPagerFragment;
				}
				return solveNewAnswerPagerFragment;
			case 2:
				if (solveHotAnswerPagerFragment == null) {
					solveHotAnswerPagerFragment = new SolveHotAnswerPagerFragment();
					fragments[position] = solveHotAnswerPagerFragment;
				}
				return solveHotAnswerPagerFragment;
			default:
				return null;
			}
		}
	}

}
