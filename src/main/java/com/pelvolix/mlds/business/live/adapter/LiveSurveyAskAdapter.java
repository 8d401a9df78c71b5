/*
 * Builds the answer form for a live-session survey. The constructor passes each question in order
 * to initEvent, which inflates a page row, fills its content container with an input suited to the
 * question type, and appends the row to this vertical layout. Single-choice questions get a
 * RadioGroup, multi-choice questions a column of CheckBoxes, and text questions an EditText
 * inflated from a layout. Choices are never read back from the views. Instead, listeners write
 * each change straight into the VotePlayerAnswer or VotePlayerQuestion objects of the list passed
 * in, so those objects carry the user's input.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class LiveSurveyAskAdapter extends LinearLayout {

    private Context context;

    /**
     * Five dp converted to pixels, applied as the top and bottom margin of each radio button and
     * check box.
     */
    private int topOrBottomPadding;

    public LiveSurveyAskAdapter(Context context, List<?> list) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.exam_pager_bg));

        topOrBottomPadding = DisplayUtils.dip2px(context, 5);

        // Zero-based position of the question, which initEvent prints as index + 1.
        int index = 0;
        for (Object bean : list) {
            initEvent(index, bean);
            index++;
        }
    }


    /**
     * Appends one input row for the question at position i; object must be a VotePlayerQuestion or
     * the cast fails.
     */
    public void initEvent(int i, Object object) {
        View layout = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.live_activity_survey_pager, null);
        String string = "";
        final VotePlayerQuestion bean = (VotePlayerQuestion) object;
        String type = bean.getM_strType();
        LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.contentTxt);


        //单选
        if (type.equals("single")) {
            string = ResourceUtils.getString(R.string.live_detail_survey_single_lab);
            // A RadioGroup lets only one RadioButton child be checked. Checking another button
            // unchecks the previous one, whose listener then reports false, so at most one answer
            // stays flagged as chosen.
            RadioGroup qlayout = new RadioGroup(context);
            int j = 0;
            for (final VotePlayerAnswer answer : bean.getM_answers()) {
                RadioButton qview = new RadioButton(context);
                qview.setButtonDrawable(ResourceUtils.getDrawable(R.drawable.xyq_class_info_forwarding_checked));

                qview.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                qview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Letters come from character code 65 + j: the first answer is labelled "A.", the
                // second "B.".
                qview.setText(((char) (65 + j)) + "." + answer.getM_strText());
                qview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The chosen flag lives on the answer object itself, so the selection is
                        // kept without reading the button back.
                        answer.setM_bChoose(isChecked);
                    }
                });
                android.widget.RadioGroup.LayoutParams params = null;

                params = new android.widget.RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.MATCH_PARENT, android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, topOrBottomPadding, 0, topOrBottomPadding);
                qlayout.addView(qview, params);
                j++;
            }
            layout = qlayout;
            //多选
        } else if (type.equals("multi")) {
            string = ResourceUtils.getString(R.string.live_detail_survey_multi_lab);
            // Check boxes sit in a plain vertical LinearLayout, so any number of answers can be
            // checked at once, each flag set independently.
            layout = new LinearLayout(context);
            LinearLayout qlayout = (LinearLayout) layout;
            qlayout.setOrientation(VERTICAL);
            int j = 0;
            for (final VotePlayerAnswer answer : bean.getM_answers()) {
                CheckBox qview = new CheckBox(context);
                qview.setButtonDrawable(ResourceUtils.getDrawable(R.drawable.xyq_class_info_forwarding_checked));
                qview.setTextColor(ResourceUtils.getColor(R.color.brief_color));
                qview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                qview.setText(((char) (65 + j)) + "." + answer.getM_strText());
                // Each box writes its own answer's flag on every toggle: true on check, false on
                // uncheck.
                qview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        answer.setM_bChoose(isChecked);
                    }
                });

                LinearLayout.LayoutParams params = null;

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, topOrBottomPadding, 0, topOrBottomPadding);
                qlayout.addView(qview, params);
                j++;
            }
            //问答
        } else if (type.equals("text")) {
            string = ResourceUtils.getString(R.string.live_detail_survey_question_lab);
            LayoutInflater linflater = LayoutInflater.from(context);
            // Text questions have no per-answer object; the typed text is stored on the question
            // itself.
            EditText view = (EditText) linflater.inflate(R.layout.live_activity_survey_item_edittext, null);
            view.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable etb) {
                    // Stores the trimmed text after every edit, so the question always holds the
                    // latest input; input of only spaces becomes an empty string.
                    bean.setM_strAnwser(etb.toString().trim());
                }
            });
            layout = view;
        }
        // Clears the inflated container so that only the input built above is shown.
        contentLayout.removeAllViews();
        contentLayout.addView(layout);
        TextView strText = (TextView) itemView.findViewById(R.id.more_survey_titleTxt);
        // The title is the one-based number, the question text and the type label; the second
        // question reads "2." followed by its text and then the label.
        strText.setText((i + 1) + "." + bean.getM_strText() + string);

        this.addView(itemView);
    }
}
