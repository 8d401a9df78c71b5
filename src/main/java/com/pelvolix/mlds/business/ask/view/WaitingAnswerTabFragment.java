/*
 * Shows a tab pager whose tab 0 is a DirPagerFragment tag directory and whose tabs 1 and 2 list
 * questions from the "asking" newest and hottest endpoints. The RefreshPagerFragment base gets the
 * "ask/tagList" URL and its parameters from this class. reLoad hands a tag's my_id to both lists,
 * resets their list views, puts the tag name on tab 0 and calls reBackLastPosition. The adapter
 * creates each fragment on first request and stores it in fragments.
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
 * 待回答
 */

public class WaitingAnswerTabFragment extends RefreshPagerFragment {

	private View baseView;

	private String[] tabTitles;
	private TabsFragmentAdapter adapter;// Tabs适配器

	private WaitingNewAnswerPagerFragment waitingNewAnswerPagerFragment;// 最新问答
	private WaitingHotAnswerPagerFragment waitingHotAnswerPagerFragment;// 最热问答
	private DirPagerFragment dirPagerFragment;// 目录

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(inflater,
		    R.layout.common_pager_sliding_tab_strip_dir);
		// The adapter and the fragments array are assigned before the super call, so they are
		// ready if the base class needs them while creating its view.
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
			// These fields are filled only by getItem. A list not yet built makes this throw, and
			// the catch below then skips the remaining steps.
			waitingNewAnswerPagerFragment.setSearchTag(tagBean.getMy_id());
			waitingHotAnswerPagerFragment.setSearchTag(tagBean.getMy_id());

			// 标签改变后页面回到顶部
			reshListView(waitingNewAnswerPagerFragment.getPullRefreshListView());
			reshListView(waitingHotAnswerPagerFragment.getPullRefreshListView());

			// Tab名称显示
			tabTitles[0] = tagBean.getName();
			reBackLastPosition();
		} catch (Exception error) {
			// The error is printed only, and any steps completed before it stay in effect.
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
				// Each fragment is built once and cached in its field and in fragments at the same
				// index. reLoad uses the fields for positions 1 and 2.
				if (dirPagerFragment == null) {
					dirPagerFragment = new DirPagerFragment();
					fragments[position] = dirPagerFragment;
				}
				return dirPagerFragment;
			case 1:
				if (waitingNewAnswerPagerFragment == null) {
					waitingNewAnswerPagerFragment = new WaitingNewAnswerPagerFragment();
					fragments[position] = waitingNewAnswerPagerFragment;
				}
				return waitingNewAnswerPagerFragment;
			case 2:
				if (waitingHotAnswerPagerFragment == null) {
					waitingHotAnswerPagerFragment = new WaitingHotAnswerPagerFragment();
					fragments[position] = waitingHotAnswerPagerFragment;
				}
				return waitingHotAnswerPagerFragment;
			default:
				return null;
			}
		}
	}

}
