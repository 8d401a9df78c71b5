/*
 * Shows community members on two tabs, all members and members awaiting check, through
 * BaseTabsPager with a lazily filled fragment adapter. The intent flag "has_new_members" opens the
 * second tab at start. The action bar's send button is exposed as menuOpt, and the page listener
 * shows it only on the second tab while that tab's list has entries.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * @Description: 成员
 * @Package com.pelvolix.mlds.business.community.view
 */
public class MemberPagerActivity extends BaseActionbarActivity implements TabsPagerCallBack {

	private TabsFragmentAdapter adapter;
	private AllMemberPagerFragment allMemberPagerFragment;
	private CheckMemberPagerFragment checkMemberPagerFragment;

	private String[] tabTitles;
	/**
	 * Static, so it holds the pager of the most recently created instance.
	 */
	static BaseTabsPager pager;

	private Button menuOpt;

	/**
	 * Public so other code can reach the action bar button.
	 */
	public Button getMenuOpt() {
		return menuOpt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(this, R.layout.community_activity_member);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initView();

		pager = new BaseTabsPager(baseView, this);
		boolean hasNewCheck = getIntent().getBooleanExtra("has_new_members", false);
		// true picks tab 1 (members awaiting check); false or a missing extra picks tab 0.
		pager.setCurrentItem(hasNewCheck ? 1 : 0);

		// This listener is attached after the starting page is set, so it does not run for that
		// page.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Examples: page 0 hides the button; page 1 with an empty list hides it; page 1
				// with entries shows it.
				if (index == 0) {
					getMenuOpt().setVisibility(View.INVISIBLE);
				} else if (ListUtils.isEmpty(checkMemberPagerFragment.getList())) {
					getMenuOpt().setVisibility(View.INVISIBLE);
				} else {
					getMenuOpt().setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	private void initView() {
		// The action bar's send button is reused as the tab's option button.
		menuOpt = (Button) findViewById(R.id.send_btn);
		// Tab titles come from a string array, and its order must match the positions handled in
		// getItem.
		tabTitles = ResourceUtils.getStringArray(R.array.community_member_pager_tabs);
		adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	private View baseView;

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.xyq_classmete_list_title);
	}

	public String setMobclickAgentName() {
		return "MainScreen";
	}

	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] tabTitles) {
			super(fm, tabTitles);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragments are created on first request and kept in fields; any position other than 0
			// or 1 yields null.
			switch (position) {
				case 0:
					if (allMemberPagerFragment == null) {
						allMemberPagerFragment = new AllMemberPagerFragment();
					}
					return allMemberPagerFragment;

				case 1:
					if (checkMemberPagerFragment == null) {
						checkMemberPagerFragment = new CheckMemberPagerFragment();
					}
					return checkMemberPagerFragment;

			}
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Fragments restored by the fragment manager bypass getItem, so keep the field in step here.
			Object item = super.instantiateItem(container, position);
			if (position == 1) {
				checkMemberPagerFragment = (CheckMemberPagerFragment) item;
			}
			return item;
		}

	}
}
