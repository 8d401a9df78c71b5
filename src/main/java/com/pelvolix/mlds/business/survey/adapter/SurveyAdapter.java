/*
 * Binds each survey entry to one list row. The row shows the survey image, with a default drawable
 * as fallback, the name as title and the goal as content. It also shows the start and end times
 * after their localized labels, and the creator's name.
 */
package com.pelvolix.mlds.business.survey.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.List;

public class SurveyAdapter extends SimpleListAdapter {

	public SurveyAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object entity) {
		// The base adapter passes each entry as Object, so the list must hold only SurveyBean
		// instances or this cast throws a ClassCastException.
		SurveyBean ob = (SurveyBean) entity;
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_survey, ob.getImage_path());
		TitleTest(ob.getName());
		ContentTest(ob.getPaper_goal());
		// The raw begin and end strings are converted by TimeUtil.strToDate and appended directly
		// after the label text.
		TextView(R.id.survey_begin_time).setText(
				ResourceUtils.getString(R.string.trian_questionnaire_start_time)
						+ TimeUtil.strToDate(ob.getBegin_time()));
		TextView(R.id.survey_end_time).setText(
				ResourceUtils.getString(R.string.trian_questionnaire_end_time) + TimeUtil.strToDate(ob.getEnd_time()));
		TextView(R.id.survey_show_name).setText(ob.getCreate_user_name());
	}

	@Override
	public int getLayout() {
		return R.layout.survey_item_base_survey;
	}

}
