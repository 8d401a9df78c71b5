/*
 * Provides a slide-up answer card for an exam. showView adds one section per ExamCarBean, each a
 * title plus a grid of numbered question cells. Tapping a cell tells the owning ExamView's pager
 * to jump to that question's id, then hides the card; the close button also hides it.
 * showExamAnswerView redraws every grid so answered state is current, selects the top bar's answer
 * button, hides the soft keyboard and slides the card in. hideExamAnswerView undoes this and sets
 * GONE when the slide ends. showView must run first, because both show and hide use the examView
 * it stores.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡弹出view
 */
public class ExamAnswerView extends RelativeLayout implements OnClickListener {

	private Context mContext;
	private View answerCloseBtn;
	
	/** 装载答题卡item布局的线性布局 */
	private LinearLayout addCarView;

	protected LayoutInflater inflater;

	private ExamView examView;

	/** 存储答题卡gridview的adapter */
	private List<ExamItemGridAdapter> adapters;

	public ExamAnswerView(Context context) {
		this(context, null);
	}

	public ExamAnswerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExamAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.mContext = context;

		inflater = LayoutInflater.from(mContext);
		// attachToRoot=true adds the inflated layout directly as a child of this RelativeLayout.
		inflater.inflate(R.layout.common_exam_pager_answer_view, this, true);

		addCarView = (LinearLayout) this.findViewById(R.id.addCarView);

		answerCloseBtn = this.findViewById(R.id.answerCloseBtn);
		answerCloseBtn.setOnClickListener(this);
		
		adapters = new ArrayList<ExamItemGridAdapter>();

	}

	/**
	 * Appends to addCarView without clearing it, so a second call adds a second set of sections
	 * and adapters.
	 */
	public void showView(ExamView examView, List<ExamCarBean> datas) {
		this.examView = examView;
		for (ExamCarBean datumBean : datas) {
			// This view is passed only to build layout params; attachToRoot=false, and the item is
			// added to addCarView below with explicit sizes.
			View view = inflater.inflate(
					R.layout.common_exam_pager_answer_car_item, this, false);
			TextView typeNameView = (TextView) view
					.findViewById(R.id.txtIndex);
			GridView gridView = (GridView) view.findViewById(R.id.itemGridview);

			typeNameView.setText(datumBean.getTypeName());
			
			// Final so the click listener can capture it. The grid position indexes straight into
			// this list, which is also the list the adapter shows.
			final List<ExamQuestionBean> examPagerBeans = datumBean.getExamBeans();

			ExamItemGridAdapter adapter = new ExamItemGridAdapter(mContext,
					examPagerBeans);
			gridView.setAdapter(adapter);
			adapters.add(adapter);

			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The pager is moved by the question's my_id, not by its grid position.
					examView.getExamViewPager().setCurrentExamPager(examPagerBeans.get(position).getMy_id());
					
					hideExamAnswerView();

				}
			});

			addCarView
					.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answerCloseBtn:
			
			hideExamAnswerView();
			
			break;

		}
	}

	@Override
	public void setVisibility(int i) {
		// Applies the same visibility to every direct child before the view itself.
		for (int j = 0; j < this.getChildCount(); j++) {
			View view = this.getChildAt(j);
			if (view != null) {
				view.setVisibility(i);
			}
		}
		super.setVisibility(i);
	}
	
	/**
	 * 动画显示答题卡
	 */
	public void showExamAnswerView(){
		examView.setOpenExamAnswerView(true);
		
		examView.getExamTopView().getAnswerBtn().setSelected(true);
		
		
		InputMethodManagerUtils.hideSoftInput(mContext, this);
		for (ExamItemGridAdapter gridAdapter : adapters) {
			gridAdapter.notifyDataSetChanged();
		}
		
		// The deltas are offsets from the laid-out position, running over 300 ms. With height 800
		// and the default centre pivot (400), Y moves from 1200 to 400 and X stays at the pivot.
		// Because fillAfter is false, the view is drawn at its own position once the animation
		// ends.
		Animation animation=new TranslateAnimation(this.getPivotX(),
				this.getPivotX(),this.getPivotY()+this.getHeight(), 
				this.getPivotY());
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(false);
		
		// Made visible before the animation starts, so the view is drawn while it slides.
		this.setVisibility(View.VISIBLE);
		
		this.startAnimation(animation);
	}
	
	/**
	 * 动画隐藏答题卡
	 */
	public void hideExamAnswerView(){
		examView.setOpenExamAnswerView(false);
		
		examView.getExamTopView().getAnswerBtn().setSelected(false);
		
		// The same deltas in reverse: from pivotY down to pivotY plus the height.
		Animation animation=new TranslateAnimation(this.getPivotX(),
				this.getPivotX(),this.getPivotY(),
				this.getPivotY()+this.getHeight());
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(false);
		
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only when the slide ends, so the card stays visible while it moves;
				// the override also hides the children.
				setVisibility(View.GONE);
			}
		});
		this.startAnimation(animation);
	}

	class ExamItemGridAdapter extends SimpleBaseAdapter {

		public ExamItemGridAdapter(Context mContext,
				List<ExamQuestionBean> datas) {
			super(mContext, datas);
		}

		@Override
		public int getLayout() {
			return R.layout.common_exam_pager_answer_car_choose_item;
		}

		@Override
		public void initEvent(Object object) {
			ExamQuestionBean examBean = (ExamQuestionBean) object;

			TextView txtItem = TextView(R.id.txtItem);

			// Appending an empty string turns the index into a String, so a numeric index is not
			// treated as a string resource id.
			txtItem.setText(examBean.getIndex() + "");

			// Answered cells get the orange outline and orange text; unanswered cells get the
			// default cell background and the brief colour.
			if (examBean.isAnswered()) {
				txtItem.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.exam_btn_orang_line_pre));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.exam_pager_orang));
			} else {
				txtItem.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.common_exam_pager_answer_car_item));
				txtItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			}
		}

	}
}
