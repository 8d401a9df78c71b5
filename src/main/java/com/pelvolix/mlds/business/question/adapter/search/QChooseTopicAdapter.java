/*
 * Binds each QTopicBean row of the topic picker: cover image with a default drawable, topic name,
 * and a check mark when the topic's my_id is a key in selectMap.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 发表提问时可选的话题列表：封面、名称，已选中的话题（在 selectMap 中）打勾
 */
public class QChooseTopicAdapter extends SimpleBaseAdapter {

	/** 已选话题，键为话题 my_id */
	private Map<String, QTopicBean> selectMap;

	public QChooseTopicAdapter(Context context, List<?> list, Map<String, QTopicBean> selectMap) {
		super(context, list);
		this.selectMap = selectMap;
	}

	@Override
	public int getLayout() {
		return R.layout.question_choose_topic_item;
	}

	@Override
	public void initEvent(Object obj) {
		QTopicBean bean = (QTopicBean) obj;
		ImageLoadDefault(R.id.topicImg, R.drawable.default_topic, bean.getCover());
		TextView(R.id.topicNameTxt).setText(bean.getName());
		// selectMap is held by reference, so the host adds or removes entries and refreshes the
		// list; a null map shows nothing checked.
		boolean selected = selectMap != null && selectMap.containsKey(bean.getMy_id());
		// INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout whether
		// checked or not.
		View(R.id.topicCheckImg).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
	}
}
