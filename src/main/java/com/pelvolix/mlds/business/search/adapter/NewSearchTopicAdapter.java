/*
 * Binds each list element, cast to QTopicBean, into a topic search row that shows its cover image
 * (or default_topic), its name and its description.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class NewSearchTopicAdapter extends SimpleBaseAdapter{
	
	private String type;
	public NewSearchTopicAdapter(Context context, List<?> list,String type) {
		super(context, list);
		this.type=type;
	}

	@Override
	public int getLayout() {
		return R.layout.new_search_content_stopic_list_item_layout;
	}

	@Override
	public void initEvent(Object convertView) {
		// Each list element must be a QTopicBean, or this cast throws ClassCastException.
		QTopicBean qTopicBean=(QTopicBean) convertView;
		 
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_topic,
				qTopicBean.getCover(),R.dimen.space_size_3);
	 
		//设置标题
		TextView(R.id.more_survey_titleTxt).setText(qTopicBean.getName());
		//设置简介
		TextView(R.id.contentTxt).setText(qTopicBean.getDescription());
	}
	
	

}
