/*
 * Binds a list of QuestionnaireBean assessment entries to rows of the shared questionnaire list
 * layout. getView takes the ViewHolder from a recycled row's tag, or builds one through initView
 * for a new row. displayData then fills the title, start and end time and the completion mark from
 * the bean at that position.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 考核评估
 *
 */
public class AssessAdapter extends ListAdapter {


    public AssessAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * Views are looked up only once for each new row and cached in its tag. A recycled convertView
     * already carries its holder, so only displayData runs for it.
     */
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
     * Every view is set on each call, including both visibility branches, because a recycled row
     * still shows the previous bean's state. The completion mark is hidden only when is_done is
     * exactly "0"; null or any other value shows it.
     */
    private void displayData(int position, ViewHolder holder) {

        /**
         * type  0:组织评估 1:课程评估
         */
        if (getBean(position).getType().equals("0")) {
            // Type "0" appends the organizational assessment suffix and type "1" the course
            // assessment suffix. Any other type shows the bare name.
            holder.title.setText(getBean(position).getName() + ResourceUtils.getString(R.string.train_organizational_assessment));
        } else if (getBean(position).getType().equals("1")) {
            holder.title.setText(getBean(position).getName() + ResourceUtils.getString(R.string.train_course_assessment));
        } else {
            holder.title.setText(getBean(position).getName());
        }
        holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time) + getBean(position).getBegin_time());
        // When StringUtils.isEmpty reports no end time, the end line is removed with GONE rather
        // than left blank. Otherwise it is made visible again.
        if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
            holder.endTime.setVisibility(View.GONE);
        } else {
            holder.endTime.setVisibility(View.VISIBLE);
            holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time) + getBean(position).getEnd_time());
        }

        /**
         * is_done(0:未完成 1:已完成)
         */
        holder.suveys_over.setVisibility("0".equals(getBean(position).getIs_done()) ? View.GONE : View.VISIBLE);


    }

    private void initView(View convertView, ViewHolder holder) {
        holder.startTime = (TextView) convertView.findViewById(R.id.train_suveys_start_time);
        holder.endTime = (TextView) convertView.findViewById(R.id.train_suveys_end_time);
        holder.title = (TextView) convertView.findViewById(R.id.train_suveys_title);
        holder.suveys_over = (ImageView) convertView.findViewById(R.id.suveys_over);
    }

    /**
     * The cast is unchecked, so the list must hold only QuestionnaireBean objects.
     */
    public QuestionnaireBean getBean(int position) {
        return (QuestionnaireBean) list.get(position);
    }

    /**
     * ExamAdapter and SurveyAdapter inflate the same layout, and initView depends on its ids.
     */
    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_questionnaire_research_list_item);
    }

    static class ViewHolder {
        public TextView title;
        public TextView startTime;
        public TextView endTime;
        public ImageView suveys_over;
    }
}
