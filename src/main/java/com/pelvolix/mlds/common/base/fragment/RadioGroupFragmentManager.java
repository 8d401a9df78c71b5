/*
 * Switches bottom-tab fragments inside one container. It hides the current page and shows the
 * target, adding the target on its first use, so each tab keeps its views and state between
 * switches. mCurrentPage and addedFragments are updated in the same call that queues the
 * transaction.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航的Fragment切换：在同一个容器里隐藏当前页，显示（首次时添加）目标页
 */
public class RadioGroupFragmentManager {
	private FragmentManager fragmentManager;
	/** Fragment容器的id */
	private int containerId;
	/** 当前显示的Fragment */
	private Fragment mCurrentPage;
	/** 已加入容器的Fragment（事务异步执行，isAdded可能还未更新） */
	private List<Fragment> addedFragments = new ArrayList<Fragment>();

	public RadioGroupFragmentManager(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	/**
	 * 切换到指定Fragment；已添加过的只是重新显示，所以页面状态保留，并收到onHiddenChanged
	 */
	public void switchFragments(Fragment fragment) {
		if (fragment == null || fragment == mCurrentPage) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (mCurrentPage != null) {
			transaction.hide(mCurrentPage);
		}
		// addedFragments covers a fragment whose add transaction has not run yet, while isAdded is
		// still false. Without it, a quick second switch would add the same fragment again.
		if (fragment.isAdded() || addedFragments.contains(fragment)) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment);
			addedFragments.add(fragment);
		}
		transaction.commitAllowingStateLoss();
		mCurrentPage = fragment;
	}

	/** 当前显示的Fragment */
	public Fragment getmCurrentPage() {
		return mCurrentPage;
	}
}
