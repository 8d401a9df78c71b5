/*
 * Fills the live description tab once from a LiveBean. It sets the title, splits start_time into a
 * date and a time, and renders the description as HTML in an expandable text view. When a part is
 * missing, text from string resources is shown in its place.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.myview.textview.ExpandableTextView2;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 直播简介页面
 */
public class DescTabView {
    View baseView;
    LiveBean bean;

    public DescTabView(Context c, View v, LiveBean bean) {
        baseView = v;
        this.bean = bean;
        initUI();
    }

    public void initUI() {
        ((TextView)baseView.findViewById(R.id.tv_title)).setText(""+bean.getName());
        String date = ResourceUtils.getString(R.string.common_pause_no);
        String startTime = ResourceUtils.getString(R.string.common_pause_no);
        try {
            // start_time is split at its first space, so "d t" gives date "d" and startTime "t".
            // With no space, indexOf returns -1 and substring(0, -1) throws, so both keep the
            // common_pause_no text. A null start_time also lands in the catch.
            date = bean.getStart_time().substring(0,bean.getStart_time().indexOf(" "));
            startTime = bean.getStart_time().substring(bean.getStart_time().indexOf(" ")+1,bean.getStart_time().length());
        }catch (Exception e){
            e.printStackTrace();
        }
        ((TextView)baseView.findViewById(R.id.more_live_tv_date)).setText(ResourceUtils.getString(R.string.live_start_date)+date);
        ((TextView)baseView.findViewById(R.id.more_live_tv_time)).setText(ResourceUtils.getString(R.string.live_start_time)+startTime);
        // The fallback string is used only when content is empty. Either way, Html.fromHtml
        // renders any tags in the text.
        String content = ""+bean.getDescription();
        ((ExpandableTextView2)baseView.findViewById(R.id.expand_text_view)).setText(Html.fromHtml(StringUtils.isEmpty(content)?ResourceUtils.getString(R.string.question_article_null):content));
    }

    /**
     * Returns "" for an empty date instead of passing it to DateUtils; otherwise it reformats with
     * formatString.
     */
    private String format(String date, String formatString) {
        if (!StringUtils.isEmpty(date)) {
            return DateUtils.dateStrToStr(date, formatString);
        } else {
            return "";
        }
    }
}
