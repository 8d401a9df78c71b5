/*
 * Hosts the question home tabs in a pager whose fragments, titles and tags come from string and
 * array resources. It builds the pager adapter, gives it to a tab pager through the setAdapter
 * callback, and opens the first tab. toTop scrolls the first two tab fragments to the top.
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

/**
 * 说明：问答--首页
 */
public class QHomeFragment extends SimpleFragment implements TabsPagerCallBack{

	private SimpleFragmentPagerAdapter tabAdapter;

	public QHomeFragment() {
		super();
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_layout;
	}

	@Override
	protected void initEvent() {

		//tab切换fragment
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), new SimpleTabBean(preStr(R.string.question_model_package_path), 
				R.array.question_model_home_tab, R.array.question_model_home_class, R.array.question_model_home_tag));
		// tabAdapter is assigned before this pager is built with the fragment as its callback, so
		// setAdapter returns the adapter rather than null.
		BaseTabsPager cp = new BaseTabsPager(baseView, this);
		cp.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		cp.setCurrentItem(0);
	}

	/**适配器设置*/
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	/**
	 * 说明：返回顶部
	 */
	public void toTop() {
		// The casts rely on the class array listing QHomeAttentionFragment first and
		// QHomeAllQuestionFragment second; any other order throws ClassCastException here.
		QHomeAttentionFragment attentionFragment = ((QHomeAttentionFragment) tabAdapter.getFragments()[0]);
		attentionFragment.toTop();
		QHomeAllQuestionFragment mlistener = ((QHomeAllQuestionFragment) tabAdapter.getFragments()[1]);
		mlistener.toTop();
	}
}
