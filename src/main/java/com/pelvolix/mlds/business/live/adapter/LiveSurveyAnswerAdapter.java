/*
 * Builds a vertical sheet showing the results of a live-session survey. The constructor walks the
 * question list in order and calls initEvent for each item. initEvent inflates one page row and
 * appends it to this layout. For single- and multi-choice questions the row lists every answer
 * with its letter, percentage text and progress bar, plus a line giving the respondent count and
 * score. Any other question type still adds the row but hides its title, count and content.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class LiveSurveyAnswerAdapter extends LinearLayout {

    /**
     * Kept for inflating rows and creating child layouts in initEvent.
     */
    private Context context;

    private int topOrBottomPadding;

    public LiveSurveyAnswerAdapter(Context context, List<?> list) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.exam_pager_bg));

        // Converted once to pixels and used as the top and bottom margin of every answer row; it
        // must be set before the loop below because initEvent reads it.
        topOrBottomPadding = DisplayUtils.dip2px(context, 5);
        // Zero-based position of each question, which the title prints as index + 1.
        int index = 0;
        for (Object bean : list) {
            initEvent(index, bean);
            index++;
        }
    }


    /**
     * Appends one question row at the bottom of this layout; object must be a VotePlayerQuestion
     * or the cast throws ClassCastException.
     */
    public void initEvent(int i, Object object) {
        LinearLayout layout = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.live_activity_survey_pager, null);
        String string = "";

        final VotePlayerQuestion bean = (VotePlayerQuestion) object;
        String type = bean.getM_strType();

        LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.contentTxt);
        TextView infoCount = (TextView) itemView.findViewById(R.id.infoCount);
        TextView tv = (TextView) itemView.findViewById(R.id.more_survey_titleTxt);

        // Clears whatever the inflated layout holds in the content container before answer rows
        // are added.
        contentLayout.removeAllViews();
        //单选多选
        if (type.equals("single") || type.equals("multi")) {
            if (type.equals("single")) {
                string = ResourceUtils.getString(R.string.live_detail_survey_single_lab);
            } else if (type.equals("multi")) {
                string = ResourceUtils.getString(R.string.live_detail_survey_multi_lab);
            }

            layout = new LinearLayout(context);

            LinearLayout qlayout=(LinearLayout) layout;
            qlayout.setOrientation(VERTICAL);

            // j numbers the answers so the label letter advances A, B, C.
            int j = 0;
            for (VotePlayerAnswer answer : bean.getM_answers()) {
                LayoutInflater linflater = LayoutInflater.from(context);
                View qview = linflater.inflate(R.layout.live_activity_survey_item_answer, null);
                TextView optionText = (TextView) qview.findViewById(R.id.optionTxt);
                TextView percentText = (TextView) qview.findViewById(R.id.percentOptionTxt);
                ProgressBar percentProcess = (ProgressBar) qview.findViewById(R.id.percentOptionProcess);

                // 65 + j is the character code of the letter: j = 0 gives "A.", j = 2 gives "C.",
                // followed by the answer text.
                optionText.setText(((char) (65 + j)) + "." + answer.getM_strText());

                LayoutParams params = null;
                int total = answer.getTotal();
                int tatalQuestion = bean.getTotal();
                // Share of the question's respondents who chose this answer, truncated toward
                // zero: 3 of 8 gives 37.5, shown as 37%. When both totals are zero the float
                // division gives NaN, which the int cast turns into 0.
                int percent = (int)((float)total / (float)tatalQuestion * 100);
                percentText.setText(String.valueOf(percent) + "%");

                // The bar receives the same truncated whole-number value as the text.
                percentProcess.setProgress(percent);

                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, topOrBottomPadding, 0, topOrBottomPadding);
                qlayout.addView(qview, params);

                j++;
            }

            // The template's "%s" is replaced with the respondent count first, then every "ss" in
            // the result is replaced with the question's score.
            infoCount.setText(ResourceUtils.getString(R.string.live_person_and_score)
                    .replace("%s",bean.getTotal()+"")
                    .replace("ss",bean.getM_nScore()+""));
            contentLayout.addView(layout);
            // The title joins the one-based number, the question text and the type label; the
            // first single-choice question reads "1." + text + single label.
            tv.setText((i + 1) + "." + bean.getM_strText() + string);
            tv.setVisibility(View.VISIBLE);
            infoCount.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            infoCount.setVisibility(View.GONE);
        }
        this.addView(itemView);
    }
}
