/*
 * Renders one single-choice exam question and, depending on the static mode string
 * ExamPagerActivity.isShowRightAnswer, either lets the user answer or shows how a stored answer
 * scored. showView fills the title first. In "show_exam" mode it restores any cached answer
 * through setMyAnswer and, for identity type "0", attaches an OnItemClick to each row. In other
 * modes it compares the stored answer in the activity's answer map with the correct index, reports
 * right or wrong, and marks rows through setRightAnswer. Rows in chooseView and entries in options
 * are matched by position.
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

public class ExamSingleView extends ExamShowItem {

    private ExamPagerActivity activity;
    private TextView answerItemTxt;
    private TextView answerhintTxt;
    private LinearLayout chooseView;
    private LinearLayout answerHintLayout;
    private List<ExamOptionBean> options;
    private ExamQuestionBean examQuestionBean;
    private TextView titleView;
    private TextView titleLabel;
    public ExamSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only an ExamPagerActivity context builds the layout; with any other context the
        // constructor returns early and every view field stays null, so showView needs such a
        // context.
        if (context instanceof ExamPagerActivity) {
            activity = (ExamPagerActivity) context;
        } else {
            return;
        }

        inflater.inflate(R.layout.common_exam_choose_view, this, true);
        titleView = findViewById(R.id.titleView);
        titleLabel = findViewById(R.id.titleLabel);
        answerItemTxt = findViewById(R.id.answerItemTxt);
        answerhintTxt = findViewById(R.id.answerhintTxt);
        chooseView = findViewById(R.id.chooseView);
        answerHintLayout = findViewById(R.id.answerHintLayout);
    }

    @Override
    public void showView(ExamQuestionBean questionBean) {
        examQuestionBean = questionBean;
        options = questionBean.getOptions();

        String str = preStr(R.string.exam_pager_single_choose_title);
        titleLabel.setText(str);
        // The prefix stays in the title text and is painted transparent over its length, leaving
        // titleLabel to show it; the score is wrapped in full-width parentheses.
        setTitleView(activity, titleView, str + questionBean.getContent() + "\uff08" + questionBean.getScore() + preStr(R.string.exam_pager_score) + "\uff09", str.length());

        if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {
            answerHintLayout.setVisibility(GONE);
        } else {
            try {
                //  *比较作答选项与正确答案
                String myId = "";
                try {
                    // If the answer map lookup throws, myId stays empty and the question is judged
                    // wrong with score 0.
                    myId = (String) activity.getAnswerMapJson().get(questionBean.getMy_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String score;
                // Only the first entry of getAnswer is read, as the index of the correct option,
                // and the stored answer matches when it equals that option's my_id. An index
                // outside options throws, which skips the hint text and answerItemTxt, yet the
                // hint layout is still made visible below.
                if (!StringUtils.isEmpty(myId) && myId.equals(options.get((int) questionBean.getAnswer().get(0)).getMy_id())) {
                    answerhintTxt.setText(preStr(R.string.exam_pager_result_exam_right_hint));
                    answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
                    answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_correct_up_line));
                    score = "" + questionBean.getScore();
                } else {
                    answerhintTxt.setText(preStr(R.string.exam_pager_result_exam_wrong_hint));
                    answerhintTxt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
                    answerHintLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_error_up_line));
                    score = "0";
                }

                switch (ExamPagerActivity.isShowRightAnswer) {
                    case "show_answer":
                        //  *显示正确答案的字母
                        answerItemTxt.setVisibility(View.VISIBLE);
                        // Index 0 gives 'A' and index 3 gives 'D'; the letter replaces %s in the
                        // template.
                        String selectedPos = String.valueOf((char) (characterA + (Integer) questionBean.getAnswer().get(0)));
                        answerItemTxt.setText(preStr(R.string.exam_pager_result_exam_right_answer).replace("%s", selectedPos));
                        break;
                    case "show_answer_by_self":
                        //  *显示本题得分
                        answerItemTxt.setVisibility(View.VISIBLE);
                        // score is the full question score when the answer was right and "0" when
                        // it was wrong, as set above.
                        answerItemTxt.setText(preStr(R.string.exam_pager_score_get).replace("%s", score));
                        break;
                    default:
                        answerItemTxt.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            answerHintLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < options.size(); i++) {
            // Rows are inflated without attaching and then added with -1 and -2, which are
            // MATCH_PARENT width and WRAP_CONTENT height.
            View inflate = inflater.inflate(R.layout.common_exam_choose_radiobtn, this, false);
            TextView txtIndex = inflate.findViewById(R.id.txtIndex);
            TextView txtItem = inflate.findViewById(R.id.txtItem);
            txtIndex.setText(String.valueOf((char) (characterA + i)));
            setTitleView(activity, txtItem, (String) options.get(i).getOptionContent());
            chooseView.addView(inflate, -1, -2);

            //  *若显示考试，需要设置已经选中的选项
            if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {
                // setMyAnswer runs only when a cached answer bean exists; otherwise rows keep
                // their inflated look.
                if (activity.getCarchMyAnswerBean() != null) {
                    setMyAnswer(inflate, options.get(i), i);
                }

                //  *仅身份类型为"0"时可点击选择
                if (!activity.getIdentity_type().equals("0")) {
                    // getChildAt(i) is the row just added only if chooseView held no rows before
                    // this call.
                    chooseView.getChildAt(i).setOnClickListener(null);
                } else {
                    chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
                }
            } else {
                // Outside "show_exam" no click listener is set, so rows are display only.
                setRightAnswer(inflate, options.get(i), i);
            }
        }
    }

    //  *标记作答选项是否正确
    private void setRightAnswer(View inflate, ExamOptionBean examOptionBean, int i) {
        TextView txtIndex = inflate.findViewById(R.id.txtIndex);
        TextView txtItem = inflate.findViewById(R.id.txtItem);
        // Only the row whose option my_id equals the stored answer is restyled: green when it is
        // also the correct index, orange otherwise. Every other row keeps its inflated style,
        // including the correct one after a wrong answer. A missing stored answer throws inside
        // the try and leaves the row unchanged.
        int rightIndex = (int) examQuestionBean.getAnswer().get(0);
        try {
            if (activity.getAnswerMapJson().get(examQuestionBean.getMy_id()).equals(examOptionBean.getMy_id())) {
                if (i == rightIndex) {
                    txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_right_item_bg));
                    txtItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
                } else {
                    txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                    txtItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  *恢复缓存中已作答的选项
    private void setMyAnswer(View inflate, ExamOptionBean examOptionBean, int i) {
        TextView txtIndex = inflate.findViewById(R.id.txtIndex);
        TextView txtItem = inflate.findViewById(R.id.txtItem);
        try {
            String jsonString = activity.getCarchMyAnswerBean().getAnswerJson();
            // The cached JSON is parsed again for each row; a missing key makes get throw, which
            // leaves that row as inflated.
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.get(examQuestionBean.getMy_id()).equals(examOptionBean.getMy_id())) {
                // A restored match updates the beans too, so the question reports its selection
                // and answered state as if it had been clicked.
                examOptionBean.setSelected(true);
                examQuestionBean.setSelectOption(examOptionBean);
                if (!examQuestionBean.isAnswered()) {
                    examQuestionBean.setAnswered(true);
                }
                txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                txtItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));

            } else {
                txtIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                txtIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
                txtItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler bound to one option; it restyles every row so the row whose my_id matches the
     * bound option shows as chosen and the rest are reset.
     */
    class OnItemClick implements OnClickListener {
        private ExamOptionBean optionBean;

        public OnItemClick(ExamOptionBean optionBean) {
            this.optionBean = optionBean;
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < chooseView.getChildCount(); i++) {
                View childAt = chooseView.getChildAt(i);
                TextView txtIndex = childAt.findViewById(R.id.txtIndex);
                TextView txtItem = childAt.findViewById(R.id.txtItem);

                // In "show_answer_by_scope" mode this condition is false for every row, so a click
                // resets all rows; matching is by my_id, so options sharing an id would all be
                // selected.
                if (!ExamPagerActivity.isShowRightAnswer.equals("show_answer_by_scope") &&
                        options.get(i).getMy_id().equals(optionBean.getMy_id())) {
                    options.get(i).setSelected(true);
                    examQuestionBean.setSelectOption(options.get(i));
                    txtIndex.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                    txtItem.setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));

                } else {
                    options.get(i).setSelected(false);
                    txtIndex.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                    txtIndex.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
                    txtItem.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                }
            }

            // answered becomes true on the first click and stays true; later clicks only change
            // which option is selected.
            if (!examQuestionBean.isAnswered()) {
                examQuestionBean.setAnswered(true);
            }
        }
    }
}
