/*
 * Shows the brief tab of a document detail screen. It fills the title, author, time, score,
 * description and a grid of tags from the hosting DocDetailActivity's detail bean. A scroll
 * listener shows or hides the activity's bottom bar depending on the scroll direction.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.GridView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocTagBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.StringUtils;

public class DetailBriefView extends BaseTabView implements View.OnClickListener {

	/**
	 * activity
	 */
	private DocDetailActivity activity;
	/**
	 * 滚动条
	 */
	private UpAndDownScrollView scrollView;
	/**
	 * 标签gridview
	 */
	private GridView tabGrid;
	

	@Override
	public void initEvent() {
		// The isLoadData flag makes the lookups, the listener and showView run only the first
		// time, even if initEvent is called again.
		if(!isLoadData) {
			isLoadData = true;
			activity = (DocDetailActivity) mContext;
			scrollView = (UpAndDownScrollView) baseView.findViewById(android.support.design.R.id.scrollView);
			tabGrid = (GridView) baseView.findViewById(R.id.tabGrid);
			scrollView.setHorizontalFadingEdgeEnabled(false);
			scrollView.setScrollListener(new UpAndDownScrollView.ScrollListener() {
				
				@Override
				public void scrollOritention(int oritention) {
				}
				
				// Only the codes 1 and 16 are acted on; any other direction value leaves the
				// bottom bar as it is.
				@Override
				public void scrollOnceOritention(int oritention) {
					// 1: 向上滚动, 16: 向下滚动
					if(oritention == 1)
						activity.getTabBottomView().setVisibility(View.VISIBLE);
					else if(oritention == 16)
						activity.getTabBottomView().setVisibility(View.GONE);
				}
			});
			
			showView();
		}
	}
	
	@Override
	public void updateView() {
	}

	/**
	 * 显示数据
	 */
	public void showView() {
		// Each tag bean becomes one grid cell.
		tabGrid.setAdapter(new SimpleListAdapter(mContext, activity.getDetailBean().getList()) {

			@Override
			public int getLayout() {
				return R.layout.doc_view_detail_info_tag_item;
			}

			@Override
			public void initEvent(Object object) {
				DocTagBean bean = (DocTagBean) object;
				// Tags with an empty name still take a grid cell, but their text view is hidden
				// rather than showing blank text.
				if(StringUtils.isEmpty(bean.getName())) {
					TextView(R.id.txtTag).setVisibility(View.GONE);
				} else {
					TextView(R.id.txtTag).setVisibility(View.VISIBLE);
					TextView(R.id.txtTag).setText(bean.getName());
				}
			}
		});
		
		
		getTextView(R.id.details_title).setText(activity.getDetailBean().getName());
		// Each header string is a template whose "%s" is replaced by the bean value. For example,
		// an integral of 5 becomes "5" through +"" before being substituted.
		getTextView(R.id.upload_person).setText(activity.preStr(R.string.doc_detail_head_author).replace("%s", activity.getDetailBean().getCreate_user()));
		getTextView(com.zxy.huanfu.R.id.time).setText(activity.preStr(R.string.doc_detail_head_time).replace("%s", activity.getDetailBean().getCreate_time()));
		getTextView(R.id.txtDownScore).setText(activity.preStr(R.string.doc_detail_head_score).replace("%s", activity.getDetailBean().getIntegral()+""));
		// The description is shown after the brief label and a colon.
		getTextView(R.id.txtDescription).setText(activity.preStr(R.string.course_detail_tab_brief)+":"+activity.getDetailBean().getDescription());
	}
	
	@Override
	public int getLayout() {
		return R.layout.doc_view_detail_info;
	}

	@Override
	public void onClick(View v) {
		
	}
}
