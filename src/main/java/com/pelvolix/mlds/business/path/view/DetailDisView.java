/*
 * Adapts the shared discussion list to a learning path's detail screen. Item taps and new
 * discussions are refused with a toast while the path's apply status is "0". Closing a reply hands
 * off to the host activity, and the scroll hooks do nothing.
 */
package com.pelvolix.mlds.business.path.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 学习规划讨论详情相关
 */
public class DetailDisView extends DisView {

	private PathDetailActivity activity;
	
	@Override
	public void initEvent() {
		// The activity is resolved before the base setup so the overrides below can reach it; any
		// other context type leaves it unset.
		if(activity == null){
			if(mContext instanceof PathDetailActivity)
				activity = ((PathDetailActivity)mContext);
		}
		
		super.initEvent();
	}
	
	/**
	 * 当item点击时
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			ToastUtils
					.show(activity,
							ResourceUtils
									.getString(R.string.path_detail_head_study_nostart)
									.replace(
											"%s",
											ResourceUtils
													.getString(R.string.course_detail_head_study_nostart_hint1)));
			return;
		}
		
		super.onItemClick(parent, view, position, id);
	}

	
	/**
	 * 关闭回复页面
	 */
	@Override
	protected void colse(){
		// Closes the input panel first, then asks the activity to hide the discussion view.
		activity.getInputContentView().closeView();
		activity.displayDisView(false);
		
	}

	@Override
	protected void addDiscuss() {
		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			ToastUtils
					.show(activity,
							ResourceUtils
									.getString(R.string.path_detail_head_study_nostart)
									.replace(
											"%s",
											ResourceUtils
													.getString(R.string.course_detail_head_study_nostart_hint1)));
			return;
		}
		// Opens the activity's input panel in mode 1 to write a new discussion.
		activity.getInputContentView().showView(1);
		
	}

	/**
	 * Left empty, so scrolling triggers no extra behaviour here.
	 */
	@Override
	protected void upScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void downScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
