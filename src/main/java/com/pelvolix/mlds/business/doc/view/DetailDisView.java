/*
 * Adds document-specific behaviour to the shared discussion list. Item clicks and new comments are
 * allowed only when the detail bean's has_permission equals 1; otherwise a hint toast is shown.
 * List scrolling toggles the activity's bottom bar, and closing hides the input box and the
 * discussion view.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailDisView extends DisView {
	
	private DocDetailActivity activity;

	@Override
	public void initEvent() {
		// The activity is resolved once, before the base setup runs, and only when the context
		// really is a DocDetailActivity.
		if(activity == null) {
			if(mContext instanceof  DocDetailActivity)
				activity = (DocDetailActivity) mContext;
		}
		
		super.initEvent();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.getDetailBean().getHas_permission() == 1 )
			super.onItemClick(parent, view, position, id);
		else ToastUtils.show(activity, activity.preStr(R.string.doc_detail_discuss_nopermisson_hint));
	}
	
	@Override
	protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrolling up hides the bottom bar to give the list more room; scrolling down brings it
		// back.
		activity.getTabBottomView().setVisibility(View.GONE);
	}
	
	@Override
	protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.getTabBottomView().setVisibility(View.VISIBLE);
	}

	@Override
	protected void colse() {
		// The input box is closed first so that its draft is saved before the discussion view is
		// hidden.
		activity.getInputContentView().closeView();
		activity.displayDisView(false);
	}

	@Override
	protected void addDiscuss() {
		if(activity.getDetailBean().getHas_permission() != 1)
			ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_dis_cannot));
		else activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
	}
}
