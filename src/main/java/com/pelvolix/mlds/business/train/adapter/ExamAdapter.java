/*
 * Binds QuestionnaireBean exam entries to the questionnaire list layout and also fills the
 * exam-only section of each row. getView reuses the ViewHolder kept in a row's tag, or builds one
 * through initView. displayData writes the name, start and end time, pass score, test time and
 * completion mark. The pass score is shown with its decimal part dropped.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 在线考试
 */
public class ExamAdapter extends ListAdapter {

    public ExamAdapter(Context context, List<?> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            initView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        displayData(position, holder);
        return convertView;
    }


    /**
     * All fields are rewritten on every bind because convertView may be a recycled row holding
     * another exam's values. The completion mark is hidden only when is_done equals "0".
     */
    private void displayData(int position, ViewHolder holder) {
        holder.title.setText(getBean(position).getName());
        holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time) + getBean(position).getBegin_time());
        if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
            holder.endTime.setVisibility(View.GONE);
        } else {
            holder.endTime.setVisibility(View.VISIBLE);
            holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time) + getBean(position).getEnd_time());
        }
        /**
         * 在线考试数据填充
         */
        holder.exam_own_layout.setVisibility(View.VISIBLE);
        // For example, "85.5" has its last dot at index 2 and becomes "85", while "90" has no dot
        // and is kept whole. Only the text from the last dot on is removed, so "1.2.3" becomes
        // "1.2".
        String str1 = getBean(position).getPass_score();
        // 去掉小数部分；没有小数点时保留原值
        int dotIndex = str1.lastIndexOf(".");
        String substring = dotIndex >= 0 ? str1.substring(0, dotIndex) : str1;
        holder.tv_pass_score.setText(StringUtils.displayNum(substring + ""));
        // Concatenating turns the test time into a String before it is passed to setText.
        holder.test_time.setText(getBean(position).getTest_time() + "");

        /**
         *  is_done(0:未完成  1:已完成)
         */
        holder.suveys_over.setVisibility("0".equals(getBean(position).getIs_done()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up both the common row ids and the exam section ids; only this adapter's holder keeps
     * the exam views.
     */
    private void initView(View convertView, ViewHolder holder) {
        holder.startTime = (TextView) convertView.findViewById(R.id.train_suveys_start_time);
        holder.endTime = (TextView) convertView.findViewById(R.id.train_suveys_end_time);
        holder.title = (TextView) convertView.findViewById(R.id.train_suveys_title);
        holder.suveys_over = (ImageView) convertView.findViewById(R.id.suveys_over);
        /**
         * 在线考试
         */
        holder.exam_own_layout = (LinearLayout) convertView.findViewById(R.id.exam_own_layout);
        holder.tv_pass_score = (TextView) convertView.findViewById(R.id.tv_pass_score);//及格分数
        holder.test_time = (TextView) convertView.findViewById(R.id.test_time);//考试时间
    }

    public QuestionnaireBean getBean(int position) {
        return (QuestionnaireBean) list.get(position);
    }

    @Override
    public View inflate() {
        // AssessAdapter and SurveyAdapter share this layout, so the exam section ids must exist in
        // it.
        return InflaterUtils.inflater(context, R.layout.train_questionnaire_research_list_item);
    }

    /**
     * Adds the exam section views to the fields the other questionnaire holders use.
     */
    static class ViewHolder {
        public TextView title;
        public TextView startTime;
        public TextView endTime;
        public ImageView suveys_over;
        /**
         * 在线考试
         */
        public LinearLayout exam_own_layout;
        public TextView tv_pass_score;
        public TextView test_time;
    }
}
