/*
 * Shows expert lists one topic per page in a ViewPager, with a tab strip and a drawer chooser for
 * picking a topic. topicList starts with a single "all" entry and is shared by the pager adapter,
 * the drawer chooser and the two selection callbacks, and QExpertController is asked for more
 * topics once setup is done. A pick in the drawer comes back through requestTopicList, which flags
 * the chosen bean and moves the pager. A tab change comes back through controllInteface, which
 * flags by position and stores currentPostion for toTop. The host must be a MainActivity whose
 * question fragment supplies the drawer, the chooser and the to-top view.
 */
package com.pelvolix.mlds.business.question.view.expert;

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
import com.pelvolix.mlds.business.question.controller.expert.QExpertController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @File QExpertFragment.java
 *
 * @Description 名师云提问界面
 */
public class QExpertFragment extends SimpleFragment implements
		QChooseTopicInteface, CategoryTabStrip.OtherControllInteface {
	private View categoryLayout;
	private ViewPager viewPager;
	private CategoryTabStrip tabStrip;
	private ExpertTopicPagerAdapter etPagerAdapter;
	private List<QTopicBean> topicList;
	/**
	 * Position last reported by the tab strip; toTop uses it as the key into simpleMaps.
	 */
	private int currentPostion;
	private ImageView arrowDownView;
	private MainActivity activity;
	/**
	 * Maps a page position to the item fragment getItem created for it.
	 */
	private Map<Integer, SimpleFragment> simpleMaps;
	private QExpertController controller;

	@Override
	protected void initView() {
		viewPager = (ViewPager) baseView.findViewById(R.id.viewPager);
		tabStrip = (CategoryTabStrip) baseView.findViewById(R.id.tabStrip);
		categoryLayout = baseView.findViewById(R.id.categoryLayout);
		arrowDownView = (ImageView) baseView.findViewById(R.id.arrowDownView);
	}

	@Override
	protected void initEvent() {
		simpleMaps = new HashMap<Integer, SimpleFragment>();
		// The host activity must be MainActivity, or this cast throws.
		activity = (MainActivity) getActivity();
		topicList = new ArrayList<QTopicBean>();
		QTopicBean bean = new QTopicBean();
		// The "all" entry has an empty id and starts selected; until topics arrive it is the only
		// entry, so the pager starts with one page.
		bean.setMy_id("");
		bean.setCurrentSelect(true);
		bean.setName(getString(R.string.question_expert_topic_all_lab));

		topicList.add(bean);

		// The child fragment manager makes the pages children of this fragment.
		etPagerAdapter = new ExpertTopicPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(etPagerAdapter);
		tabStrip.setViewPager(viewPager, this);
		controller = new QExpertController(this);
		// This request runs only after the adapter and tab strip are attached.
		controller.requestExpertTopic();
		arrowDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chooser gets this fragment as its callback together with topicList itself,
				// so the flags set here and in controllInteface decide which entry it marks.
				activity.getQuestionFragment().getqTopicChooseView()
						.setDatas(QExpertFragment.this, topicList);
				activity.getQuestionFragment()
						.getDrawerBaseLayout()
						.openDrawer(
								activity.getQuestionFragment()
										.getqTopicChooseView());
			}
		});
		// The to-top button starts hidden; item pages show it again while scrolling.
		activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
		currentPostion = 0;
	}

	/**
	 *
	 * @ClassName ExpertTopicPagerAdapter
	 * @Description 名师话题 Pager Adapter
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

		/**
		 * FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
		 * each call records the new page under its position.
		 */
		@Override
		public Fragment getItem(int position) {
			QExpertItemFragment simpleItem = new QExpertItemFragment();
			simpleItem.setData(topicList.get(position));
			simpleMaps.put(position, simpleItem);
			return simpleItem;
		}

	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_layout;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelvolix.mlds.business.question.base.QChooseTopicInteface#
	 * requestTopicList
	 * (com.pelvolix.mlds.business.question.bean.QTopicBean)
	 */
	@Override
	public void requestTopicList(QTopicBean bean) {
		// Matching is by reference. If the picked bean is at index 2, only it is flagged and the
		// pager moves to page 2. A bean not in the list clears every flag and selects page 0.
		int index = 0;
		int selectIndex = 0;
		for (QTopicBean tempBean : topicList) {
			if (tempBean == bean) {
				tempBean.setCurrentSelect(true);
				selectIndex = index;
			} else {
				tempBean.setCurrentSelect(false);
			}
			index++;
		}

		if (viewPager != null) {
			viewPager.setCurrentItem(selectIndex);
		}

		// The drawer closes after every pick, even when the bean was not found.
		activity.getQuestionFragment().getDrawerBaseLayout()
				.closeDrawer(activity.getQuestionFragment().getqTopicChooseView());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelvolix.mlds.business.question.base.
	 * CategoryTabStrip.OtherControllInteface
	 * #controllInteface(int)
	 */
	@Override
	public void controllInteface(int currentPostion) {
		// A position outside the list clears every flag.
		int index = 0;
		for (QTopicBean tempBean : topicList) {
			if (index == currentPostion) {
				tempBean.setCurrentSelect(true);
			} else {
				tempBean.setCurrentSelect(false);
			}
			index++;
		}
		this.currentPostion = currentPostion;
	}

	public void toTop() {
		// With no page mapped at currentPostion the cast gives null, and the resulting exception
		// is caught and printed, so the call does nothing.
		try {
			((QExpertItemFragment) simpleMaps.get(currentPostion)).toTop();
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



}
