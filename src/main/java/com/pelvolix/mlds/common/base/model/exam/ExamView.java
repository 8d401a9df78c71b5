/*
 * Hosts the exam screen: header bar, question pager, answer card, result view and previous/next
 * arrows. The constructor inflates the layout only for an ExamPagerActivity context, and
 * setExamView must then be called to copy exam settings into static fields, look up the children
 * and start ExamTopView and ExamViewPager. It holds isOpenExamAnswerView, which the header reads
 * to decide whether back and the answer button close the card. It handles the back key with the
 * same exit and save branches as the header's back button.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 考试统计数据区域
 * 
 */
public class ExamView extends RelativeLayout implements View.OnClickListener {
	private ExamPagerActivity activity;
	private ExamTopView examTopView;
	private ExamViewPager examViewPager;
	private ExamAnswerView examAnswerView;
	private ExamResultView examResultView;
	private ImageView preQuestionBtn, nextQuestionBtn;
	private boolean isOpenExamAnswerView;
	/**
	 * Values for the result display; showResultRule defaults to ONLYSHOWSCORE and is not assigned
	 * in this class.
	 */
	public final static String ONLYSHOWSCORE="1";//只显示成绩
	public final static String SHOWMYANSWER="2";//显示试卷
	public final static String SHOWRIGHTANSWER="3";//显示试卷和答案
	/**
	 * These are static, so they are shared by every ExamView and the last setExamView call wins.
	 */
	public static String showResultRule =ONLYSHOWSCORE;
	public static String showResultStyle=ONLYSHOWSCORE;
	
	public static String exam_id;
	public ExamView(Context context) {
		this(context,null);
	}

	public ExamView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExamView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!(context instanceof ExamPagerActivity)) {
			return;
		}
		activity = (ExamPagerActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_exam_view, this, true);
	}

	/**
	 * Children are looked up here, not in the constructor, and they must be assigned before the
	 * two showView calls, since the pager reaches the header, the answer card and the arrows
	 * through these getters.
	 */
	public void setExamView() {
		exam_id = activity.getMainInfoBean().getExam_id();
		showResultStyle = activity.getMainInfoBean().getShowResultStyle();
		examTopView = ((ExamTopView) findViewById(R.id.examTopView));
		examViewPager = ((ExamViewPager) findViewById(R.id.examViewPager));
		examAnswerView = ((ExamAnswerView) findViewById(R.id.examAnswerView));
		examResultView = ((ExamResultView) findViewById(R.id.examResultView));
		preQuestionBtn = ((ImageView) findViewById(R.id.preQuestionBtn));
		nextQuestionBtn = ((ImageView) findViewById(R.id.nextQuestionBtn));
		examTopView.showView(this);
		examViewPager.showView(this);
		preQuestionBtn.setOnClickListener(this);
		nextQuestionBtn.setOnClickListener(this);		
	}
	public boolean isOpenExamAnswerView() {
		return isOpenExamAnswerView;
	}

	public void setOpenExamAnswerView(boolean isOpenExamAnswerView) {
		this.isOpenExamAnswerView = isOpenExamAnswerView;
	}

	public ExamTopView getExamTopView() {
		return examTopView;
	}

	public ExamViewPager getExamViewPager() {
		return examViewPager;
	}

	public ExamAnswerView getExamAnswerView() {
		return examAnswerView;
	}

	public ExamResultView getExamResultView() {
		return examResultView;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open answer card during an exam; otherwise the same branches as
		// ExamTopView.saveExamDatas(true) choose between finishing with the result data and the
		// save-confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isOpenExamAnswerView&&ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
				examAnswerView.hideExamAnswerView();
			}else{
				if((activity.getExam_type().equals("exam_exam")||
						activity.getExam_type().equals("train_exam"))&&
						ExamPagerActivity.isShowRightAnswer.equals("show_exam")){//考试模式
					if(!activity.getIdentity_type().equals("0")){
						Intent resultDatas = activity.getController().getPagerController().getResultData();
						activity.setResult(Activity.RESULT_OK, resultDatas);
						ActivityUtils.finishActivity(activity);
					}else{//学员身份
						if(activity.getCarchMyAnswerBean()!=null){//删除用户存于本地的答卷
							activity.getCarchMyAnswerBean().delete();
						}
						if(!activity.isHasSubMit()){
							activity.getController().saveMyAnswerBeanDialog();
						}else{
							Intent resultDatas = activity.getController().getPagerController().getResultData();
							activity.setResult(Activity.RESULT_OK, resultDatas);
							ActivityUtils.finishActivity(activity);
						}
					}
				}else{//查阅模式
					if(!activity.getIdentity_type().equals("0")){
						Intent resultDatas = activity.getController().getPagerController().getResultData();
						activity.setResult(Activity.RESULT_OK, resultDatas);
						ActivityUtils.finishActivity(activity);;
					}else{
						if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")&&!activity.isHasSubMit()){//考试模式
							activity.getController().saveMyAnswerBeanDialog();
						}else{//查阅模式
							Intent resultDatas = activity.getController().getPagerController().getResultData();
							activity.setResult(Activity.RESULT_OK, resultDatas);
							ActivityUtils.finishActivity(activity);
						}					
					}
				}
			}
		}
		// Returns false for every key, back included, so the event is never reported as consumed.
		return false;
	}

	public ImageView getPreQuestionBtn() {
		return preQuestionBtn;
	}

	public ImageView getNextQuestionBtn() {
		return nextQuestionBtn;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preQuestionBtn:// 上一题
			examViewPager.setPreExamPager();
			break;
		case R.id.nextQuestionBtn:// 下一题
			examViewPager.setNextExamPager();
			break;
		default:
			break;
		}
	}
	
	
}
