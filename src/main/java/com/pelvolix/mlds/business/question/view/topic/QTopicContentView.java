/*
 * Builds the header of a topic detail screen. It fills the cover, name, counts, description and an
 * expert strip from the static QTopicDetailActivity.detailBean, so that bean must be set before
 * the layout is inflated. The follow button sends the current follow state to
 * QTopicDetailController, and controllAttention later flips the shared state and restyles the
 * button. Tapping an expert asks the controller for that expert's detail through a
 * BaseLoadRequestHandler whose callback is this view, and onSuccess then parses the reply and
 * opens QExpertDetailActivity. refreshView redraws only the three counts after the activity
 * reloads detailBean.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicExpertAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.listview.HorizontalListView;
import com.pelvolix.mlds.common.myview.textview.CollapImageTextView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QTopicContentView extends RelativeLayout implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    private QTopicDetailActivity activity;
    private ImageView logoImg;
    private TextView userNameTxt, attentionTxt, attentionNumTxt, answerNumTxt, shareNumTxt;
    private CollapImageTextView contentTxt;

    private LinearLayout expertLayout;
    private HorizontalListView topicExpertListView;

    private QTopicExpertAdapter adapter;
    /**
     * Copy of the expert list handed to the adapter; it is created only when the topic has
     * experts, so it stays null otherwise.
     */
    private List<QExpertBean> list;
    private BaseLoadRequestHandler requestHandle;

    private QTopicDetailController controller;

    public QTopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view can only be inflated with a QTopicDetailActivity as its
        // context; any other context throws ClassCastException.
        activity = (QTopicDetailActivity) context;
        LayoutInflater.from(context).inflate(R.layout.question_activity_topic_detail_content, this, true);
        // initView must run before initEvent, because initEvent writes into the views that
        // initView looks up.
        initView();
        initEvent();
    }

    private void initView() {

        logoImg = (ImageView) findViewById(R.id.more_survey_logo_Img);
        userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        attentionTxt = (TextView) findViewById(R.id.attentionTxt);

        attentionNumTxt = (TextView) findViewById(R.id.attentionNumTxt);
        answerNumTxt = (TextView) findViewById(R.id.answerNumTxt);
        shareNumTxt = (TextView) findViewById(R.id.shareNumTxt);
        contentTxt = (CollapImageTextView) findViewById(R.id.contentTxt);
        expertLayout = (LinearLayout) findViewById(R.id.expertLayout);
        topicExpertListView = (HorizontalListView) findViewById(R.id.topicExpertListView);
    }

    private void initEvent() {
        controller = new QTopicDetailController(activity);
        // Requests made through this handler report back to this view's onSuccess, which handles
        // only the expert detail reply.
        requestHandle = new BaseLoadRequestHandler(activity, this);

        // Shows the cover, with default_topic passed for each of the three fallback drawables of
        // the display options.
        ZXYApplication.imageLoader.displayImage(QTopicDetailActivity.detailBean.getCover(), logoImg, ImageLoaderHelper.configDisplay(R.drawable.default_topic, R.drawable.default_topic, R.drawable.default_topic, (int) ResourceUtils.getDimens(R.dimen.space_size_3)));
        userNameTxt.setText(QTopicDetailActivity.detailBean.getName());

        // check_follow is compared with equals, so it must be non-null here; "1" means followed,
        // and any other value is drawn as not followed by the block below.
        if (QTopicDetailActivity.detailBean.getCheck_follow().equals("0")) {
            attentionTxt.setText(R.string.question_detail_expert_attention_add);
        } else {
            attentionTxt.setText(R.string.question_detail_expert_attention_cancle);
        }

        // This second test sets the final text, background and color, so it overrides the text set
        // just above.
        if (QTopicDetailActivity.detailBean.getCheck_follow().equals("1")) {
            //N未关注 Y已关注
            attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
        } else {
            attentionTxt.setText(R.string.question_detail_expert_attention_add);
            try {
                // The background is looked up by name in the skin resources; if that lookup
                // throws, the bundled drawable of the same name is used instead.
                attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
            } catch (Exception e) {
                attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
            }
            attentionTxt.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
        }

        attentionTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the state from before the tap: "Y" when the topic is currently followed
                // (check_follow "1"), and "N" otherwise.
                String isAttent = QTopicDetailActivity.detailBean.getCheck_follow().equals("1") ? "Y" : "N";
                controller.requestionAttentQuestion(isAttent);
            }
        });
        // The counts go into the three count views in this order, and refreshView repeats the same
        // mapping.
        attentionNumTxt.setText(QTopicDetailActivity.detailBean.getCare_num());
        answerNumTxt.setText(QTopicDetailActivity.detailBean.getExpert_num());
        shareNumTxt.setText(QTopicDetailActivity.detailBean.getQuestion_num());

        contentTxt.setSourceDesc(QTopicDetailActivity.detailBean.getDescription(), TextView.BufferType.NORMAL);

        // With no experts the strip is hidden, and no adapter or click listener is set.
        if (ListUtils.isEmpty(QTopicDetailActivity.detailBean.getExpert_list())) {
            expertLayout.setVisibility(View.GONE);
        } else {
            expertLayout.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            list.addAll(QTopicDetailActivity.detailBean.getExpert_list());
            adapter = new QTopicExpertAdapter(activity, list);
            topicExpertListView.setAdapter(adapter);
            topicExpertListView.setOnItemClickListener(this);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection the tap only shows a toast, and no request is made.
        if (!PhoneUtils.isNetworkOk(activity)) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // The tapped expert is read from detailBean's list by position, not from the adapter's
        // copy, so both lists must stay in the same order.
        QExpertBean bean = QTopicDetailActivity.detailBean.getExpert_list().get(position);
        controller.requestExpertDetail(requestHandle, bean.getMy_id());
    }

    /**
     * Takes the state that was sent: "N" (was not followed) marks the topic followed with "1", and
     * anything else marks it not followed with "0". In both cases isFreshData is raised, and
     * cheouk_follow and detailBean are updated together so the three stay in step.
     */
    public void controllAttention(String isattent) {
        if (isattent.equals("N")) {
            QTopicDetailActivity.isFreshData = true;
            QTopicDetailActivity.cheouk_follow = "1";
            QTopicDetailActivity.detailBean.setCheck_follow("1");
            attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
        } else {
            QTopicDetailActivity.isFreshData = true;
            QTopicDetailActivity.cheouk_follow = "0";
            QTopicDetailActivity.detailBean.setCheck_follow("0");
            attentionTxt.setText(R.string.question_detail_expert_attention_add);
            try {
                attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
            } catch (Exception e) {
                attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
            }
            attentionTxt.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
        }

    }

    @Override
    public void onSuccess(Map<String, Object> returnMap, String content) {
        // The parsed expert is stored in QExpertDetailActivity's static detailBean before that
        // activity is started.
        QExpertDetailActivity.detailBean = controller.parseExpertDetail(content);
        ActivityUtils.startActivity(activity, QExpertDetailActivity.class);
    }

    /**
     * Only the three counts are redrawn from the current detailBean; the cover, name, description,
     * follow button and expert strip keep their first values.
     */
    public void refreshView(){
        attentionNumTxt.setText(QTopicDetailActivity.detailBean.getCare_num());
        answerNumTxt.setText(QTopicDetailActivity.detailBean.getExpert_num());
        shareNumTxt.setText(QTopicDetailActivity.detailBean.getQuestion_num());
    }
}
