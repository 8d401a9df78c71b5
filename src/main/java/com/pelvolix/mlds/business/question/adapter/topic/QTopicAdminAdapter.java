/*
 * Binds topic items to rows of an admin topic list, showing each topic's cover, its name and three
 * counts. It keeps no state of its own and sets up no click handling.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class QTopicAdminAdapter extends SimpleBaseAdapter {


    public QTopicAdminAdapter(Context context, List<?> list) {
        super(context, list);
    }


    @Override
    public void initEvent(Object position) {
        QTopicBean bean = (QTopicBean) position;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_topic, bean.getCover(), R.dimen.space_size_3);
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        // Each count is followed by a space and then its label. For example, a care count of 12
        // shows as "12 " plus the attention label.
        TextView(R.id.attentionNumTxt).setText(bean.getCare_num()+" "+ ResourceUtils.getString(R.string.question_topic_info_attion_lab));
        TextView(R.id.expertNumTxt).setText(bean.getExpert_num()+" "+ResourceUtils.getString(R.string.question_topic_info_expert_lab));
        TextView(R.id.questionNumTxt).setText(bean.getQuestion_num()+" "+ResourceUtils.getString(R.string.question_topic_info_question_lab));
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qmore_admin_topic_item_layout;
    }
}
