/*
 * Serves one page per exam question to a ViewPager. The constructor builds an ExamItemView for
 * each question up front and keeps them all. instantiateItem attaches the cached view and returns
 * it as the page key, and destroyItem detaches it. Each item view inflates one view per question
 * type, tags them with type ids, and shows and fills only the one whose tag matches the question's
 * type id.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ExamPagerAdapter extends PagerAdapter{
	private List<ExamItemView> itemViews;
	public ExamPagerAdapter(Context context,List<ExamQuestionBean> questionBeans,ExamViewPager examViewPager){
		itemViews = new ArrayList<ExamItemView>();
		// Every page view is created eagerly, so each question's view is built before the pager
		// shows anything.
		for (int i = 0; i < questionBeans.size(); i++) {
			itemViews.add(new ExamItemView(context,questionBeans.get(i),examViewPager));
		}
	}

	@Override
	public int getCount() {
		return itemViews.size();
	}
	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager viewPager = (ViewPager) container;
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		viewPager.addView(itemViews.get(position));
		return itemViews.get(position);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView(itemViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return  view == object;
	}

	public class ExamItemView extends RelativeLayout{
		private ExamShowItem singleView,multiView,judgeView,questionView;  //单选，多选，判断，问答
		private ExamQuestionBean examQuestionBean;
		private List<ExamShowItem> examItemViews;
		private ExamViewPager examViewPager;
		public ExamItemView(Context context,ExamQuestionBean examQuestionBean,ExamViewPager examViewPager) {
			super(context);
			this.examQuestionBean = examQuestionBean;
			this.examViewPager = examViewPager;
			LayoutInflater.from(context).inflate(R.layout.common_exam_item_view, this, true);
			initView();
		}


		private void initView() {
			singleView = (ExamShowItem) findViewById(R.id.singleView);
			multiView = (ExamShowItem) findViewById(R.id.multiView);
			judgeView = (ExamShowItem) findViewById(R.id.judgeView);
			questionView = (ExamShowItem) findViewById(R.id.questionView);
			singleView.setExamViewPager(examViewPager);
			multiView.setExamViewPager(examViewPager);
			judgeView.setExamViewPager(examViewPager);
			questionView.setExamViewPager(examViewPager);
			// The tags are compared with getTypeId by equals, so the ids must be these strings. A
			// type id such as "4" matches no tag and leaves all four views hidden.
			singleView.setTag("1");
			multiView.setTag("2");
			judgeView.setTag("3");
			questionView.setTag("5");
			examItemViews = new ArrayList<ExamShowItem>();
			examItemViews.add(singleView);
			examItemViews.add(multiView);
			examItemViews.add(judgeView);
			examItemViews.add(questionView);
			showItemView();
		}

		private void showItemView() {
			for (ExamShowItem examViewItem : examItemViews) {
				// showView runs only on the matched view, and the hidden views are never filled.
				examViewItem.setVisibility(examViewItem.getTag().equals(examQuestionBean.getTypeId())?VISIBLE:GONE);
				if(examViewItem.getVisibility()==View.VISIBLE){
					examViewItem.showView(examQuestionBean);
				}
			}
		}

	}

}
