/*
 * An expert's own answers split into tabs for waiting (0) and finished (1). Changing tabs records
 * the position and looks up the listener of the selected page through the shared static
 * currentOnRefreshListener2. That listener is given to the detail activity's scroll view when it
 * is not null. Child pages also write this static during their own setup.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

/**
 * 名师的我的回答
 */

public class QExpertMyDisFragment extends SimpleFragment implements
		QDetailPullViewInteface {
	private SimpleRadioGroup mRadioGroup;
	private int currentPosition;// 0：待完成，1：已完成
	/**
	 * Static and shared: this fragment and both child pages write it, and the last writer wins.
	 */
	public static PullToRefreshBase.OnRefreshListener2 currentOnRefreshListener2;
	private QExpertDetailActivity activity;

	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) baseView
				.findViewById(R.id.flayTabView);
	}

	@Override
	protected void initEvent() {
		activity = (QExpertDetailActivity) getActivity();
		mRadioGroup.setFragment();
		// Tab 0, the waiting page, is checked before the listener is attached.
		mRadioGroup.setCurrentItem(0);
		mRadioGroup
				.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int oldCheckedId, int newCheckedId) {
						currentPosition = newCheckedId;
						// newCheckedId indexes getFragments(), and each fragment there must
						// implement QDetailPullViewInteface.
						PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = ((QDetailPullViewInteface) mRadioGroup
								.getFragments()[newCheckedId])
								.getOnRefreshListener2();

						if (onRefreshListener2 != null) {
							activity.getPullRefreshScrollView()
									.setOnRefreshListener(onRefreshListener2);
						}
						// Stored even when null, so later reads can return null.
						QExpertMyDisFragment.currentOnRefreshListener2 = onRefreshListener2;
					}
				});
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		try {
			// Returns what the tab listener or a child page last stored, or null if nothing has
			// been stored yet.
			if (currentOnRefreshListener2 == null) {
				return null;
			}
			return currentOnRefreshListener2;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_expert_my_item_discuss_layout;
	}

}
