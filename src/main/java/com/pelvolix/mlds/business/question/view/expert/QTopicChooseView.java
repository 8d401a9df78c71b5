/*
 * Inflates a flow layout and fills it with one selectable text chip per topic. Each call to
 * setDatas copies the given topics, drops the first one and rebuilds every chip. Tapping a chip
 * passes its topic to the callback given to setDatas.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QChooseTopicInteface;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.myview.layout.FlowLayout;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class QTopicChooseView extends RelativeLayout {
    private Context context;
    private int marginSize;
    private List<QTopicBean> topicBeanList;
    private FlowLayout topicFlowLayout;
    private QChooseTopicInteface topicInteface;

    public QTopicChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.question_fragment_choose_topic_layout,
                this, true);
        initView();
        initEvent();
    }

    private void initView() {
        topicFlowLayout = (FlowLayout) findViewById(R.id.topicFlowLayout);
    }

    private void initEvent() {
        topicBeanList = new ArrayList<QTopicBean>();
        // Ten dp in pixels. Each chip gets half of it on the left and right and all of it on the
        // top and bottom, so neighbouring chips end up a full 10dp apart in both directions.
        marginSize = DisplayUtils.dip2px(context,10);
    }

    public void setDatas(QChooseTopicInteface topicInteface, List<QTopicBean> datas) {
        this.topicInteface = topicInteface;
        topicBeanList.clear();
        topicBeanList.addAll(datas);
        // Drops the first topic of the input. An empty datas list makes remove(0) throw
        // IndexOutOfBoundsException.
        topicBeanList.remove(0);

        topicFlowLayout.removeAllViews();
        for (final QTopicBean topicBean : topicBeanList) {
            // The chip is inflated with no parent, so its layout params are set explicitly below.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.question_fragment_qexpert_topic_expan_list_item_layout,null);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            // The margins are set after setLayoutParams, but on the same params object, so they
            // still take effect.
            params.setMargins(marginSize / 2, marginSize, marginSize / 2, marginSize);
            textView.setText(topicBean.getName());
            // The chip's selected state reflects isCurrentSelect of the topic at the time of this
            // call.
            textView.setSelected(topicBean.isCurrentSelect());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the outer field when clicked, so the callback from the most recent
                    // setDatas is used.
                    if (topicInteface != null) {
                        topicInteface.requestTopicList(topicBean);
                    }
                }
            });
            topicFlowLayout.addView(textView);
        }
    }
}
