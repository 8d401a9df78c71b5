/*
 * Binds one expert row in search results, showing the cover image with default_expert as fallback,
 * the name, the introduction, and the follow, answer and share counts. Each count is followed by
 * its label.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class NewSearchExpertAdapter extends SimpleBaseAdapter {

    private String type;

    public NewSearchExpertAdapter(Context context, List<?> list, String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public void initEvent(Object object) {
        QExpertBean model = (QExpertBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_expert, model.getCover(), R.dimen.space_size_2);
        TextView(R.id.more_survey_titleTxt).setText(model.getName());
        // The number comes before the label, so a care count of 8 shows "8" followed by the follow
        // label.
        TextView(R.id.attentionNumTxt).setText(model.getCare_num()+ResourceUtils.getString(R.string.question_expert_item_info_fouce_lab));
        TextView(R.id.answerNumTxt).setText(model.getAnswer_num()+ResourceUtils.getString(R.string.question_expert_item_info_answer_lab));
        TextView(R.id.shareNumTxt).setText(model.getShare_num()+ResourceUtils.getString(R.string.question_expert_item_info_share_lab));
        TextView(R.id.contentTxt).setText(model.getIntroduce());
    }
    @Override
    public int getLayout() {
        return R.layout.new_search_content_sexpert_list_item_layout;
    }
}
