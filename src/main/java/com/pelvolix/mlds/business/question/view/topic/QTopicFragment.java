/*
 * Shows the expert-area screen as a tab strip over a ViewPager, with one page per topic and a
 * fixed "all" topic always at index 0. The inner adapter builds a QTopicItemFragment for each page
 * and records it in simpleMaps by position. Tab selection can come from swiping or the tab strip
 * (controllInteface) or from the drawer chooser (requestTopicList); both keep exactly one topic's
 * selected flag set. currentPostion, set by those paths, lets toTop scroll the visible page's
 * list.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.base.CategoryTabStrip;
import com.pelvolix.mlds.business.question.base.QChooseTopicInteface;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答疑中心-专家专区
 */
public class QTopicFragment extends SimpleFragment implements
		QChooseTopicInteface, CategoryTabStrip.OtherControllInteface {

	/**
	 * Reads topicList from the outer fragment, so the page count and titles follow whatever that
	 * list holds when the pager asks for them.
	 */
	public class ExpertTopicPagerAdapter extends FragmentPagerAdapter {

		public ExpertTopicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return topicList.get(position).getName();
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it has no fragment for that position
			// yet; the new page is stored under its position, replacing any earlier entry, so
			// toTop can reach it later.
			QTopicItemFragment simpleFragment = new QTopicItemFragment();
			// The topic must be set before the page is shown, because the page's initEvent reads
			// its id.
			simpleFragment.setData(topicList.get(position));
			simpleMaps.put(position, simpleFragment);
			return simpleFragment;
		}
	}

	private ViewPager viewPager;

	private ExpertTopicPagerAdapter etPagerAdapter;

	private CategoryTabStrip tabStrip;

	private View categoryLayout;

	private QTopicController controller;

	private List<QTopicBean> topicList;

	/**
	 * Holds page fragments keyed by pager position; a position has no entry until its page has
	 * been built.
	 */
	private Map<Integer, SimpleFragment> simpleMaps;

	/**
	 * Index of the page whose list toTop scrolls; starts at 0, the "all" page.
	 */
	private int currentPostion;

	private ImageView arrowDownView;

	private MainActivity activity;

	// 页面初始化
	@Override
	protected void initView() {
		viewPager = (ViewPager) baseView
				.findViewById(R.id.viewPager);

		tabStrip = (CategoryTabStrip) baseView.findViewById(R.id.tabStrip);

		categoryLayout = baseView
				.findViewById(R.id.categoryLayout);
		arrowDownView=(ImageView) baseView.findViewById(R.id.arrowDownView);
	}

	//响应事件
	@Override
	protected void initEvent() {
		simpleMaps = new HashMap<Integer, SimpleFragment>();
		// The cast requires this fragment to be hosted by MainActivity.
		activity = (MainActivity) getActivity();
		// 默认添加“全部”标签
		topicList = new ArrayList<QTopicBean>();
		// The "all" entry has an empty id and sits at index 0, so page 0 is always the full list.
		QTopicBean qTopicBean = new QTopicBean();
		qTopicBean.setMy_id("");
		qTopicBean.setName(getString(R.string.question_expert_topic_all_lab));
		topicList.add(qTopicBean);

		// 创建适配器，显示Fragment
		etPagerAdapter = new ExpertTopicPagerAdapter(getChildFragmentManager());
		// 设置适配器
		viewPager.setAdapter(etPagerAdapter);
		// 绑定适配器
		tabStrip.setViewPager(viewPager, this);

		controller = new QTopicController(QTopicFragment.this);
		controller.requestTopicTopic();

		//标签
		arrowDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser receives this fragment as its callback and the same topicList
				// instance, so a pick comes back through requestTopicList, which also closes the
				// drawer.
				activity.getQuestionFragment().getqTopicChooseView().setDatas(QTopicFragment.this, topicList);
				// 打开抽屉
				activity.getQuestionFragment().getDrawerBaseLayout().openDrawer(activity.getQuestionFragment().getqTopicChooseView());
			}
		});
		// Hides the go-to-top button until a page's scroll listener shows it again.
		activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
		currentPostion = 0;
	}

	// 选中专题并关闭抽屉
	@Override
	public void requestTopicList(QTopicBean qTopicBean) {
		int i = 0;
		int currPostion = 0;
		// 遍历标记是否选中
		for (QTopicBean firstBean : topicList) {
			// Matches by object identity, not by id, so only an instance taken from topicList
			// itself is found; if none matches, currPostion stays 0 and the pager goes to the
			// "all" page.
			if (firstBean == qTopicBean) {
				firstBean.setCurrentSelect(true);
				currPostion = i;
			} else {
				firstBean.setCurrentSelect(false);
			}
			i++;
		}

		if (viewPager != null) {
			viewPager.setCurrentItem(currPostion);
		}
		activity.getQuestionFragment().getDrawerBaseLayout().closeDrawer(activity.getQuestionFragment().getqTopicChooseView());
	}

	// tab中改变导航状态的接口
	@Override
	public void controllInteface(int currentPostion) {
		// Marks only the entry at the given index as selected; for example, with three topics and
		// index 2, entries 0 and 1 are cleared and entry 2 is set.
		int i = 0;
		// 遍历标记是否选中
		for (QTopicBean firstBean : topicList) {
			if (i == currentPostion) {
				firstBean.setCurrentSelect(true);
			} else {
				firstBean.setCurrentSelect(false);
			}
			i++;
		}
		// 赋值
		this.currentPostion = currentPostion;
	}

	// 当前页回到顶部
	public void toTop() {
		try {
			// If the current page has not been built yet, get returns null and the call throws;
			// the catch only logs it, so the button does nothing in that case.
			QTopicItemFragment fragment = ((QTopicItemFragment) simpleMaps
					.get(currentPostion));
			fragment.toTop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<QTopicBean> getTopicList() {
		return topicList;
	}

	public View getCategoryLayout() {
		return categoryLayout;
	}

	public ExpertTopicPagerAdapter getEtPagerAdapter() {
		return etPagerAdapter;
	}

	public CategoryTabStrip getTabStrip() {
		return tabStrip;
	}
	
	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_layout;
	}
}
