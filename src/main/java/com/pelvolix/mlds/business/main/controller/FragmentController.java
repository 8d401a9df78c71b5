/*
 * Switches the fragments shown in the main activity's content area, using each fragment's tab name
 * as its tag. The tag of the visible fragment is kept in GlobalConstants.CURRENT_FRAGMENT_MANE.
 * selectModel reads that tag to find the fragment it is leaving, and updates it only after the
 * switch. A fragment that was already added is shown again. Otherwise a new one is created by
 * reflection from its class name and added. In both cases the SwitchFragmentImpl callback is told
 * about the switch afterwards.
 */
package com.pelvolix.mlds.business.main.controller;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;

public class FragmentController {
	private FragmentManager fragmentManager;
	private FragmentActivity activity;
	public SwitchFragmentImpl SFImpl;
	/**
	 * Holds the result of the last findFragment lookup, or the fragment just created. selectModel
	 * relies on this field between its calls.
	 */
	private Fragment newFragment;

	public static FragmentController instance;

	private FragmentController(FragmentActivity activity,
			SwitchFragmentImpl SFImpl) {
		this.activity = activity;
		this.SFImpl = SFImpl;
		fragmentManager = activity.getSupportFragmentManager();
	}

	/**
	 * Only the first call builds the instance. The activity and callback passed to any later call
	 * are ignored.
	 */
	public static FragmentController getInstance(FragmentActivity activity,
			SwitchFragmentImpl SFImpl) {
		if (instance == null) {
			synchronized (FragmentController.class) {
				if (instance == null) {
					instance = new FragmentController(activity, SFImpl);
				}
			}
		}
		return instance;
	}

	/**
	 * The tab name serves as the fragment tag. The class name is only used when no fragment with
	 * that tag exists yet.
	 */
	public void selectModel(String fullName, String tabName, String extras) {
		if (findFragment(tabName)) {
			showFragment(newFragment, getShowFragment());
			// This is set after showFragment, because getShowFragment has just read the old tag to
			// find which fragment to hide.
			GlobalConstants.CURRENT_FRAGMENT_MANE = tabName;

			switchContent(tabName, extras);
		} else {
			// The fragment being left has to be hidden before the global tag is changed, or it
			// could no longer be found.
			hideFragement(getShowFragment());
			newFragment = (Fragment) JavaReflectUtils.createInstance(fullName);

			switchFragment(newFragment, tabName, extras);
			GlobalConstants.CURRENT_FRAGMENT_MANE = tabName;
		}
	}

	/**
	 * As a side effect, this leaves the lookup result in newFragment, and selectModel then shows
	 * that fragment.
	 */
	private boolean findFragment(String fullName) {
		newFragment = fragmentManager.findFragmentByTag(fullName);
		if (newFragment == null) {
			return false;
		}
		return true;
	}

	public Fragment findFragmentByName(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}

	/**
	 * 获取显示的Fragment,并当做上次显示的
	 * 
	 * @return show Fragment
	 */
	public Fragment getShowFragment() {
		// This returns null when no fragment carries the current tag.
		return fragmentManager
				.findFragmentByTag(GlobalConstants.CURRENT_FRAGMENT_MANE);
	}

	/**
	 * 隐藏当前的Fragment
	 * 
	 * @param lastFragment
	 */
	private void hideFragement(Fragment lastFragment) {
		// commitAllowingStateLoss lets the transaction run even after the activity has saved its
		// state. The change may then be lost if the activity is restored.
		fragmentManager.beginTransaction().hide(lastFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 显示已经添加显示的Fragment
	 * 
	 * @param currentFragment
	 */
	private void showFragment(Fragment currentFragment, Fragment lastFragment) {
		if (activity == null) {
			return;
		}
		// Transactions only run when the host is MainActivity. With any other activity, nothing is
		// shown or hidden.
		if (activity instanceof MainActivity) {
			fragmentManager.beginTransaction().hide(lastFragment)
					.show(currentFragment).commitAllowingStateLoss();
		}
	}

	private void switchFragment(Fragment fragment, String tagName, String extras) {
		if (activity == null) {
			return;
		}
		if (activity instanceof MainActivity) {
			switchContent(fragment, tagName, extras);
		}
	}

	private void switchContent(Fragment to, String tagName, String extras) {
		// The fragment is added under its tag, so the next selectModel for the same tab finds it
		// and shows it instead of creating it again.
		fragmentManager.beginTransaction().add(R.id.content, to, tagName)
				.commitAllowingStateLoss();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof MainActivity) {
				}
			}
		}, 10);
		if (SFImpl != null) {
			SFImpl.switchFragment(to, tagName, extras);
		}
	}

	private void switchContent(String tagName, String extras) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof MainActivity) {
				}
			}
		}, 10);
		if (SFImpl != null) {
			// A null fragment tells the callback that the fragment already existed. The tag alone
			// identifies it.
			SFImpl.switchFragment(null, tagName, extras);
		}
	}

	/**
	 * Fragment的切换接口
	 */
	public interface SwitchFragmentImpl {

		/**
		 * 在Controller切换Fragment后通知对应的Activity完成对应的逻辑
		 * 
		 * @param to
		 *            需要切换的Fragment
		 * @param tabName
		 *            切换Fragment的标签
		 */
		public void switchFragment(Fragment to, String tabName, String extras);

	}

}
