/*
 * Pages through the exam questions and keeps the header counter and the previous/next arrows in
 * step with the selected page. ExamView.setExamView calls showView, which loads the questions from
 * the controller, sets the adapter and fills the answer card. currentIndex changes only in the
 * page listener, and the arrow methods use it.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;

import java.util.List;

/** 考试分页 
 *
 */
public class ExamViewPager extends ViewPager {
	private ExamPagerActivity activity;
	public ExamViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		if (!(context instanceof ExamPagerActivity)) {
			return;
		}
		activity = (ExamPagerActivity) context;
	}
	private ExamView examView;
	private int currentIndex;
	private List<ExamQuestionBean> allQuestionBeans;
	public void showView(ExamView examView) {
		this.examView = examView;
		setCurrentItem(0);
		setOnPageChangeListener(new ExamPageChangeListener());
		allQuestionBeans = activity.getController().getExamQuestionData();

		// With a single question the next arrow keeps whatever visibility the layout gave it.
		if (allQuestionBeans.size() > 1) {// 显示下一题
			examView.getNextQuestionBtn().setVisibility(View.VISIBLE);
		}

		setAdapter(new ExamPagerAdapter(activity, allQuestionBeans, this));
		examView.getExamAnswerView().showView(examView,activity.getController().getAnswerData(allQuestionBeans));
		// The counter for the first page is set here directly, as "01/NN".
		examView.getExamTopView().showAnswerBtnTxt(1, allQuestionBeans.size());
	}
	
	/**通过试题id定位试题*/
	public void setCurrentExamPager(String questionId) {
		// Question indexes are 1-based. Every match moves the pager, so with duplicate ids the
		// last match wins, and an unknown id leaves the page unchanged.
		for(ExamQuestionBean examQuestionBean:allQuestionBeans){
			if(examQuestionBean.getMy_id().equals(questionId)){
				setCurrentItem(examQuestionBean.getIndex()-1);
			}
		}
	}
	/**下一题*/
	public void setNextExamPager() {
		// currentIndex follows the last selected page, so at either end the call does nothing.
		if (currentIndex != allQuestionBeans.size() - 1) {// 不是最后一题
			setCurrentItem(currentIndex + 1);
		}
	}
	/**上一题*/
	public void setPreExamPager() {
		if (currentIndex != 0) {// 不是第一题
			setCurrentItem(currentIndex - 1);
		}
	}
	/**获取试题总数*/
	public int getExamQuestionCount() {
		return allQuestionBeans.size();
	}
	/**滑动试题*/
	public class ExamPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each arrow hides at its end, so with one question both are hidden; the counter shows
			// position + 1.
			currentIndex = position;
			if (currentIndex == 0) {
				examView.getPreQuestionBtn().setVisibility(View.GONE);
			} else {
				examView.getPreQuestionBtn().setVisibility(View.VISIBLE);
			}
			if (currentIndex == allQuestionBeans.size() - 1) {
				examView.getNextQuestionBtn().setVisibility(View.GONE);
			} else {
				examView.getNextQuestionBtn().setVisibility(View.VISIBLE);
			}
			examView.getExamTopView().showAnswerBtnTxt(position + 1,
					allQuestionBeans.size());
		}

	}
}
