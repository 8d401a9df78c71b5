/*
 * Binds expert items to rows of a topic's expert list, showing a cover image, the expert's name
 * and one line with the answer and share counts.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicExpertAdapter extends SimpleBaseAdapter {

    public QTopicExpertAdapter(Context context, List<?> list) {
        super(context, list);
    }


    @Override
    public void initEvent(Object position) {
        QExpertBean bean = (QExpertBean) position;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_expert, bean.getCover());
        TextView(R.id.userNameTxt).setText(bean.getName());
        // No space is added between numbers and labels. For example, 3 answers and 5 shares give
        // "3", the answer label, "5" and then the share label.
        TextView(R.id.shareAndNumTxt).setText(bean.getAnswer_num()+context.getString(R.string.question_topic_expert_answer_lab)+
                bean.getShare_num()+context.getString(R.string.question_topic_expert_share_lab));
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_topic_detail_expert_item;
    }
}
