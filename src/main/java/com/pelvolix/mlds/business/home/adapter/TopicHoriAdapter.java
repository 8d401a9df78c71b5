/*
 * Binds HomeTopicBean items in a HomeBaseHoriAdapter row. It shows the cover with the
 * default_spceial placeholder, the title, and a study-count line whose leading part is coloured
 * green_color. The count text comes from new_home_model_study_num with "%s" replaced by
 * StringUtils.displayNum of the browse count.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/***
 * 首页专题横向滚动
 * 
 *
 */
public class TopicHoriAdapter extends HomeBaseHoriAdapter {

	public TopicHoriAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeTopicBean special=(HomeTopicBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_spceial,special.getCover());
		TextView(R.id.more_survey_titleTxt).setText(special.getTitle());
		
		TextView(R.id.studyNumTxt).setText(
				StringUtils.displayNum(special.getBrowse_count()+ResourceUtils.getString(R.string.new_home_model_study_num)));
			
		// String.replace swaps every literal "%s", so the template is not run through
		// String.format. The browse count is turned into a string before displayNum formats it.
		String title = ResourceUtils.getString(R.string.new_home_model_study_num)
				.replace("%s", StringUtils.displayNum(special
						.getBrowse_count() + ""));
		SpannableStringBuilder builder = new SpannableStringBuilder(title);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils
				.getColor(R.color.green_color));
		int start = 0;
		// The green span covers index 0 up to the first occurrence of the common_person2 text, not
		// including it. That text must appear in title, because indexOf gives -1 when it is absent
		// and setSpan rejects a negative end. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
		// either edge out of the span.
		int left = title.indexOf(ResourceUtils
				.getString(R.string.common_person2));
		builder.setSpan(colorSpan, start, left,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView(R.id.studyNumTxt).setText(builder);
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_topic_hori_item;
	}
}
