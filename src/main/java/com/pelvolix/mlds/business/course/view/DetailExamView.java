/*
 * Floating exam button for the course detail screen, active only when hosted by a
 * CourseDetailActivity. A click checks the network and the course progress, then either asks the
 * controller for exam info or fetches the exam history. The history handler parses the result and
 * opens DetailExamInfoActivity through animView. The static hasCourseExam gates every visibility
 * change, and viewStatus records whether the button was last asked to show.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseExamDetailBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 课程详情考试悬浮按钮
 */

public class DetailExamView extends ImageView implements View.OnClickListener {

	private CourseDetailActivity activity;

	/**
	 * 判断本课程有考试没
	 */
	public static boolean hasCourseExam = false;
	/**
	 * Set by examHistoryScoreHandler on a successful fetch; animView(false) reads it, so that
	 * fetch must come first.
	 */
	private  CourseExamDetailBean detailBean;

	/**
	 * View上一次的状态
	 */
	private boolean viewStatus = false;

	public DetailExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In any other host the constructor stops here, leaving no click listener and the default
		// visibility.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		activity = (CourseDetailActivity) context;
		setOnClickListener(this);
		setVisibility(GONE);
		viewStatus = false;
	}

	
	private Handler  examHistoryScoreHandler=new  Handler(new  Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 1 shows the host's loading dialog, 3 parses the history and opens the detail screen,
			// and 4 and 7 only dismiss the dialog.
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:// 请求成功
				try 
				{
					detailBean=JsonUtils.parseToObjectBean((String)msg.obj, CourseExamDetailBean.class);
					animView(false);
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				activity.loadDialog.loadDialogDismiss();
				break;
			case 4:// 请求失败
				activity.loadDialog.loadDialogDismiss();
				break;
			case 7:  {// 请求失败
				activity.loadDialog.loadDialogDismiss();
		        break;
			}
			default:
				break;
			}
			return true;
		}
	});

	@Override
	public void onClick(View v) {
		// 判断网络
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		//判断考试状态
		if(activity.getDetailBean().getCompleted_rate()==100){
			if(activity.getDetailBean().getExam_status().equals("4")){
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_exam_no_support));
			}else if(activity.getDetailBean().getExam_status().equals("3")){
				activity.getController().getPagerController().requesExamInfo(activity.getDetailBean().getCourse_id(), "0");
			}else{
				activity.getController().getPagerController().requestExamHistoryScore(activity.getDetailBean().getCourse_id(), examHistoryScoreHandler);
			}
		}else{
			//检测是否完成课程
			ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_exam_nofinish));
		}
	}
	/**
	 * 
	 * @param flag true 打开考试页面，false 打开考试详情页面
	 */
	public void animView(boolean flag) {
		if(flag){
			Intent intent=new Intent(activity,ExamPagerActivity.class);
			intent.putExtra("show_style", "show_exam");
			intent.putExtra("exam_type", "course_exam");
			ActivityUtils.startActivityForResult(activity, intent, 2);
		}else{
			//传值详情页面和id
			detailBean.setExam_status(activity.getDetailBean().getExam_status());
			// The course's exam status overrides the fetched one; the screen opens with an empty
			// exam id, COURSE_TAG and request code 1001.
			ActivityUtils.startCourseExamActivity(activity, activity.getDetailBean().getCourse_id(),"", DetailExamInfoActivity.COURSE_TAG, detailBean, DetailExamInfoActivity.class,1001);
		}
	}

	public void backAnim() {
		// Re-registers the click listener only if the button was last shown.
		if (!viewStatus)
			return;
		setOnClickListener(this);
	}

	public void showView() {
		if (hasCourseExam) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		viewStatus = true;
	}

	public void hideView() {
		setVisibility(View.GONE);
		viewStatus = false;
	}

	@Override
	public void setVisibility(int visibility) {
		// Any request to show sets viewStatus, even when hasCourseExam then forces the view to
		// GONE.
		if (visibility == View.VISIBLE) {
			viewStatus = true;
		}
		if (hasCourseExam) {
			super.setVisibility(visibility);
		} else {
			super.setVisibility(View.GONE);
		}
	}
}
