package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * Binds a HomeCourseBean to a horizontal item showing cover, name, rating and learner count.
 */
public class CourseHoriAdapter extends HomeBaseHoriAdapter {

	public CourseHoriAdapter(Context context, List<?> list) {
		super(context, list);
		
	}
	
	@Override
	public void initEvent(Object object) {
		HomeCourseBean course = (HomeCourseBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course, course.getCover());//加载图标
		TextView(R.id.more_survey_titleTxt).setText(course.getName());
		RatingBar(R.id.scoreBar).setRating(course.getComposite_avg_score());
		// The count is turned into a string before formatting, so an int 0 becomes "0".
		String displayNum =StringUtils.displayNum(course.getStudy_person_num()+"");
		// The cast requires the layout's studyNumTxt to be a SkinTextView, or a ClassCastException
		// is thrown.
		SkinTextView skinText = (SkinTextView)View(R.id.studyNumTxt);
		skinText.setText(displayNum);
		// Highlights the whole text, since it holds only the number.
		skinText.setPartText(0, displayNum.length());
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_course_hori_item;
	}

}
