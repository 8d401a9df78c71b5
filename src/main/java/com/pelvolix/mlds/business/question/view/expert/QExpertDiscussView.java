/*
 * A header view for an expert's detail screen. It reads the static
 * QExpertDetailActivity.detailBean while being built and inflates the "my discuss" layout when
 * check_myself is "1", and the general discuss layout otherwise. It then wires a tab group to
 * three underline views. When the checked tab changes, it highlights the matching underline and
 * gives that tab fragment's refresh listener to the host activity's pull-to-refresh scroll view.
 * Both the activity context and detailBean must be ready before construction.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinView;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

public class QExpertDiscussView extends RelativeLayout {
	private QExpertDetailActivity activity;

	public QExpertDiscussView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be the QExpertDetailActivity itself, because any other Context type
		// makes this cast throw ClassCastException.
		activity = (QExpertDetailActivity) context;
		// detailBean is a static set before this view is inflated; a null check_myself value makes
		// this equals call throw.
		if (QExpertDetailActivity.detailBean.getCheck_myself().equals("1")) {
			LayoutInflater.from(context).inflate(
					R.layout.question_activity_detail_expert_my_discuss_layout,
					this, true);
		} else {
			LayoutInflater.from(context).inflate(
					R.layout.question_activity_detail_expert_discuss_layout,
					this, true);
		}
		// initView must run first because initEvent uses the mRadioGroup it looks up.
		initView();
		initEvent();
	}

	private SimpleRadioGroup mRadioGroup;
	private SkinView tabLineView1;
	private SkinView tabLineView2;
	private SkinView tabLineView3;

	private void initView() {
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
		tabLineView1 = (SkinView) findViewById(R.id.tabLineView1);
		tabLineView2 = (SkinView) findViewById(R.id.tabLineView2);
		tabLineView3 = (SkinView) findViewById(R.id.tabLineView3);
	}

	private void initEvent() {
		mRadioGroup.setFragment();
		// Tab 0 is checked before the listener below is attached.
		mRadioGroup.setCurrentItem(0);
		mRadioGroup
				.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int oldCheckedId, int newCheckedId) {
						setTabLineView(newCheckedId);
						// newCheckedId is used both as the switch case and as an index into
						// getFragments(), so checked ids are tab positions 0 to 2; each fragment
						// there must implement QDetailPullViewInteface or this cast throws.
						PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = ((QDetailPullViewInteface) mRadioGroup
								.getFragments()[newCheckedId])
								.getOnRefreshListener2();

						// A null listener leaves the scroll view's previous listener in place.
						if (onRefreshListener2 != null) {
							activity.getPullRefreshScrollView()
									.setOnRefreshListener(onRefreshListener2);
						}

					}
				});
	}

	/**
	 * For newCheckedId 1, tabLineView2 gets tab_menu_pre_color and the other two get
	 * new_my_bgroud; any id outside 0 to 2 changes no colors.
	 */
	private void setTabLineView(int newCheckedId) {
		switch (newCheckedId) {
		case 0:
			tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			tabLineView3.setSkinBackGroudColor("new_my_bgroud");
			break;
		case 1:
			tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			tabLineView3.setSkinBackGroudColor("new_my_bgroud");
			break;
		case 2:
			tabLineView3.setSkinBackGroudColor("tab_menu_pre_color");
			tabLineView1.setSkinBackGroudColor("new_my_bgroud");
			tabLineView2.setSkinBackGroudColor("new_my_bgroud");
			break;
		default:
			break;
		}
	}

	/**
	 * Callers use this to reach the tab group and the fragments it holds.
	 */
	public SimpleRadioGroup getmRadioGroup() {
		return mRadioGroup;
	}

	public void refreshView() {

	}

}
