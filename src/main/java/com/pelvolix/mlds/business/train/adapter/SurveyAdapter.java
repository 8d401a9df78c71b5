/*
 * Binds QuestionnaireBean survey entries to rows of the questionnaire list layout. Each row shows
 * the name, start time, an optional end time and a completion mark. getView reuses the ViewHolder
 * stored in a row's tag, or creates one through initView, and displayData then fills it from the
 * bean at that position.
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

public class SurveyAdapter extends ListAdapter {

    public SurveyAdapter(Context context, List<?> list) {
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
     * Unlike in the assessment list, the title is the bare name with no type suffix. The
     * completion mark is hidden only when is_done is exactly "0"; null or any other value shows
     * it.
     */
    private void displayData(int position, ViewHolder holder) {


        holder.title.setText(getBean(position).getName());
        holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time) + getBean(position).getBegin_time());
        // An empty end time hides the end line with GONE. Otherwise the line is made visible
        // again, which matters when the row was recycled from one without an end time.
        if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
            holder.endTime.setVisibility(View.GONE);
        } else {
            holder.endTime.setVisibility(View.VISIBLE);
            holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time) + getBean(position).getEnd_time());
        }

        /**
         * is_done(0:未完成 1:已完成)
         */
        holder.suveys_over.setVisibility ("0".equals(getBean(position).getIs_done())? View.GONE : View.VISIBLE);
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
