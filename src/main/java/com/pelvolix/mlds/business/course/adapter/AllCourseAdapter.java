/*
 * Binds each element of the list, cast to CourseBean, to a course_item_all_course row, filling in
 * the cover image with a default placeholder, the name, the description, the composite star rating
 * and a formatted count of people studying the course.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 全部课程listview适配器
 */
public class AllCourseAdapter extends SimpleListAdapter {
	public AllCourseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object obj) {
		// Every element of the adapter's list must be a CourseBean, or this cast throws
		// ClassCastException.
		CourseBean course = (CourseBean) obj;
		
		
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course, course.getCover());
		TitleTest(course.getName());
		ContentTest(course.getDescription());
		RatingBar(R.id.course_star).setRating(course.getComposite_avg_score());
		// The study count is concatenated with an empty string so it is passed as text.
		StringUtils.recommenMoreSetText(ResourceUtils.getString(R.string.more_detatis_course_stu_num), course.getStudy_person_num()+"", TextView(R.id.course_person), 0, 1, R.color.skin_orige_color);
	}

	@Override
	public int getLayout() {
		return R.layout.course_item_all_course;
	}

}
