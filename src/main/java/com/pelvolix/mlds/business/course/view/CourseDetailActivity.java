/*
 * Course video detail screen. It reads the course directory from the static categoryBean, which
 * the caller sets before starting it, and builds its views from it. The controller fills a
 * CourseDetailBean, the study status and the exam status, and the child views reach that state
 * through the getters. onActivityResult refreshes one tab or the exam state, chosen by request
 * code. Orientation changes hide or show the surrounding views around the video, and onDestroy
 * resets static flags and deletes downloaded course documents.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseDetailController;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 课程视频详情页面
 */
public class CourseDetailActivity extends SimpleActivity{
	public static final int DIR_TAG = 1000;
	public static final int EXAM_TAG = 1001;
	/**
	 * Apply status values compared against getApply_status, for example by CoursePlayItemView to
	 * allow playing only at STUDY_STATUS_APPLYED.
	 */
	public static final int STUDY_STATUS_NOAUTHOR = 0;
	public static final int STUDY_STATUS_NOAPPLY = 1;
	public static final int STUDY_STATUS_APPLYING = 2;
	public static final int STUDY_STATUS_REAPPLY = 3;
	public static final int STUDY_STATUS_APPLYED = 4;
	public static final int STUDY_STATUS_APPLYFAIL = 5;
	/**
	 * Exam status values as strings, in the same form as the exam status extra stored into
	 * detailBean.
	 */
	public static final String EXAM_STATUS_NOPASS = "0";
	public static final String EXAM_STATUS_PASS = "1";
	public static final String EXAM_STATUS_GRADE = "2";
	public static final String EXAM_STATUS_WAIT = "3";
	public static final String EXAM_STATUS_NOSUPPORT = "4";
	/**
	 * Static inputs set before launch. They stay after this activity closes until they are
	 * overwritten.
	 */
	public static ScormCategoryBean categoryBean;
    public static List<OfflineCourseChapterBean> downloadParentBeans;
	public static  int  type;
	private CourseDetailBean detailBean;
	/**
	 * Built at field initialisation with this activity, before initView runs.
	 */
	private CourseDetailController controller = new CourseDetailController(this);
	private DetailTitleView titleView;
	private DetailVedioView vedioView;
	private DetailTabViewPager tabViewPager;
	private DetailTabBottomView tabBottomView;
	private DetailDisTwoView disView;
	private DetailStudyView studyView;
	private DetailInputContentView inputContentView;
	private DetailExamView examView;
	public  static  int studyCompleted;
	public static boolean isShare;
	@Override
	protected void initView() {
		titleView = (DetailTitleView)findViewById(R.id.titleView);
		vedioView = (DetailVedioView)findViewById(R.id.vedioView);
		tabViewPager = (DetailTabViewPager)findViewById(R.id.tabViewPager);
		disView = (DetailDisTwoView)findViewById(R.id.disView);
		tabBottomView = (DetailTabBottomView)findViewById(R.id.tabBottomView);
		studyView = (DetailStudyView)findViewById(R.id.studyView);
		inputContentView = (DetailInputContentView)findViewById(R.id.inputContentView);
		examView = (DetailExamView)findViewById(R.id.examView);

	}
	
	@Override
	protected void initEvent() {
					// Without a course directory nothing is set up, and detailBean stays null.
					if(categoryBean==null){
						return;
					}
					// Clears the shared playing flag and the download chapter list left by an
					// earlier screen.
					VitamioPlayerLayout.isPlayVedioNow=false;
			    downloadParentBeans=null;
					detailBean = new CourseDetailBean();
					// detailBean has to exist before the controller fills it and works out the
					// study and exam status.
					controller.initDetailBean();
					controller.initStudyStatus();
					controller.initCourseExamStatus();
					titleView.showView();
					tabViewPager.showView();
					// The discussion view starts hidden.
					displayDisView(false);
					vedioView.setDefaultImg();
	}

	/**
	 * 显示or隐藏讨论版视图
	 * @param visibility
	 */
	protected void displayDisView(boolean visibility) {
		// Showing fills the view and slides it in. Hiding only changes visibility and sets the
		// exit animation.
		if(visibility){
			disView.showView();
			disView.setVisibility(View.VISIBLE);
			disView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim));
		}else{
			disView.setVisibility(View.GONE);
			disView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super is called in every case.
		if(resultCode == RESULT_OK){
			if(requestCode==DIR_TAG){
				// Tabs are refreshed by the class name of the view inside the tab pager.
				tabViewPager.updateTabView("com.pelvolix.mlds.business.course.view.DetailDirView");

			}else if(requestCode == 60001){
				if(data!=null&&data.getBooleanExtra("hasNewCommend", false)){
					tabViewPager.updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
				}
			}else if(requestCode == 60002){
				if(data!=null&&data.getBooleanExtra("hasNewNote", false)){
					tabViewPager.updateTabView("com.pelvolix.mlds.business.course.view.DetailNoteView");
				}
			}else if(requestCode==EXAM_TAG||requestCode ==2){ //课程考试或讨论（回帖和新增问题）
				examView.backAnim();
				if(data!=null&&data.getBooleanExtra(ExamPagerController.isRefreshData, false)){//有操作时才刷新数据
					examView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_btn_result));
					String examStatus = data.getStringExtra(ExamPagerController.examStatus);
					
						if(examStatus!=null){
							detailBean.setExam_status(examStatus);
						}
				}
			}else if(requestCode == 2457){ //分享子窗口返回到主界面
            	// The discussion view is only reloaded while the network is available.
            	if(PhoneUtils.isNetworkOk(mContext)){
            		disView.updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
            	}
            }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	

	public CourseDetailBean getDetailBean() {
		return detailBean;
	}


	@Override
	public CourseDetailController getController() {
		return controller;
	}

	public DetailVedioView getVedioView() {
		return vedioView;
	}
	
	public DetailTabViewPager getTabViewPager() {
		return tabViewPager;
	}


	public DetailDisTwoView getDisView() {
		return disView;
	}
	
	public DetailTabBottomView getTabBottomView() {
		return tabBottomView;
	}

	public DetailStudyView getStudyView() {
		return studyView;
	}


	public DetailInputContentView getInputContentView() {
		return inputContentView;
	}


	public DetailExamView getExamView() {
		return examView;
	}
	
	
	@Override
	protected void onPause() {
		vedioView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		vedioView.onResume();
		super.onResume();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Portrait shows the surrounding views and landscape hides them. Any other orientation
		// leaves them as they are, but it is still passed to the video view.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){ //竖屏
			changeViewVisible(View.VISIBLE);
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){ //横屏
			changeViewVisible(View.GONE);
		}
		vedioView.onConfigurationChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 改变视图的可见性
	 */
	private void changeViewVisible(int visibility) {
		titleView.setVisibility(visibility);
		tabViewPager.setVisibility(visibility);
		tabBottomView.setVisibility(visibility);
		inputContentView.setVisibility(visibility);
		examView.setVisibility(visibility);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called and false is returned for every key, so back handling is left to
		// titleView.pressBack.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			titleView.pressBack();
		}
		return false;
	}
	
	@Override
	public void continuRequest() {
		super.continuRequest();
		// After the base class continues its request, study of the course carries on through the
		// tab pager controller.
		controller.getTabPagerController().continuStudyCourse();
	}
	
	@Override
	protected void onDestroy() {		
		// Clears the static course-exam flag and deletes downloaded course documents when the
		// screen closes.
		vedioView.onDestroy();
		DetailExamView.hasCourseExam = false;
		FileUtils.deleteCourseDocDownload();
		super.onDestroy();
	}

	public String getCourseId() {
		// Throws if initEvent returned early, because detailBean is then null.
		return detailBean.getCourse_id();
	}

	@Override
	public int getLayout() {
		return R.layout.course_activity_detail;
	}

}
