package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * Binds a HomeCourseBean to a two-column item showing cover, name, rating and learner count.
 */
public class CourseTwoAdapter extends HomeBaseTwoAdapter {

	public CourseTwoAdapter(Context context, List<?> list) {
		super(context, list);
		
	}
	
	@Override
	public void initEvent(Object object) {
		HomeCourseBean course = (HomeCourseBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course, course.getCover());//加载图标
		TextView(R.id.more_survey_titleTxt).setText(course.getName());
		RatingBar(R.id.scoreBar).setRating(course.getComposite_avg_score());
		String displayNum =StringUtils.displayNum(course.getStudy_person_num()+"");
		// The cast fails unless this layout declares studyNumTxt as a SkinTextView.
		SkinTextView skinText = (SkinTextView)View(R.id.studyNumTxt);
		skinText.setText(displayNum);
		// The whole string is highlighted because it holds only the count.
		skinText.setPartText(0, displayNum.length());
		// The base class runs after the fields are set.
		super.initEvent(object);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_course_two_item;
	}

}
