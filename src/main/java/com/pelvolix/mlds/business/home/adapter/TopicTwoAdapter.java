/*
 * Binds HomeTopicBean items in a HomeBaseTwoAdapter. It shows the cover with the default_spceial
 * placeholder and the title. It then builds a study-count line from new_home_model_study_num, with
 * "%s" replaced by displayNum of the browse count. The part before the common_person2 text is
 * marked with SkinTextView.setPartText.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 首页专题双列模块
 * 
 *
 */
public class TopicTwoAdapter extends HomeBaseTwoAdapter {

	public TopicTwoAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeTopicBean doc =(HomeTopicBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_spceial,doc.getCover());
		TextView(R.id.more_survey_titleTxt).setText(doc.getTitle());
		String  studyNum = ResourceUtils.getString(R.string.new_home_model_study_num).replace("%s", StringUtils.displayNum(doc.getBrowse_count()+""));
		// The layout's studyNumTxt view has to be a SkinTextView for this cast and the setPartText
		// call below.
		SkinTextView textView = (SkinTextView) View(R.id.studyNumTxt);
		textView.setText(studyNum);
		// The end index is where common_person2 first appears, so that text must be present in
		// studyNum.
		textView.setPartText(0, studyNum.indexOf(ResourceUtils.getString(R.string.common_person2)));

		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_topic_two_item;
	}

	
}
