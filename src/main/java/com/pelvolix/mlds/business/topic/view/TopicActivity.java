/*
 * Hosts a two-tab pager of topic lists, newest and hottest, under a title bar. Tab titles come
 * from a string array and feed TabsFragmentAdapter, which creates each page fragment lazily and
 * records it in fragments. That same array is handed to CarchPagerListener to handle page changes.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**话题列表
 * @description
 */
public class TopicActivity extends BaseActivity implements TabsPagerCallBack{
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	private TopicNewPagerFragment topicNewAnswerPagerFragment;
	private TopicHotPagerFragment topicHotAnswerPagerFragment;
	private RefreshCarchFragment[] fragments;
	private View baseView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView=InflaterUtils.inflater(this, R.layout.topic_activity_main);
		setContentView(baseView);
		initView();
		// Two slots, one per tab; each stays null until getItem creates the matching fragment.
		fragments=new RefreshCarchFragment[2];
		BaseTabsPager tabsPager=new BaseTabsPager(baseView, this);
		tabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));
	}
	private void initView() {
		tabTitles=ResourceUtils.getStringArray(R.array.topic_all_pager_tabs);
		// The adapter gets the tab titles. The title bar then shows titleShowName when it is
		// non-empty, and the topic menu name otherwise.
		adapter=new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
		//头部控件
		if(!StringUtils.isEmpty(titleShowName))
			((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
		else
			((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_topic));
	}
	@Override
    public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
		public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}
        @Override
		public Fragment getItem(int position) {
        	// Each case creates its fragment once, keeps it in a field and stores it in fragments.
        	// Any position other than 0 or 1 yields null.
        	switch (position) {
			case 0:
				if (topicNewAnswerPagerFragment == null) {
					topicNewAnswerPagerFragment = new TopicNewPagerFragment();
					fragments[0]=topicNewAnswerPagerFragment;
				}
				return topicNewAnswerPagerFragment;
			case 1:
				if (topicHotAnswerPagerFragment == null) {
					topicHotAnswerPagerFragment = new TopicHotPagerFragment();
					fragments[1]=topicHotAnswerPagerFragment;
				}
				return topicHotAnswerPagerFragment;

			default:
				return null;
			}
		}
	}

}
