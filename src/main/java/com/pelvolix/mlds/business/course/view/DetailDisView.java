/*
 * Discussion list for the course detail screen that gates interaction on the detail bean's apply
 * status. Only status 4 lets an item click reach the base handler or opens the input panel for a
 * new discussion; status 0 shows a no-permission toast and any other status shows a not-started
 * toast. The activity is resolved from the context in initEvent, so that call must come before
 * clicks, close or add, which all dereference it. Both scroll callbacks do nothing.
 */
package com.pelvolix.mlds.business.course.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailDisView extends DisView {
	private CourseDetailActivity activity;

	@Override
	public void initEvent() {
		// The activity is assigned only once, and only when the context is the course detail
		// activity. It is set before super.initEvent so that it is already available to whatever
		// the base wiring triggers.
		if (null == activity && mContext instanceof CourseDetailActivity) {

			activity = (CourseDetailActivity) mContext;

		}

		super.initEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Status 0 shows the no-permission hint and returns, like every other non-4 status.
		if (activity.getDetailBean().getApply_status() == 0) {
			ToastUtils.show(activity,
					activity.preStr(R.string.course_detail_discuss_noauthor_hint));
			return;
		} else if (activity.getDetailBean().getApply_status() != 4) {
			// The not-started message is built by replacing the literal %s in the template with
			// the hint string, not by String.format.
			ToastUtils
					.show(activity,
							ResourceUtils
									.getString(
											R.string.course_detail_head_study_nostart)
									.replace(
											"%s",
											ResourceUtils
													.getString(R.string.course_detail_head_study_nostart_hint1)));
			return;
			
		}
		super.onItemClick(parent, view, position, id);
	}

	@Override
	protected void upScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	protected void downScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	protected void colse() {
		// Closes the input panel first, then asks the activity to hide the discussion view by
		// passing false.
		activity.getInputContentView().closeView();
		activity.displayDisView(false);

	}

	@Override
	protected void addDiscuss() {
		// Same status gate as item clicks, so adding a discussion and opening one follow identical
		// rules.
		if (activity.getDetailBean().getApply_status() == 0) {
			ToastUtils.show(activity,
					activity.preStr(R.string.course_detail_discuss_noauthor_hint));
		} else if (activity.getDetailBean().getApply_status() != 4) {
			ToastUtils
					.show(activity,
							ResourceUtils
									.getString(
											R.string.course_detail_head_study_nostart)
									.replace(
											"%s",
											ResourceUtils
													.getString(R.string.course_detail_head_study_nostart_hint1)));
			return;
			
		} else {
			activity.getInputContentView().showView(1);
		}

	}
}
