/*
 * Binds each course item to a list row, and uses the fragment tag given at construction to pick
 * between two row layouts and two sets of fields. getLayout and initEvent test the same tag, so
 * the views that initEvent fills must exist in the layout that getLayout chose. For the
 * collected-course tag a row shows hours and credit; for any other tag it shows the description.
 * Every row also shows the source label, a progress bar and text that are hidden, and a status
 * label driven by the release and required flags. Items are cast to CourseBean, so the list must
 * hold only CourseBean objects.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyCourseAdapter extends SimpleListAdapter{
	
	/**
	 * fragmentTag：以便做区别处理
	 */
	private String fragmentTag;
	/**
	 * fragmentTag must not be null, because getLayout and initEvent call equals on it for every
	 * row.
	 */
	public MyCourseAdapter(Context context, List<?> list,String fragmentTag) {
		super(context, list);
		this.fragmentTag = fragmentTag;
	}

	@Override
	public int getLayout() {
		// Only the collected-course tag gets the collect layout; any other tag, including an
		// unknown one, falls through to the my-course layout.
		if(fragmentTag.equals(ResourceUtils.getString(R.string.person_collect_course_fragment_tag))){
			return R.layout.course_item_colloct_course;
		}
		return R.layout.course_item_my_course;
	}

	@Override
	public void initEvent(Object object) {
		CourseBean courseBean = (CourseBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course, courseBean.getCover());
		// 标题
		TitleTest(courseBean.getName());
		if(fragmentTag.equals(ResourceUtils.getString(R.string.person_collect_course_fragment_tag))){
			//学时
			DecimalFormat aDecimalFormat = new DecimalFormat("######0.00");
			String course_hourStr = aDecimalFormat.format(courseBean.getCourse_hour());
			// Only an exact ".00" ending is cut, so "3.00" becomes "3" while "2.50" stays as it
			// is.
			if(course_hourStr.endsWith(".00")){
				course_hourStr = course_hourStr.substring(0, course_hourStr.length()-3);
			}
			//学分
			String cerditStr = aDecimalFormat.format(courseBean.getCredit());
			if(cerditStr.endsWith(".00")){
				cerditStr = cerditStr.substring(0, cerditStr.length()-3);
			}
			
			// The string resources hold a "%s" marker, and it is swapped for the formatted number
			// rather than passed through String.format.
			TextView(R.id.courseHour).setText(preStr(R.string.person_centrality_colloct_course_time).replace("%s", course_hourStr));
			TextView(R.id.courseCredit).setText(preStr(R.string.person_centrality_colloct_course_score).replace("%s", cerditStr));
		}else{
			//描述
			ContentTest(courseBean.getDescription());
		}
		
		//来源
		TextView(R.id.myCourse_froms).setText(preStr(R.string.course_fragment_item_froms).replace("%s", setType(courseBean.getType())));
		//进度
		TextView(R.id.myCourse_jindu).setText(courseBean.getCompleted_rate()+"%");
		// The percentage text and the bar are filled but set INVISIBLE, so they keep their layout
		// space without being shown.
		TextView(R.id.myCourse_jindu).setVisibility(View.INVISIBLE);
		// completed_rate goes to the bar unchanged, so it is read against whatever maximum the
		// layout gives the bar.
		ProgressBar(R.id.progressCourse).setProgress(courseBean.getCompleted_rate());
		ProgressBar(R.id.progressCourse).setVisibility(View.INVISIBLE);
		//发布状态显示
		 if(courseBean.getRelease_status().equals("3")){
			TextView(R.id.obligView).setText(ResourceUtils.getString(R.string.course_nobug));
			View(R.id.obligView).setVisibility(View.VISIBLE);
			TextView(R.id.obligView).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_grey));
		 }else{
			TextView(R.id.obligView).setText(ResourceUtils.getString( R.string.course_obligView));
			// getIs_required falls back to "1", so only an explicit "2" shows the required label;
			// any other value hides it with GONE.
			if(courseBean.getIs_required().equals("2")){
				View(R.id.obligView).setVisibility(View.VISIBLE);
			}else{
				View(R.id.obligView).setVisibility(View.GONE);
			}
			TextView(R.id.obligView).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_orang));
		}
		
		TextView(R.id.obligView).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
	}
	
	/**
	 * Maps type codes "1" to "8" to their string resources. Any other value is returned unchanged,
	 * such as the placeholder that CourseBean.getType gives for an empty type.
	 */
	private String setType(String type){
		if("1".equals(type)){
			return preStr(R.string.course_fragment_item_froms1);
		}else if("2".equals(type)){
			return preStr(R.string.course_fragment_item_froms2);
		}else if("3".equals(type)){
			return preStr(R.string.course_fragment_item_froms3);
		}else if("4".equals(type)){
			return preStr(R.string.course_fragment_item_froms4);
		}else if("5".equals(type)){
			return preStr(R.string.course_fragment_item_froms5);
		}else if("6".equals(type)){
			return preStr(R.string.course_fragment_item_froms6);
		}else if("7".equals(type)){
			return preStr(R.string.course_fragment_item_froms7);
		}else if("8".equals(type)){
			return preStr(R.string.course_fragment_item_froms8);
		}
		return type;
		
	}
	

	
}
