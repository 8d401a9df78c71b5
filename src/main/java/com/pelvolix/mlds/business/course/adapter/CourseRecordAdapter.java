/*
 * Shows course study history rows in the course_record_item layout. Each element is cast to
 * CourseStudyRecordBean and shown through the holder's views: the last access time, the session
 * duration and a localized completion label derived from the lesson status.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseStudyRecordBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/* 
 * 类描述：  时间记录 数据展示列表适配器 
*/
public class CourseRecordAdapter extends SimpleBaseAdapter {
	
	public CourseRecordAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object obj) {
		 // The list passed to the constructor must hold only CourseStudyRecordBean objects, or
		 // this cast fails.
		 CourseStudyRecordBean recordBean = (CourseStudyRecordBean) obj;
		 
		 ((TextView)holder.getView(R.id.record_time)).setText(recordBean.getLast_access_time());
		 ((TextView)holder.getView(R.id.record_study_duration)).setText(recordBean.getSession_time());
		 ((TextView)holder.getView(R.id.record_rate)).setText(recordBean.getLesson_status());
		 // The raw status written just above is always replaced. Exactly "incomplete" shows
		 // course_incomplete, and any other value, including null, shows course_complete.
		 if("incomplete".equals(recordBean.getLesson_status())){
			 ((TextView)holder.getView(R.id.record_rate)).setText(ResourceUtils.getString(R.string.course_incomplete));
		 }else{
			 ((TextView)holder.getView(R.id.record_rate)).setText(ResourceUtils.getString(R.string.course_complete));
		 }
	}

	@Override
	public int getLayout() {
		return R.layout.course_record_item;
	}
}
