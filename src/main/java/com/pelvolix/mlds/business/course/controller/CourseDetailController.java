/*
 * Drives the course detail screen for a CourseDetailActivity. The constructor creates a tab pager
 * controller, a bottom tab controller and an exam pager controller, and the pager controller is
 * what SimpleActivity is given as its DisControllerImpl. initDetailBean copies the fields of the
 * static CourseDetailActivity.categoryBean into the activity's detail bean. initStudyStatus and
 * initCourseExamStatus then read that bean to decide which study, tab and exam views appear, so
 * the copy needs to run first for them to see the category values. Shared state lives in static
 * fields: categoryBean and studyCompleted on the activity, and hasCourseExam on DetailExamView.
 */
package com.pelvolix.mlds.business.course.controller;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailExamView;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 课程详情界面控制器
 */
public class CourseDetailController implements SimpleActivity.SubDisControllerImpl{
	private ExamPagerController pagerController;
	private TabViewPagerController tabPagerController;
	private TabBottomController tabBottomController;
	private CourseDetailActivity activity;
	/**
	 * Creates all three sub-controllers at once, so the getters below never return null after
	 * construction.
	 */
	public CourseDetailController(CourseDetailActivity activity) {
		this.activity = activity;
		tabPagerController = new TabViewPagerController(activity);
		tabBottomController = new TabBottomController(activity);
		pagerController = new ExamPagerController(activity, "course_exam");
	}
	
	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
	}
	
	public TabBottomController getTabBottomController(){
		return tabBottomController;
	}
	
	public ExamPagerController getPagerController() {
		return pagerController;
	}

	/**
	 * 初始化课程详情Bean
	 */
	public void initDetailBean() {
		// Every line reads the static categoryBean, so it must be set before this runs; otherwise
		// the first line throws NullPointerException.
		activity.getDetailBean().setExam_status(CourseDetailActivity.categoryBean.getExam_status());
		activity.getDetailBean().setApply_status(CourseDetailActivity.categoryBean.getApply_status());
		activity.getDetailBean().setIs_scored(CourseDetailActivity.categoryBean.getIs_scored());
		activity.getDetailBean().setIs_favourited(CourseDetailActivity.categoryBean.getIs_favourited());
		activity.getDetailBean().setCan_abandon(CourseDetailActivity.categoryBean.getCan_abandon());
		// The category's my_id becomes the course_id, and later getCover supplies cover_url.
		activity.getDetailBean().setCourse_id(CourseDetailActivity.categoryBean.getMy_id());
		activity.getDetailBean().setName(CourseDetailActivity.categoryBean.getName());
		activity.getDetailBean().setDescription(CourseDetailActivity.categoryBean.getDescription());
		activity.getDetailBean().setCompleted_rate(CourseDetailActivity.categoryBean.getCompleted_rate());
		activity.getDetailBean().setCover_url(CourseDetailActivity.categoryBean.getCover());
		activity.getDetailBean().setRegister_id(CourseDetailActivity.categoryBean.getRegister_id());
		activity.getDetailBean().setExam_id(CourseDetailActivity.categoryBean.getExam_id());
		activity.getDetailBean().setClient_type(CourseDetailActivity.categoryBean.getClient_type());
		// Reads the completion rate back from the detail bean after the copy and stores it in the
		// static studyCompleted.
		CourseDetailActivity.studyCompleted = activity.getDetailBean().getCompleted_rate();
	}
	
	/**
	 * Performs the same copy as initDetailBean, but into a new bean that it returns. The
	 * activity's bean and studyCompleted are left untouched.
	 */
	public CourseDetailBean initDetailBean2() {
		CourseDetailBean detailBean = new CourseDetailBean();
		detailBean.setExam_status(CourseDetailActivity.categoryBean.getExam_status());
		detailBean.setApply_status(CourseDetailActivity.categoryBean.getApply_status());
		detailBean.setIs_scored(CourseDetailActivity.categoryBean.getIs_scored());
		detailBean.setIs_favourited(CourseDetailActivity.categoryBean.getIs_favourited());
		detailBean.setCan_abandon(CourseDetailActivity.categoryBean.getCan_abandon());
		detailBean.setCourse_id(CourseDetailActivity.categoryBean.getMy_id());
		detailBean.setName(CourseDetailActivity.categoryBean.getName());
		detailBean.setDescription(CourseDetailActivity.categoryBean.getDescription());
		detailBean.setCompleted_rate(CourseDetailActivity.categoryBean.getCompleted_rate());
		detailBean.setCover_url(CourseDetailActivity.categoryBean.getCover());
		detailBean.setRegister_id(CourseDetailActivity.categoryBean.getRegister_id());
		detailBean.setExam_id(CourseDetailActivity.categoryBean.getExam_id());
		detailBean.setClient_type(CourseDetailActivity.categoryBean.getClient_type());
		return detailBean;
	}
	
	/**
	 * 初始化课程学习状态
	 */
	public void initStudyStatus(){
		try {
			// Apply status 0 to 3 is passed straight to the study view. Status 4 shows the bottom
			// tab and the exam view instead. Any other value, or any exception, falls back to
			// showView(0). For example, 2 gives showView(2) and 7 gives showView(0).
			int apply_status  = activity.getDetailBean().getApply_status();
			switch (apply_status) {
			case 0:
			case 1:
			case 2:
			case 3:
				activity.getStudyView().showView(apply_status);
				break;
			case 4:
				activity.getTabBottomView().showView();
				activity.getExamView().showView();
				break;
			default:
				activity.getStudyView().showView(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.getStudyView().showView(0);
		}
	}
	
	/**
	 * 初始化课程考试的状态
	 */
	public void initCourseExamStatus() {
		try {
			String exam_id = activity.getDetailBean().getExam_id();
			// With no exam id, only the static flag is cleared and no view is changed.
			if(StringUtils.isEmpty(exam_id)){
				DetailExamView.hasCourseExam = false;
				return;
			}
			String status = activity.getDetailBean().getExam_status();
			int applyStatus  = activity.getDetailBean().getApply_status();
			// Only apply status 4 is handled. For any other value, hasCourseExam keeps its
			// previous value and no exam view is shown.
			switch (applyStatus) {
			case 4:
				// Status "3" and any status other than "0", "1" or "2" both get the exam button
				// drawable, while "0" to "2" get the result drawable. A null status throws here,
				// and the catch below handles it.
				if(status.equals("3")){
					DetailExamView.hasCourseExam = true;
					activity.getExamView().setBackgroundDrawable(
							ResourceUtils.getDrawable(R.drawable.course_btn_exam));
					activity.getExamView().showView();
				}else if(status.equals("0")||status.equals("1")||status.equals("2")){
					//状态0、1、2显示考试结果按钮
					DetailExamView.hasCourseExam = true;
					activity.getExamView().setBackgroundDrawable(
							ResourceUtils.getDrawable(R.drawable.course_btn_result));
					activity.getExamView().showView();
				}else{
					DetailExamView.hasCourseExam = true;
					activity.getExamView().setBackgroundDrawable(
							ResourceUtils.getDrawable(R.drawable.course_btn_exam));
					activity.getExamView().showView();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, the study view falls back to state 0, as in initStudyStatus.
			activity.getStudyView().showView(0);
		}
	}
	
	@Override
	public DisControllerImpl getDisControllerImpl() {
		return tabPagerController;
	}

	
	
	
}
