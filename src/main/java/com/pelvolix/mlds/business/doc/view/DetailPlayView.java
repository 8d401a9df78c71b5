/*
 * Shows the document's header area, built from a skinned default background and the title layout.
 * Tapping the play image opens the document only after it passes several checks in order:
 * permission, network, a supported type and permission again. Once all pass, it asks the
 * activity's controller to download the file.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailPlayView extends RelativeLayout {
	
	private DocDetailActivity activity;
	
	public DetailPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!(context instanceof DocDetailActivity)) return;
		activity = (DocDetailActivity) context;
		this.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("course_bg_play_default")));
		// The layout is attached to this view itself, so the play image can be found directly on
		// it below.
		LayoutInflater.from(context).inflate(R.layout.doc_activity_detail_title, this, true);
		this.findViewById(R.id.playViewImg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(activity.getDetailBean().getHas_permission() == 1 )
					lookDocClick();
				else ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_look_nopermisson_hint));
			}
		});
	}
	
	/**
	 * 查看文档的点击回调
	 */
	private void lookDocClick() {
		// The checks run in order: network, then type, then permission, and the first one that
		// fails decides the toast shown.
		if(PhoneUtils.isNetworkOk(activity)) {
			if(isCanLook(activity.getDetailBean().getType()))
				if(activity.getDetailBean().getHas_permission() == 1 )
					activity.getController().downloadFile(false);
				else ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_cannot));
			else ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_unfit));
		} else ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
	}
	
	/**
	 * 判断当前文档是否可以查看
	 * @return
	 */
	private boolean isCanLook(String docType) {
		// The match is by substring, not by equality. For example, a type "a.pdf" would pass if
		// the array held "pdf". An empty array means nothing can be viewed.
		String[] playingDocType = ResourceUtils.getStringArray(R.array.doc_detail_type_str);
		for(int i = 0; i < playingDocType.length; i++)
			if(docType.contains(playingDocType[i])) return true;
		return false;
	}
}
