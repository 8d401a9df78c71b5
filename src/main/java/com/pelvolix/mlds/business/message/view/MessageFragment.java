/*
 * Holds the message pager: its adapter builds child fragments from three resource arrays of tab
 * titles, class names and tags, resolved against this package, and the tab strip is hidden. A
 * CarchPagerListener built over the adapter's fragments listens for page changes.
 */
package com.pelvolix.mlds.business.message.view;

import android.view.KeyEvent;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class MessageFragment extends SimpleFragment implements TabsPagerCallBack{
	
	/**
	 * tab适配器
	 */
	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	protected void initEvent() {
		//隐藏标签栏
		baseView.findViewById(R.id.tabs).setVisibility(View.GONE);
		//初始化适配器
		tabAdapter = new SimpleFragmentPagerAdapter(
				getChildFragmentManager(),new SimpleTabBean(
						getClass().getPackage().getName(),
						R.array.message_fragment_tabs,
						R.array.message_fragment_class,
						R.array.message_fragment_tag));
		//创建tab对象
		new BaseTabsPager(baseView,this).
				setOnPageChangeListener(
						new CarchPagerListener(
								tabAdapter.getFragments()));
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	/**
	 * 重写按下返回键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling goes to the fragment at index 0, which must be a MessageBFragment.
		// tabAdapter is set only in initEvent, so initEvent must have run before this is called.
		return ((MessageBFragment)tabAdapter.getItem(0)).
				onKeyDown(keyCode,event);
	}
}
