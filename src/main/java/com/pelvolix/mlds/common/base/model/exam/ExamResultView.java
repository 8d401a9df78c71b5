/*
 * Builds and animates the answer-sheet panel that lies over the exam pager. setExamView fetches
 * the questions from the activity's ExamController, groups them into ExamCarBean sections, and
 * showView fills the header (time, exam name, student score, paper total) and one grid per
 * section. While building the grids it grades each question by type id against the activity's
 * answer and score JSON maps, stores "right", "wrong" or "abandon" on the bean, and adds to
 * rightNum, wrongNum and abandonNum for the summary lines. The grid adapters are kept so
 * showExamAnswerView can redraw them before sliding the panel in; tapping a cell jumps the pager
 * to that question and slides the panel out, unless viewing answers is blocked. Nothing in the
 * class resets the counters or clears addCarView, so a second setExamView call adds to the earlier
 * totals and appends another set of grids.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamResultView extends RelativeLayout {
	/**
	 * Stays null when the view is created with a context other than ExamPagerActivity, since the
	 * constructor returns early.
	 */
	private ExamPagerActivity activity;
	private LayoutInflater inflater;
	private LinearLayout addCarView;//详细信息
	private ScrollView carScrollView;
	private TextView examName,userTime, allScore, rightAnswer, wrongAnswer, abandonAnswer,myScoreTxt;
	private List<ExamQuestionBean> examQuestionBean;
	private ExamController controller;
	/**
	 * Summed across every section and shown only after the whole section loop in showView has
	 * finished.
	 */
	private int rightNum, wrongNum, abandonNum;// 答对 答错 放弃
	/**
	 * Created in setExamView; showExamAnswerView loops over it, so setExamView must run before the
	 * panel is first opened.
	 */
	private List<ExamItemGridAdapter> adapters;

	public ExamResultView(Context context) {
		this(context, null);
	}

	public ExamResultView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExamResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!(context instanceof  ExamPagerActivity)){
			return;
		}
		activity = (ExamPagerActivity)context;
		LayoutInflater.from(context).inflate(R.layout.common_exam_pager_result_view, this, true);
		inflater = LayoutInflater.from(activity);
		addCarView = (LinearLayout) findViewById(R.id.addCarView);
		carScrollView = (ScrollView) findViewById(R.id.carScrollView);
		examName = (TextView) findViewById(R.id.examName);
		userTime = (TextView) findViewById(R.id.userTime);
		allScore = (TextView) findViewById(R.id.allScore);
		rightAnswer = (TextView) findViewById(R.id.rightAnswer);
		wrongAnswer = (TextView) findViewById(R.id.wrongAnswer);
		abandonAnswer = (TextView) findViewById(R.id.abandonAnswer);
		myScoreTxt = (TextView) findViewById(R.id.myScoreTxt);
	}

	public void setExamView() {
		adapters = new ArrayList<ExamItemGridAdapter>();
		carScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);// 滑到头后，无滑动继续
		controller = activity.getController();
		examQuestionBean = controller.getExamQuestionData();
		// Groups the flat question list into sections, each with a type name and its own list of
		// questions.
		List<ExamCarBean> carlist = controller.getAnswerData(examQuestionBean);
		showView(carlist);
	}

	@SuppressLint("InflateParams")
	private void showView(List<ExamCarBean> carlist) {
		// The %s slot is filled from the common_20fen30miao string resource.
		String examUseTimeStr = ResourceUtils.getString(R.string.exam_pager_result_use_time).replace("%s", ResourceUtils.getString(R.string.common_20fen30miao));// 考试用时 +考试实际用时
		SpannableStringBuilder spann = new SpannableStringBuilder(examUseTimeStr);
		// The first span colours the text between the last common_maohao marker and the last
		// exam_pager_minue2 marker; the second colours the text from just after exam_pager_minue2
		// up to exam_pager_second, so both depend on those markers appearing in the formatted
		// string.
		spann.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)),
				examUseTimeStr.lastIndexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
				examUseTimeStr.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue2)),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spann.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(
				R.color.exam_pager_orang)), examUseTimeStr
						.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue2)) + 1,
				examUseTimeStr.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_second)),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		userTime.setText(spann);

		examName.setText(activity.getDtoBean().getExamName());
		//myScoreTxt 得分  我的得分：55.0分  + 我的得分
		String userScoreString = activity.getDtoBean().getStuScore() + ResourceUtils.getString(R.string.exam_pager_score);
		// Drops a zero fraction: stuScore "55.0" parses to 55.0, the int 55 equals it, and "55" is
		// shown; "55.5" keeps the raw text, and a non-numeric score is logged and also keeps the
		// raw text.
		try {
			double score = Double.parseDouble(activity.getDtoBean().getStuScore());
			int score_int= (int) score;
			if(score_int==score){
				userScoreString = score_int+ResourceUtils.getString(R.string.exam_pager_score);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SpannableStringBuilder spannmy = new SpannableStringBuilder(userScoreString);
		// Shrinks the unit suffix to half size, from its last occurrence to the end of the string.
		spannmy.setSpan(new RelativeSizeSpan(0.5f), userScoreString.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_score)),
				userScoreString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myScoreTxt.setText(spannmy);

		//allScore 试卷总分：100分   总分:55.0分　+　得分
		String allScoreString = ResourceUtils.getString(R.string.exam_pager_result_exam_score).replace("%s", activity.getDtoBean().getPaperScore());
		// Highlights the total value, which sits between the last colon marker and the last score
		// unit marker.
		allScore.setText(setTxtStyle(allScoreString,
				allScoreString.lastIndexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
				allScoreString.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_score)),
				R.color.exam_pager_orang));

		View itemView;
		TextView txtIndex;
		GridView itemGridview;
		for (ExamCarBean itemBean : carlist) {
			// Inflated with a null parent; the row is attached to addCarView at the end of the
			// loop with full width and wrapped height.
			itemView = inflater.inflate(R.layout.common_exam_pager_answer_car_item, null);
			txtIndex = (TextView) itemView.findViewById(R.id.txtIndex);
			itemGridview = (GridView) itemView.findViewById(R.id.itemGridview);
			txtIndex.setText(itemBean.getTypeName());
			// Final so the click listener can map a grid position back to its question.
			final List<ExamQuestionBean> examBeans = itemBean.getExamBeans();
			// 做已答的题目
			for (ExamQuestionBean result : examBeans) {
				try {
					// Types "1" and "3" carry one chosen option id; a non-empty answer equal to
					// the correct option's my_id counts as right, a different non-empty one as
					// wrong, and an empty or missing one as abandon.
					if (result.getTypeId().equals("1") || result.getTypeId().equals("3")) {
						String answer = "";
						try {
							answer = (String) activity.getAnswerMapJson().get(result.getMy_id());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 真确答案
						List<ExamOptionBean> option = result.getOptions();
						// getAnswer holds indexes into the options list, and only the first is
						// used for these types.
						int index1 = result.getAnswer().get(0);
						ExamOptionBean result_answer = option.get(index1);
						String result_right_answer = result_answer.getMy_id();// 获取正确答案
						if (!StringUtils.isEmpty(answer)) {
							if (answer.equals(result_right_answer)) {
								rightNum++;
								result.setRightOrWrong("right");
							} else {
								if (StringUtils.isEmpty(answer)) {
									abandonNum++;
									result.setRightOrWrong("abandon");
								} else {
									wrongNum++;
									result.setRightOrWrong("wrong");
								}
							}
						} else {
							abandonNum++;
							result.setRightOrWrong("abandon");
						}
					} else if (result.getTypeId().equals("2")) {
						// Type "2" answers are comma-separated option ids. num counts the matches
						// against the correct ids, and the question is right only when the list
						// size and num both equal the number of correct ids. Example: correct A,C
						// and answer "C,A" gives num 2 and size 2, so right; "A" has size 1, so
						// wrong.
						String answer = "";
						try {
							answer = (String) activity.getAnswerMapJson().get(result.getMy_id());
						} catch (Exception e) {
							e.printStackTrace();
						}
						List<String> abca = new ArrayList<String>();
						// An empty answer splits into one empty element, so it is sent to abandon
						// by the isEmpty check below, not by the size check.
						String[] avv = answer.split(",");
						for (String x : avv) {
							abca.add(x);
						}
						int num = 0;
						// 真确答案
						List<ExamOptionBean> option = result.getOptions();
						List<Integer> results = result.getAnswer();
						for (Integer index1 : results) {
							ExamOptionBean result_answer = option.get(index1);
							String result_right_answer = result_answer.getMy_id();// 获取正确答案
							for(String before:abca){
								if(result_right_answer.equals(before)){
									num++;
								}
							}
						}

						if(abca.size()==0){
							abandonNum++;
							result.setRightOrWrong("abandon");
						}else{
							if(abca.size()==results.size()&&num==results.size()){
								rightNum++;
								result.setRightOrWrong("right");
							}else{
								if(StringUtils.isEmpty(answer)){
									abandonNum++;
									result.setRightOrWrong("abandon");
								}else{
									wrongNum++;// 答错个数
									result.setRightOrWrong("wrong");
								}
							}
						}

					} else if (result.getTypeId().equals("5")) {
						// Type "5" is graded by the awarded score: any positive score is right;
						// otherwise a non-empty answer is wrong and an empty one is abandon. A
						// missing score key is logged and treated as 0.
						String answer = "";
						try {
							answer = (String) activity.getAnswerMapJson().get(result.getMy_id());
						} catch (Exception e) {
							e.printStackTrace();
						}
						double questionScore_a = 0;
						try {
							questionScore_a = (Double) activity.getQuestionScoreMapJson().get(result.getMy_id());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(questionScore_a>0){
							rightNum++;
							result.setRightOrWrong("right");
						}else{
							if(StringUtils.isEmpty(answer)){
								abandonNum++;
								result.setRightOrWrong("abandon");
							}else{
								wrongNum++;// 答错个数
								result.setRightOrWrong("wrong");
							}

						}

					}
				} catch (Exception e) {
					// A failure on one question is logged and the loop moves on to the next;
					// questions of other type ids get no status here.
					e.printStackTrace();
				}
			}
			// The adapter wraps the same bean list, so the grid shows the statuses just set above.
			ExamItemGridAdapter adapter = new ExamItemGridAdapter(activity, examBeans);

			itemGridview.setAdapter(adapter);
			adapters.add(adapter);
			itemGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Under "show_answer_by_scope" the tap only shows a toast and the pager stays
					// where it is.
					if (StringUtils.isEquals("show_answer_by_scope", ExamPagerActivity.isShowRightAnswer)) {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_pager_no_allow_view_answer));// 禁止查看答案
						return;
					} else {
						// Jumps the pager to the tapped question by its my_id, then slides the
						// panel away.
						activity.getExamView().getExamViewPager().setCurrentExamPager(examBeans.get(position).getMy_id());
						ExamResultView.this.hideExamAnswerView();// 隐藏答题板
					}

				}
			});
			addCarView.addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Each summary highlights the count, found between the last colon marker and the last
		// exam_pager_dian_dao marker.
		String rightAnswerString = ResourceUtils.getString(R.string.exam_pager_result_exam_right).replace("%s",rightNum + "");
		rightAnswer.setText(setTxtStyle(rightAnswerString,
				rightAnswerString.lastIndexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
				rightAnswerString.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_dao)),
				R.color.exam_pager_green));
		String wrongAnswerString = ResourceUtils.getString(R.string.exam_pager_result_exam_wrong).replace("%s", wrongNum + "");
		wrongAnswer.setText(setTxtStyle(wrongAnswerString,
				wrongAnswerString.lastIndexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
				wrongAnswerString.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_dao)),
				R.color.exam_pager_red));

		String abandonAnswerString = ResourceUtils.getString(R.string.exam_pager_result_exam_abandon).replace("%s", abandonNum + "");
		abandonAnswer.setText(setTxtStyle(abandonAnswerString,
				abandonAnswerString.lastIndexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
				abandonAnswerString.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_dao)),
				R.color.exam_pager_blue));
	}
	/**
	 * Colours the range [start, end) and enlarges it 1.3 times; EXCLUSIVE_EXCLUSIVE keeps text
	 * later inserted at either edge unstyled.
	 */
	protected SpannableStringBuilder setTxtStyle(String str,int start,int end,int res_color){
		SpannableStringBuilder spann = new SpannableStringBuilder(str);
		spann.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(res_color)), start,end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spann.setSpan(new RelativeSizeSpan(1.3f), start,end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spann;
	}
	//已答看下面道题目的样式
	class ExamItemGridAdapter extends SimpleBaseAdapter {

		public ExamItemGridAdapter(Context context, List<ExamQuestionBean> list) {
			super(context, list);
		}

		@Override
		public void initEvent(Object _item) {
			// Each cell shows the question's index; only "right" gets the green background, while
			// "wrong" and "abandon" both get red.
			ExamQuestionBean item = (ExamQuestionBean) _item;
			TextView txtItem = TextView(R.id.txtItem);
			txtItem.setText(String.valueOf(item.getIndex()));
			if (item.getRightOrWrong().equals("right")) {
				txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_answer_result_green_bg));
				txtItem.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
			} else {
				txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_answer_result_red_bg));
				txtItem.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
			}
		}

		@Override
		public int getLayout() {
			return R.layout.common_exam_pager_answer_car_choose_item;
		}

	}

	// 打开答题板
	public void showExamAnswerView() {
		// Marks the panel open and selects the top answer button before hiding the keyboard and
		// redrawing every grid, so statuses changed since the grids were built are shown.
		activity.getExamView().setOpenExamAnswerView(true);
		activity.getExamView().getExamTopView().getAnswerBtn().setSelected(true);

		InputMethodManagerUtils.hideSoftInput(activity, this);
		for (ExamItemGridAdapter examItemGridAdapter : adapters) {
			examItemGridAdapter.notifyDataSetChanged();
		}

		/**********
		 * TranslateAnimation 用作移动tween动画 *
		 *******************************************/
		TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(false);
		setVisibility(View.VISIBLE);
		startAnimation(animation);
	}

	// 隐藏答题板
	public void hideExamAnswerView() {
		activity.getExamView().setOpenExamAnswerView(false);
		activity.getExamView().getExamTopView().getAnswerBtn().setSelected(false);
		// Slides down by its own height; because fillAfter is false the view would jump back at
		// the end, so onAnimationEnd sets it GONE.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getHeight());
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		});
		startAnimation(animation);
	}

}
