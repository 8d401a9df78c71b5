/*
 * Binds topic items to a list in which the currently selected topic is drawn in the selected state
 * and every other topic is not.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicTypeExpanAdapter extends SimpleBaseAdapter {

    public QTopicTypeExpanAdapter(Context context, List<?> list) {
        super(context, list);
    }


    @Override
    public void initEvent(Object position) {
        QTopicBean bean = (QTopicBean) position;
        // Both branches set the state so that a reused row view does not keep the selection of the
        // topic it showed before.
        if (bean.isCurrentSelect()) {
            TextView(R.id.more_survey_titleTxt).setSelected(true);
        } else {
            TextView(R.id.more_survey_titleTxt).setSelected(false);
        }
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_topic_expan_list_item_layout;
    }
}
