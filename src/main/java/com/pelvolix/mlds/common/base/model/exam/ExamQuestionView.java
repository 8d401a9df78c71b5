/*
 * Shows one free-text exam question inside ExamPagerActivity and switches between an editable
 * answering mode and a read-only review mode, chosen by the static
 * ExamPagerActivity.isShowRightAnswer. In answering mode it restores the cached answer from the
 * activity's answer JSON, keyed by the question's my_id, and pushes every later edit back into the
 * bean through setQuestionContent and setAnswered. A TextWatcher uses tmp and resetText together
 * so that a two-character insertion rejected by EmojiFilter is rolled back to the text held before
 * that edit. In review mode it shows the submitted answer, the awarded score and the first
 * option's text as the reference answer, and blocks typing.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答题
 */
public class ExamQuestionView extends ExamShowItem {
	private TextView titleView,titleLabel,rightAnswerContentlab,rightAnswerContent;   // 题干 答案
	private EditText answerContent;     //答案
	private TextView myScoreTxt;
	private ExamQuestionBean examQuestionBean;
	/**
	 * Snapshot of the box taken in beforeTextChanged; the rollback writes it back, so it must hold
	 * the text from before the rejected edit.
	 */
	private String tmp = "" ;
	/**
	 * Set just before the rollback's setText, which re-enters the watcher at once; while set,
	 * beforeTextChanged keeps tmp and onTextChanged only clears the flag.
	 */
	private boolean resetText;// 表情过滤
	private ExamPagerActivity  activity;
	public ExamQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context the constructor returns before inflating, so none of the child
		// views are bound.
		if(!(context instanceof  ExamPagerActivity)){
			return;
		}
		activity = (ExamPagerActivity)context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(
				R.layout.common_exam_question_view, this, true);

		titleView = (TextView) findViewById(R.id.titleView);
		titleLabel = (TextView) findViewById(R.id.titleLabel);
		rightAnswerContentlab = (TextView) findViewById(R.id.rightAnswerContentlab);
		rightAnswerContent = (TextView) findViewById(R.id.rightAnswerContent);
		answerContent = (EditText) findViewById(R.id.answerContent);
		myScoreTxt = (TextView) findViewById(R.id.myScoreTxt);
	}

	// 动态显示问答题内容
	@Override
	public void showView(ExamQuestionBean examQuestionBean) {
		this.examQuestionBean = examQuestionBean ;
		String questionLabel = ResourceUtils.getString(R.string.exam_pager_question_title);
		titleLabel.setText(questionLabel);
		// The label's length is passed last because the label is the leading part of the combined
		// title string.
		setTitleView(activity, titleView, questionLabel + examQuestionBean.getContent() + "（"
				+ examQuestionBean.getScore() + ResourceUtils.getString(R.string.exam_pager_score) + "）",
				questionLabel.length());

		// Only "show_exam" selects answering mode; every other value falls through to the review
		// setup below.
		if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {

			answerContent.setEnabled(true);
			answerContent.setTextColor(ResourceUtils.getColor(R.color.title_color));
			rightAnswerContentlab.setVisibility(View.GONE);
			rightAnswerContent.setVisibility(View.GONE);
			myScoreTxt.setVisibility(View.GONE);
			// If my_id is missing from the cached JSON, get throws JSONException, which is caught,
			// so the box stays empty and answered is left unchanged.
			if (activity.getCarchMyAnswerBean()!= null) {
				String bb;
				try {
					bb = activity.getCarchMyAnswerBean().getAnswerJson();
					JSONObject json= new JSONObject(bb);
					String c = (String) json.get(examQuestionBean.getMy_id());
					// For example, a cached empty string marks the question unanswered but still
					// sets its content to "".
					if(c.toString().length()>0){
						examQuestionBean.setAnswered(true) ;
					}else{
						examQuestionBean.setAnswered(false) ;
					}
					examQuestionBean.setQuestionContent(c.toString());
					answerContent.setText(c);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Any identity type other than "0" shows the restored answer but disables editing.
			if(!activity.getIdentity_type().equals("0") ){
				answerContent.setEnabled(false);
			}
			/*
			 * 被观察的文本框内容发生变化之前会调用这个方法。参数s表示  当前文本  start表示  开始的位置  count表示  被修改的内容长度
			 * after表示  替换这段文本之后的新文本的长度  替换的新文本长度和被修改的内容长度可能相同，也可能不同
			 */
			// 去用户输入表情
			answerContent.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!resetText) {
						// Only edits that insert exactly two characters are tested; typing one
						// character or pasting three skips the check.
						if (count == 2) { // 表情符号的字符长度最小为2
							CharSequence cs = s.subSequence(start, start + count);
							// The rollback runs when containsNonEmoji returns false, that is for
							// an emoji.
							if (!EmojiFilter.containsNonEmoji(cs.toString())) {
								resetText = true;
								answerContent.setText(tmp);
								answerContent.invalidate();
								// Puts the cursor after the restored text; with zero or one
								// character it is left wherever setText placed it.
								if (answerContent.getText().length() > 1) {
									// 设置光标的位置
									Selection.setSelection(answerContent.getText(), answerContent.getText().length());
								}
								// 提示用户不能输入非法字符
								Toast.makeText(context,
										ResourceUtils.getString(R.string.cannot_emoji_input),
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// Reached by the nested change the rollback itself causes; clearing the
						// flag here lets the next real edit be checked.
						resetText = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (!resetText) {
						tmp = s.toString();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Runs for every change, including the rollback; the restored answer is set
					// before the watcher is added. So answered always matches what is shown in the box.
					if(s.toString().length()>0){
						examQuestionBean.setAnswered(true) ;
					}else{
						examQuestionBean.setAnswered(false) ;
					}
					examQuestionBean.setQuestionContent(s.toString());
				}
			});

			// 禁止滑动
			answerContent.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (v.getId() == R.id.answerContent) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_UP:
								v.getParent().requestDisallowInterceptTouchEvent(false);
								break;
						}
					}
					return false;
				}
			});
			// Returning keeps the review setup below from running over the answering mode.
			return;
		}

		myScoreTxt.setVisibility(View.VISIBLE);
		answerContent.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
		rightAnswerContentlab.setVisibility(View.VISIBLE);
		rightAnswerContent.setVisibility(View.VISIBLE);

		String answer = "";
		try {
			// A missing key throws JSONException, which is caught, so answer stays "" and the
			// empty-answer placeholder is shown.
			answer = (String) activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (StringUtils.isEmpty(answer)) {
			answerContent.setText(ResourceUtils.getString(R.string.exam_pager_empty_answer));
		} else {
			answerContent.setText(answer);
		}
		// 设置得分
		try {
			double questionScore = (Double) activity.getQuestionScoreMapJson().get(examQuestionBean.getMy_id());
			myScoreTxt.setText(ResourceUtils.getString(R.string.exam_pager_score_get)
					.replace("%s",  questionScore+""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 显示答案
		rightAnswerContent.setText(examQuestionBean.getOptions().get(0).getOptionContent());

		// Clearing the key listener stops typing while still showing the answer text in the review
		// colour.
		answerContent.setClickable(false);// 用户点击无效
		answerContent.setKeyListener(null);// EditText弹出的键盘无效.
	}

}
