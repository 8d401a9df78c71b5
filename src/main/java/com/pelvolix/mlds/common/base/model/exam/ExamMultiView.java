/*
 * Shows one multiple-choice question inside the exam pager, either as an answerable question or as
 * a review of a stored answer. The constructor inflates the layout only when the host is an
 * ExamPagerActivity, and it keeps that activity to read the answer map, the cached answers and the
 * user's identity type. showView fills the title and then branches on the static
 * ExamPagerActivity.isShowRightAnswer. In SHOW_EXAM mode it builds clickable option rows and
 * restores cached picks. In every other mode it compares the stored answer with the correct option
 * indices and colours the result. The options list is shared with OnItemClick, which updates the
 * question bean's answered flag.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExamMultiView extends ExamShowItem {
	private TextView titleLabel,titleView;  //题目
	private TextView answerItemTxt,answerhintTxt;
	private ExamPagerActivity activity;
	private LinearLayout chooseView,answerHintLayout;
	private List<ExamOptionBean> options;
	private ExamQuestionBean examQuestionBean;
	public ExamMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the host is any other Context, nothing is inflated and every view field stays null.
		if(!(context instanceof ExamPagerActivity)){
			return;
		}
		activity = (ExamPagerActivity) context;
		// inflater comes from ExamShowItem, and this call attaches the layout directly to this
		// view.
		inflater.inflate(R.layout.common_exam_choose_view, this, true);
		titleView = (TextView) findViewById(R.id.titleView);
		titleLabel  = (TextView) findViewById(R.id.titleLabel);
		answerItemTxt = (TextView)findViewById(R.id.answerItemTxt);
		answerhintTxt = (TextView)findViewById(R.id.answerhintTxt);
		chooseView = (LinearLayout)findViewById(R.id.chooseView);
		answerHintLayout = (LinearLayout) findViewById(R.id.answerHintLayout);
	}

	@Override
	public void showView(ExamQuestionBean examQuestionBean){
		this.examQuestionBean = examQuestionBean;
		options = examQuestionBean.getOptions();
		// The localized type label is shown on its own and is also used as the prefix of the title
		// text, with its length passed alongside.
		String typename = ResourceUtils.getString(R.string.exam_pager_mutil_choose_title);
		titleLabel.setText(typename);
		setTitleView(activity, titleView,typename+examQuestionBean.getContent()+"（"+examQuestionBean.getScore()+ResourceUtils.getString(R.string.exam_pager_score)+"）",typename.length());
		// Only SHOW_EXAM hides the result hint; any other style, including the empty string the
		// activity substitutes for a missing extra, takes the review branch.
		if(ExamPagerActivity.isShowRightAnswer.equals(ExamPagerActivity.SHOW_EXAM)){
			answerHintLayout.setVisibility(View.GONE);
		}else{
			String rightAnswer = "";
			// Turns each correct option index into a letter offset from characterA, so indices 0
			// and 2 give the first and third letters.
			for (Integer type : examQuestionBean.getAnswer()) {
				rightAnswer +=(char)(characterA+type);
			}
			try {
				String answer = "";
				try {
					// The answer map holds the submitted option ids as a comma-separated string
					// keyed by question id; if the lookup throws, answer stays "".
					answer = (String) activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty answer splits into [""], which matches no option id.
				String[] answerArrays = answer.split(",");
				int count = 0;//记录该题正确数目
				// Counts how many correct options have their id among the submitted ids. For
				// example, correct indices [0,2] with ids "a" and "c" and a submitted "a,c" give
				// count 2.
				for (Integer type : examQuestionBean.getAnswer()) {
					String my_id = options.get(type).getMy_id();
					for (String string : answerArrays) {
						if(my_id.equals(string)){
							count++;
						}
					}
				}
				String scopeStr;
				// Right only if the number of submitted ids equals the number of correct options
				// and every correct option was found. "a,b,c" against two correct options fails on
				// length even though both are present.
				if(answerArrays.length!=0&&(answerArrays.length==examQuestionBean.getAnswer().size())&&(count==examQuestionBean.getAnswer().size())){
					answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_hint));
					answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
					answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_correct_up_line));
					scopeStr = ""+examQuestionBean.getScore();
				}else{
					answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
					answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
					answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_error_up_line));
					scopeStr = "0";
				}
				// SHOW_ANSWER prints the correct letters, and SHOW_ANSWER_BY_SELF prints the full
				// score or "0". Every other style, SHOW_ANSWER_BY_SCORE included, hides this line.
				switch(ExamPagerActivity.isShowRightAnswer){
				case ExamPagerActivity.SHOW_ANSWER:
					answerItemTxt.setVisibility(View.VISIBLE);
					answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_answer).replace("%s", rightAnswer));
					break;
				case ExamPagerActivity.SHOW_ANSWER_BY_SELF:
					answerItemTxt.setVisibility(View.VISIBLE);
					answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_score_get).replace("%s", scopeStr));
					break;
				default:
					answerItemTxt.setVisibility(View.GONE);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			answerHintLayout.setVisibility(View.VISIBLE);
		}
		// chooseView.getChildAt(i) below is the row added in this pass only while chooseView
		// starts empty, so showView expects a fresh view.
		for (int i = 0; i < options.size(); i++) {
			View view = inflater.inflate(R.layout.common_exam_choose_radiobtn, this,false);
			TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);  //题目序号
			TextView text = (TextView) view.findViewById(R.id.txtItem);      //问题项
			txtIndex.setText((char)(characterA + i)+"");
			setTitleView(activity,text,options.get(i).getOptionContent());
			chooseView.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(ExamPagerActivity.isShowRightAnswer.equals(ExamPagerActivity.SHOW_EXAM)){
				// Cached picks are restored only when the activity loaded a cached answer record.
				if(activity.getCarchMyAnswerBean()!=null){
					setMyAnswer(view,options.get(i),i);
				}
				// Only identity type "0" gets a toggle listener; other identities have any
				// listener cleared.
				if(activity.getIdentity_type().equals("0")){
					chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
				}else{
					chooseView.getChildAt(i).setOnClickListener(null);
				}
			}else{
				setRightAnswer(view,options.get(i),i);
			}
		}
	}

	/**
	 * Colours only the options the user picked: green if the option's position is in the correct
	 * index list, orange otherwise. Unpicked rows keep their layout colours, and a missing answer
	 * leaves every row unchanged.
	 */
	private void setRightAnswer(View view, ExamOptionBean examOptionBean,int postion) {
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);  //题目序号
		TextView text = (TextView) view.findViewById(R.id.txtItem);      //问题项
		try {
			String answer = (String) activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
			String[] answerArrays = answer.split(",");
			List<String> answerList = new ArrayList<>();
			for (String string : answerArrays) {
				answerList.add(string);
			}
			if(answerList.contains(examOptionBean.getMy_id())){
				if(examQuestionBean.getAnswer().contains(postion)){
					txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
					txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_right_item_bg));
					text.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
				}else{
					txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
					txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_choose_item_bg));
					text.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the option's selected flag, recolours the clicked row, and then recomputes whether
	 * the question counts as answered.
	 */
	class OnItemClick implements OnClickListener {
		private ExamOptionBean optionBean;
		public OnItemClick(ExamOptionBean optionBean){
			this.optionBean = optionBean;
		}
		@Override
		public void onClick(View v) {
			TextView txtIndex = (TextView) v.findViewById(R.id.txtIndex);  //题目序号
			TextView text = (TextView) v.findViewById(R.id.txtItem);      //问题项
			if(!optionBean.isSelected()){
				optionBean.setSelected(true);
				txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_choose_item_bg));
				text.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
			}else{
				optionBean.setSelected(false);
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				txtIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
				text.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			}
			// Each unselected option met before the first selected one sets answered to false, and
			// the first selected one sets it true and stops. The net result is true if any option
			// is selected. An empty option list leaves the flag unchanged.
			for (ExamOptionBean optionBean : options) {
				if(optionBean.isSelected()){
					examQuestionBean.setAnswered(true);
					break;
				}
				examQuestionBean.setAnswered(false);
			}
		}
	};

	/**
	 * 设置我的选项
	 */
	private void setMyAnswer(View view, ExamOptionBean examOptionBean,int postion) {
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);  //题目序号
		TextView text = (TextView) view.findViewById(R.id.txtItem);      //问题项
		try {
			String answerStr = activity.getCarchMyAnswerBean().getAnswerJson();
			JSONObject jsonObject = new JSONObject(answerStr);
			// JSONObject.get throws when the question id is absent, and the catch below then
			// leaves the row as inflated.
			String answer = (String) jsonObject.get(examQuestionBean.getMy_id());
			String[] answerArrays = answer.split(",");
			List<String> answerList = new ArrayList<>();
			for (String string : answerArrays) {
				answerList.add(string);
			}
			if(answerList.contains(examOptionBean.getMy_id())){
				examOptionBean.setSelected(true);
				examQuestionBean.setAnswered(true);
				txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_multi_choose_item_bg));
				text.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
			}else{
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				txtIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
				text.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
