/*
 * Binds topic rows, showing each topic's cover, its name, and two counts written into string
 * templates.
 */
package com.pelvolix.mlds.business.question.adapter.home;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**提问 -- 话题列表 -  效果展示 */
public class QHomeTopicAdapter extends SimpleBaseAdapter{
	
	private static final float EXPERT_IMAGE_SCALE = 1f; //图片宽和高的比例
	
	private static final float EXPERT_PHONE_SCALE = 3.125f; //手机宽度和图片宽的比例

	private int expertWidth; //头像的宽度
	private int expertHeight;//头像的高度

	public QHomeTopicAdapter(Context context, List<?> list) {
		super(context, list);
		
		// A 1080-pixel screen gives 1080 / 3.125 = 345.6, truncated to 345; with a scale of 1 the
		// height equals the width.
		expertWidth = (int) (PhoneUtils.getScreenWidth(context) / EXPERT_PHONE_SCALE);
		expertHeight = (int) (expertWidth / EXPERT_IMAGE_SCALE);
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_question_topic_item_layout;
	}

	@Override
	public void initEvent(Object obj) {
		
		final QTopicBean bean = (QTopicBean) obj;
		
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_topic,
				bean.getCover(),R.dimen.space_size_3);
		
		// Two spaces are appended after the topic name.
		TextView(R.id.more_survey_titleTxt).setText(bean.getName()+"  ");
		// String.replace swaps every literal "%s" in the template with the count, so a null count
		// throws NullPointerException here.
		TextView(R.id.topicInfo1).setText(ResourceUtils.getString(R.string.question_tab_home_care_num).replace("%s",bean.getCare_num()));
		TextView(R.id.topicInfo2).setText(ResourceUtils.getString(R.string.question_tab_home_jing_num).replace("%s",bean.getEssence_num()));
	}
}
