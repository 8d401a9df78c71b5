/*
 * Fills one list row for an activity entry. initEvent casts each data object to ActiveListBean and
 * switches on its string type code "1" to "5". Each case sets the time lines, a participant-count
 * hint with the count coloured, a cover image with a per-type fallback drawable, and a type badge.
 * tagName is fixed at construction and is compared with the active_fragment_wonderful_in_str
 * resource string to choose which hint template each case uses. Any other type code sets only the
 * title and leaves the other views as they were.
 */
package com.pelvolix.mlds.business.active.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class ActiveAdapter extends SimpleListAdapter {
    //课程列表or直播回放
    private String tagName;

    /**
     * tagName must be non-null, because initEvent calls equals on it for every row.
     */
    public ActiveAdapter(Context context, List<?> data,String tagName) {
        super(context, data);
        this.tagName=tagName;
    }

    @Override
    public void initEvent(Object obj) {
        // Throws ClassCastException if the data list holds anything other than ActiveListBean.
        ActiveListBean ab = (ActiveListBean)obj;
        TextView(R.id.titleTxt).setText(ab.getName());
        // A null type throws NullPointerException in the String switch; an unmatched code runs no
        // case.
        switch (ab.getType()){
            case "1": //培训
                // Visibility is restored explicitly because case "4" sets this view GONE. Without
                // this, a row view that once showed a live item would stay hidden.
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                // Each time line is a localized label followed by TimeUtil.strToDate applied to
                // the raw time string from the bean.
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(ab.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(ab.getEnd_time()));
                String show_train;
                TextView showHint =TextView(R.id.active_show_hint);
                // In the wonderful tab the train hint is used, otherwise the class hint.
                // String.replace swaps every literal "%s" for the count, so a count of 12 turns
                // each "%s" into "12".
                if(tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))){
                    show_train=ResourceUtils.getString(R.string.active_list_adapter_item_train_hint).replace("%s",""+ab.getPerson_count());
                }else {
                    show_train=ResourceUtils.getString(R.string.active_list_adapter_item_class_hint).replace("%s",""+ab.getPerson_count());
                }
                // The coloured part is found by matching String.valueOf(count), the same text
                // substituted above, so the two must stay in step.
                StringUtils.showPartCharColor(showHint, show_train, String.valueOf(ab.getPerson_count()), R.color.new_my_model_info_num);
                // The cover URL is loaded, with default_class as the fallback image.
                ImageLoadDefault(R.id.logoImg, R.drawable.default_class,ab.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_train);
                break;
            case "2":// 在线调研
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time) + TimeUtil.strToDate(ab.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time) + TimeUtil.strToDate(ab.getEnd_time()));
                String show_survey;
                TextView showSurveyHint =TextView(R.id.active_show_hint);
                if(tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))){
                    // Survey, exam and live rows all use the live/review hint pair rather than the
                    // train/class pair.
                    show_survey=ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",""+ab.getPerson_count());
                }else {
                    show_survey=ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s",""+ab.getPerson_count());
                }
                StringUtils.showPartCharColor(showSurveyHint,show_survey, String.valueOf(ab.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_survey,ab.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_survey);
                break;
            case "3": //在线考试
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(ab.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(ab.getEnd_time()));
                String show_test;
                TextView showTestHint =TextView(R.id.active_show_hint);
                if(tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))){
                    show_test=ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",""+ab.getPerson_count());
                }else {
                    show_test=ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s",""+ab.getPerson_count());
                }
                StringUtils.showPartCharColor(showTestHint, show_test, String.valueOf(ab.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_exam, ab.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_test);
                break;
            case "4": // 在线直播
                // A live item shows only its begin time, formatted by TimeUtils.getTimeHour with
                // no label, and hides the end-time line.
                TextView(R.id.active_begin_time).setText(TimeUtils.getTimeHour(ab.getBegin_time()));
                TextView(R.id.active_end_time).setVisibility(View.GONE);
                String show_live;
                TextView showLiveHint=TextView(R.id.active_show_hint);
                if(tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))){
                    show_live=ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",""+ab.getPerson_count());
                }else {
                    show_live=ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s",""+ab.getPerson_count());
                }
                StringUtils.showPartCharColor(showLiveHint, show_live, String.valueOf(ab.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_live, ab.getCover());

                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_live);
                //过期
                if("2".equals(ab.getRecord_status())) {
                    TextView(R.id.tag_history).setVisibility(View.VISIBLE);
                } else {
                    TextView(R.id.tag_history).setVisibility(View.GONE);
                }
                break;
            // Type "5" renders exactly like type "3", with the same default image and badge.
            case"5"://考试
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(ab.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+TimeUtil.strToDate(ab.getEnd_time()));
                String show_part;
                TextView showPartHint =TextView(R.id.active_show_hint);
                if(tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))){
                    show_part=ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",""+ab.getPerson_count());
                }else {
                    show_part=ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s",""+ab.getPerson_count());
                }
                StringUtils.showPartCharColor(showPartHint, show_part, String.valueOf(ab.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg, R.drawable.default_exam, ab.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_test);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.active_fragment_view_item;
    }
}
