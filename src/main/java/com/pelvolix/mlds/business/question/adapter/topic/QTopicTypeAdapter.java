/*
 * Binds topic items to a plain list in which each row shows only the topic's name.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicTypeAdapter extends SimpleBaseAdapter {


    public QTopicTypeAdapter(Context context, List<?> list) {
        super(context, list);
    }


    @Override
    public void initEvent(Object position) {
        QTopicBean bean = (QTopicBean) position;
        // The name is the only bean field this adapter uses; it loads no image and sets no
        // listener.
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_topic_list_item_layout;
    }
}
