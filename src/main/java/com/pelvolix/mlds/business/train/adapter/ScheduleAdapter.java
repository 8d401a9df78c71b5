/*
 * Binds the ScheduleBean entries of one training class to schedule rows and decides, row by row,
 * whether a sign-in button appears. Class-wide state comes from the TrainClassDetail given at
 * construction. Whether the user counts as a passed student is computed only once, while sign
 * settings, class status and identity are read again on every bind. getView fills the type and
 * progress icons through setTitle, then the text fields, the play icon, the sign-in button and the
 * survey mark. A tap on the sign-in button is reported through SginedCallBackInterf with the row
 * position and its bean.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends ListAdapter {

	/**
	 * The constructor calls isStudent on this object, so it must not be null.
	 */
	private TrainClassDetail classDetailBean;
	private SginedCallBackInterf sginedCallBackInterf;
	/**
	 * Holds the cached result of isStudent. It is not recomputed if classDetailBean changes later.
	 */
	private boolean is_display_sgined = false;

	public ScheduleAdapter(Context context, List<?> list,
			SginedCallBackInterf sginedCallBackInterf,
			TrainClassDetail classDetailBean) {
		super(context, list);
		this.classDetailBean = classDetailBean;
		// Must run after classDetailBean is assigned, since isStudent reads it.
		is_display_sgined = isStudent();
		this.sginedCallBackInterf = sginedCallBackInterf;
	}

	/**
	 * 是否为学生
	 * 
	 * @return
	 */
	private boolean isStudent() {
		// True only when CurrentUserRoleManage treats the identity as a student and
		// TrainClassRoleManage treats the user status as passed.
		return CurrentUserRoleManage.isStudent(classDetailBean.getIdentity())
				&& TrainClassRoleManage.isPass(classDetailBean.getUser_status());
	}

	/**
	 * 重新设定集合
	 * 
	 * @param list
	 */
	public void refresh(List list) {
		// Replaces the contents of the adapter's own list in place, then notifies the view so it
		// redraws.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			// Views are looked up only for a new row; a recycled row reuses the holder from its
			// tag.
			holder.schedule_name = (TextView) convertView
					.findViewById(R.id.schedule_name);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.more_class_tv_start_time);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.more_class_tv_end_time);
			holder.schedule_address = (TextView) convertView
					.findViewById(R.id.schedule_address);
			holder.sgined = (TextView) convertView
					.findViewById(R.id.btn_sgined);
			holder.suveys_over = (ImageView) convertView
					.findViewById(R.id.suveys_over);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.icon_play = (ImageView) convertView
					.findViewById(R.id.icon_play);
			holder.courseStatusImg = (ImageView) convertView
					.findViewById(R.id.courseStatusImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置标题
		setTitle(holder, getBean(position));

		// 设置内容
		setTextView(holder.schedule_name, getBean(position).getName());
		holder.startTime
				.setText(ResourceUtils
						.getString(R.string.trian_questionnaire_start_time)
						+ getBean(position).getBegin_time());
		holder.endTime.setText(ResourceUtils
				.getString(R.string.trian_questionnaire_end_time)
				+ getBean(position).getEnd_time());
		holder.schedule_address.setText(getBean(position).getDescription());

		// The play icon is made INVISIBLE, which keeps its space, when identity is "0" and user
		// status is anything but "3". In every other case it is shown.
		if (StringUtils.isEquals(classDetailBean.getIdentity(), "0")
				&& !StringUtils.isEquals("3", classDetailBean.getUser_status())) {
			holder.icon_play.setVisibility(View.INVISIBLE);
		} else {
			holder.icon_play.setVisibility(View.VISIBLE);
		}

		// 设置签到
		doSgined(position, holder);

		// 设置问卷是否完成
		showSuveysWatermark(position, holder);

		return convertView;
	}

	/**
	 * 显示问卷是否完成
	 * 
	 * @param position
	 * @param holder
	 */
	private void showSuveysWatermark(int position, ViewHolder holder) {
		// Only type "4" rows can show the completion mark, and only when is_done is "1". Every
		// other case sets GONE, so a recycled row loses an old mark.
		boolean isSurvey = StringUtils.isEquals(getBean(position).getType(),
				"4");
		if (isSurvey) {
			boolean isDone = StringUtils.isEquals(getBean(position)
					.getIs_done(), "1");
			holder.suveys_over.setVisibility(isDone ? View.VISIBLE
					: View.GONE);
		} else {
			holder.suveys_over.setVisibility(View.GONE);
		}
	}

	/**
	 * 课程签到
	 * 
	 * @param position
	 * @param holder
	 */
	private void doSgined(final int position, ViewHolder holder) {
		// The listener is set again on each bind and captures this call's position, so a recycled
		// button reports the row it now shows.
		if (showSginBtn(position)) {
			holder.sgined.setVisibility(View.VISIBLE);
			holder.sgined.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sginedCallBackInterf.sgined(position, getBean(position));
				}
			});
		} else {
			holder.sgined.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示签到按钮
	 * 
	 * @return
	 */
	private boolean showSginBtn(int position) {
		/**
		 * 班级是否启用签到 1:启用 0：未启用
		 * 
		 */
		
		boolean isSgin = StringUtils.isEquals("1", classDetailBean.getClass_sign());
		// Both branches require all of these: a passed student, row type "1" or "2", sign_flag not
		// "1", course_sign "1", a started class, TimeUtils.halfOfHour true for the begin time, and
		// an end time that is not overdue. When class_sign is "1", is_signed must also differ from
		// "2".
		if(isSgin) {
			return is_display_sgined
					&& ("1".equals(getBean(position).getType()) || "2"
							.equals(getBean(position).getType()))
					&& !StringUtils.isEquals(getBean(position).getSign_flag(),
							"1")
					&& "1".equals(classDetailBean.getCourse_sign())  // 课程否启用签到 1:启用 0：未启用
					&& !StringUtils.isEquals("2", classDetailBean.getIs_signed())
					&& TrianClassStatesManage.isStart(classDetailBean
							.getClass_status())
					&& TimeUtils.halfOfHour(getBean(position).getBegin_time()) // 上课前上下半小时
					&& !TimeUtils.overdue(getBean(position).getEnd_time());
			
		}else {
			
			return is_display_sgined
					&& ("1".equals(getBean(position).getType()) || "2"
							.equals(getBean(position).getType()))
					&& !StringUtils.isEquals(getBean(position).getSign_flag(),
							"1")
					&& "1".equals(classDetailBean.getCourse_sign())  // 课程否启用签到 1:启用 0：未启用
					&& TrianClassStatesManage.isStart(classDetailBean
							.getClass_status())
					&& TimeUtils.halfOfHour(getBean(position).getBegin_time()) // 上课前上下半小时
					&& !TimeUtils.overdue(getBean(position).getEnd_time());
		}
		

	}

	/**
	 * 设置标题
	 * 
	 * @param holder
	 * @param bean
	 */
	private void setTitle(ViewHolder holder, ScheduleBean bean) {
		/* type 1:线下培训  2:其它验证   3：网络课程   4：问卷调查 */
		if (StringUtils.isEquals(bean.getType(), "1")) {
			setItemBg(holder.type, R.drawable.train_icon_teaching);
			holder.courseStatusImg.setVisibility(View.GONE);
		} else if (StringUtils.isEquals(bean.getType(), "2")) {
			setItemBg(holder.type, R.drawable.train_icon_other);
			holder.courseStatusImg.setVisibility(View.GONE);
		} else if (StringUtils.isEquals(bean.getType(), "3")) {
			// Type "3" leaves courseStatusImg untouched here. The finish_status check below runs
			// for every type, so a status of "1" or "2" shows the image even on type "1", "2" or
			// "4" rows.
			setItemBg(holder.type, R.drawable.train_icon_online);
		} else if (StringUtils.isEquals(bean.getType(), "4")) {
			setItemBg(holder.type, R.drawable.train_icon_survey);
			holder.courseStatusImg.setVisibility(View.GONE);
		} else {
			holder.courseStatusImg.setVisibility(View.GONE);
		}

		/**
		 * finish_status课程完成情况 	0:未开始 1:进行中 2:已完成
		 * 
		 */
		if (bean.getFinish_status().equals("0")) {
			holder.courseStatusImg.setVisibility(View.GONE);
		} else if (bean.getFinish_status().equals("1")) {
			// Status "1" shows the studying icon and "2" the done icon. Status "0" and any other
			// value hide the image.
			holder.courseStatusImg.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.course_icon_studying));
			holder.courseStatusImg.setVisibility(View.VISIBLE);
		} else if (bean.getFinish_status().equals("2")) {
			holder.courseStatusImg.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.course_icon_done));
			holder.courseStatusImg.setVisibility(View.VISIBLE);
		} else {
			holder.courseStatusImg.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置显示的内容
	 */
	private void setTextView(TextView text, String value) {
		text.setText(value);
	}

	/**
	 * 设置ListView item的背景
	 */
	@SuppressWarnings("deprecation")
	private void setItemBg(ImageView item, int bg) {
		// Resolves the drawable through the context's resources. Both calls are deprecated APIs,
		// hence the suppression.
		item.setBackgroundDrawable(context.getResources().getDrawable(bg));
	}

	public ScheduleBean getBean(int position) {
		return (ScheduleBean) list.get(position);
	}

	@SuppressLint("SimpleDateFormat")
	private String getWeek(Date dt) {
		// The pattern "EEEE" gives the full weekday name in the default locale; in English, a
		// Monday is formatted as "Monday".
		SimpleDateFormat format = new SimpleDateFormat("EEEE");
		return format.format(dt);
	}

	static class ViewHolder {
		TextView schedule_name;
		TextView startTime;
		TextView endTime;
		TextView schedule_address;
		ImageView type;
		ImageView courseStatusImg;
		ImageView icon_play;
		ImageView suveys_over;
		TextView sgined;
	}

	@Override
	public View inflate() {
		// Row layout holding every id looked up in getView.
		return InflaterUtils.inflater(context,
				R.layout.train_schedule_list_item);
	}

}
