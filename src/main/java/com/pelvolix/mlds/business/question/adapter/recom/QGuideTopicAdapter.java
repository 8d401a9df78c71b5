/*
 * Binds recommended topics into a grid; the follow choice is written into each QTopicBean, so the
 * list passed in holds the picks afterwards.
 */
package com.pelvolix.mlds.business.question.adapter.recom;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 首次进入问答的引导页：推荐话题网格。点一格切换是否关注（check_follow "1" 关注，"0" 不关注）
 */
public class QGuideTopicAdapter extends SimpleBaseAdapter {

	public QGuideTopicAdapter(Context context, List<QTopicBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.question_guide_item;
	}

	@Override
	public void initEvent(Object obj) {
		final QTopicBean bean = (QTopicBean) obj;
		ImageLoadDefault(R.id.guideImg, R.drawable.default_topic, bean.getCover());
		TextView(R.id.guideNameTxt).setText(bean.getName());
		// INVISIBLE rather than GONE keeps the check mark's space, so cells do not shift when
		// toggled.
		View(R.id.guideCheckImg).setVisibility("1".equals(bean.getCheck_follow()) ? View.VISIBLE : View.INVISIBLE);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null or "" counts as not followed and flips to "1"; the redraw then binds every
				// visible cell again.
				bean.setCheck_follow("1".equals(bean.getCheck_follow()) ? "0" : "1");
				notifyDataSetChanged();
			}
		});
	}
}
