/*
 * Renders one true/false question in the exam pager: a labelled title with its score, one tappable
 * row per option and, in review modes, a right/wrong hint. The static
 * ExamPagerActivity.isShowRightAnswer mode drives it. "show_exam" is answering mode, which
 * restores a cached answer and accepts taps only for identity type "0"; any other mode compares
 * the activity's answer map against the correct option. Selections are written straight onto the
 * shared question and option beans, which ExamController later reads to find unanswered questions
 * and build the answer JSON.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 题目展示判断题
 * 
 */
public class ExamJudgeView extends ExamShowItem {
	// 获得上下文
	private ExamPagerActivity activity;
	private ExamQuestionBean examQuestionBean;
	private TextView titleView;
	private LinearLayout chooseView;
	private List<ExamOptionBean> options;
	private LinearLayout answerHintLayout;
	private TextView answerhintTxt;
	private TextView answerItemTxt;
	private TextView titleLabel;

	public ExamJudgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout and views are set up only when hosted by ExamPagerActivity, since the
		// activity supplies the answers, the cached state and the mode.
		if (!(context instanceof ExamPagerActivity))
			return;
		activity = (ExamPagerActivity) context;
		inflater.inflate(R.layout.common_exam_choose_view, this, true);
		titleView = (TextView) findViewById(R.id.titleView);
		titleLabel = (TextView) findViewById(R.id.titleLabel);
		answerItemTxt = (TextView) findViewById(R.id.answerItemTxt);
		answerhintTxt = (TextView) findViewById(R.id.answerhintTxt);
		chooseView = (LinearLayout) findViewById(R.id.chooseView);
		answerHintLayout = (LinearLayout) findViewById(R.id.answerHintLayout);
	}

	@Override
	public void showView(ExamQuestionBean data) {
		examQuestionBean = data;
		options = examQuestionBean.getOptions();
		String  str = ResourceUtils.getString(R.string.exam_pager_right_wrong_title);
		titleLabel.setText(str);
		//用来判断是否显示正确答案 以及答案的颜色
		setTitleView(activity, titleView, str
				+ examQuestionBean.getContent() + "（" + data.getScore()
				+ ResourceUtils.getString(R.string.exam_pager_score) + "）", str.length());
		// In the review path the answer map holds the user's chosen option id per question, and
		// getAnswer() holds the correct option's index, e.g. answer [1] means options.get(1) is
		// correct.
		if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {
			answerHintLayout.setVisibility(View.GONE);
		} else {
			try {
				String result = "";
				try {
					result = (String) activity.getAnswerMapJson().get(
							examQuestionBean.getMy_id());
				} catch (Exception e) {
					e.printStackTrace();
				}
				String socre = "";
				// A missing or different chosen id scores "0" and gets the wrong-hint style; a
				// match scores the question's full score.
				if (StringUtils.isEmpty(result)
						|| !result.equals(options.get(
								examQuestionBean.getAnswer().get(0))
								.getMy_id())) {
					socre = "0";
					answerhintTxt
							.setText(ResourceUtils
									.getString(R.string.exam_pager_result_exam_wrong_hint));
					answerhintTxt.setTextColor(ResourceUtils
							.getColor(R.color.exam_pager_orang));
					answerHintLayout
							.setBackgroundDrawable(ResourceUtils
									.getDrawable(R.drawable.exam_error_up_line));
				} else {
					socre = examQuestionBean.getScore() + "";
					answerhintTxt
							.setText(ResourceUtils
									.getString(R.string.exam_pager_result_exam_right_hint));
					answerhintTxt.setTextColor(ResourceUtils
							.getColor(R.color.exam_pager_green));
					answerHintLayout
							.setBackgroundDrawable(ResourceUtils
									.getDrawable(R.drawable.exam_correct_up_line));
				}
				// "show_answer" shows the correct option's letter, computed as characterA offset
				// by the correct index; "show_answer_by_self" shows the earned score; other review
				// modes hide this line.
				switch (ExamPagerActivity.isShowRightAnswer) {
				case "show_answer":
					answerItemTxt.setVisibility(View.VISIBLE);
					answerItemTxt
							.setText(ResourceUtils
									.getString(R.string.exam_pager_result_exam_right_answer)
									.replace(
											"%s",
											(char) (characterA + examQuestionBean
													.getAnswer().get(0)) + ""));
					break;
				case "show_answer_by_self":
					answerItemTxt.setVisibility(View.VISIBLE);
					answerItemTxt.setText(ResourceUtils.getString(
							R.string.exam_pager_score_get).replace("%s",
							socre));
					break;
				default:
					answerItemTxt.setVisibility(View.GONE);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure while building the hint is only logged, and the hint layout is still
			// shown.
			answerHintLayout.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < options.size(); i++) {
			View view = inflater.inflate(R.layout.common_exam_choose_radiobtn,
					this, false);
			TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
			TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
			txtIndex.setText((char) (characterA + i) + "");
			// Only the first row gets the true label; every later row gets the false label.
			txtItem.setText(i == 0 ? ResourceUtils
					.getString(R.string.exam_pager_answercar_judge_item_right)
					: ResourceUtils
							.getString(R.string.exam_pager_answercar_judge_item_wrong));
			// Rows are added in option order, so child i of chooseView matches options.get(i); the
			// click handler relies on this pairing.
			chooseView
					.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {
				if (activity.getCarchMyAnswerBean() != null)
					setMyAnswer(view, options.get(i), i);
				if (!activity.getIdentity_type().equals("0")) {
					chooseView.getChildAt(i).setOnClickListener(null);// 只有身份类型 0 可以作答
				} else {
					chooseView.getChildAt(i).setOnClickListener(
							new OnItemClick(options.get(i)));
				}
			} else {
				setRightAnswer(view, options.get(i), i);
			}
		}
	}

	/**
	 * 选项的单击事件
	 * 
	 */
	class OnItemClick implements OnClickListener {
		private ExamOptionBean optionBean;

		/**
		 * 用来设置所在题目每一项的选项的属性
		 * 
		 * @param data
		 */
		public OnItemClick(ExamOptionBean data) {
			optionBean = data;
		}

		@Override
		public void onClick(View v) {
			// Makes the choice exclusive: the row whose option id matches the tapped option is
			// selected and highlighted, and every other option is deselected and reset to the
			// neutral style.
			for (int i = 0; i < chooseView.getChildCount(); i++) {
				View view = chooseView.getChildAt(i);
				TextView index = (TextView) view.findViewById(R.id.txtIndex);
				TextView item = (TextView) view.findViewById(R.id.txtItem);
				if (options.get(i).getMy_id().equals(optionBean.getMy_id())) {
					options.get(i).setSelected(true);
					examQuestionBean.setSelectOption(options.get(i));

					// 设置已选择的答案
					index.setTextColor(ResourceUtils
							.getColor(com.gensee.rtmpresourcelib.R.color.white));
					index.setBackgroundDrawable(ResourceUtils
							.getDrawable(R.drawable.exam_single_choose_item_bg));
					item.setTextColor(ResourceUtils
							.getColor(R.color.exam_pager_orang));
				} else {
					options.get(i).setSelected(false);
					index.setTextColor(ResourceUtils
							.getColor(R.color.brief_color));
					index.setBackgroundColor(ResourceUtils
							.getColor(io.vov.vitamio.R.color.transparent));
					item.setTextColor(ResourceUtils
							.getColor(R.color.brief_color));
				}
			}
			// Once tapped, the question stays answered; later taps only change the selected
			// option.
			if (!examQuestionBean.isAnswered())
				examQuestionBean.setAnswered(true);
		}

	}

	/**
	 * Highlights only the option the user chose: green right style when its index equals the
	 * correct index, orange chosen style otherwise. Options the user did not pick, including the
	 * correct one, keep the row layout's default look, and lookup failures are only logged.
	 */
	private void setRightAnswer(View view, ExamOptionBean optionBean, int index) {
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
		TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
		int right_index = examQuestionBean.getAnswer().get(0);
		try {
			if (activity.getAnswerMapJson().get(examQuestionBean.getMy_id())
					.equals(optionBean.getMy_id())) {
				if (index == right_index) {
					txtIndex.setTextColor(ResourceUtils
							.getColor(com.gensee.rtmpresourcelib.R.color.white));
					txtIndex.setBackgroundDrawable(ResourceUtils
							.getDrawable(R.drawable.exam_single_right_item_bg));
					txtItem.setTextColor(ResourceUtils
							.getColor(R.color.exam_pager_green));
				} else {
					txtIndex.setTextColor(ResourceUtils
							.getColor(com.gensee.rtmpresourcelib.R.color.white));
					txtIndex.setBackgroundDrawable(ResourceUtils
							.getDrawable(R.drawable.exam_single_choose_item_bg));
					txtItem.setTextColor(ResourceUtils
							.getColor(R.color.exam_pager_orang));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores a cached choice from the JSON saved by ExamController, where a judge question's
	 * value is a single option id. A match selects the option, marks the question answered and
	 * highlights the row. A question with no key makes JSONObject.get throw, which is logged and
	 * leaves the row unstyled.
	 */
	private void setMyAnswer(View view, ExamOptionBean optionBean, int index) {
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
		TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
		try {
			String myAnswerJson = activity.getCarchMyAnswerBean().getAnswerJson();
			JSONObject jsonObject = new JSONObject(myAnswerJson);
			Object myAnswer = jsonObject.get(examQuestionBean.getMy_id());
			if (myAnswer.equals(optionBean.getMy_id())) {
				optionBean.setSelected(true);
				examQuestionBean.setSelectOption(optionBean);
				if (!examQuestionBean.isAnswered())
					examQuestionBean.setAnswered(true);
				txtIndex.setTextColor(ResourceUtils
						.getColor(com.gensee.rtmpresourcelib.R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.exam_single_choose_item_bg));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.exam_pager_orang));
			} else {
				txtIndex.setTextColor(ResourceUtils
						.getColor(R.color.brief_color));
				txtIndex.setBackgroundColor(ResourceUtils
						.getColor(io.vov.vitamio.R.color.transparent));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.brief_color));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
