/*
 * Binds topic items to list rows and lets each row follow or unfollow its topic through a network
 * request. initEvent fills a row from a QTopicBean and wires its button. A click stores the
 * button, the bean and the request type in adapter fields, then RequestTask posts the reply to
 * attentionHandler, which reads those fields to update the bean and the button. The tag given at
 * construction decides whether every row is shown as followed and whether a row leaves the list
 * after a successful change.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.more.QAttentionTopicFragment;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QTopicAdapter extends SimpleBaseAdapter {
    /**
     * Mode in which only the last row shows the divider view lastLineView and all other rows hide
     * it.
     */
    public static final int HOME_TAG = 1;
    /**
     * Mode for a list of followed topics: every row is forced into the followed state and is
     * removed from the list after any successful change.
     */
    public static final int MORE_ATTENTION = 2;
    private Activity activity;
    private int tag;
    private SimpleFragment fragment;

    /**
     * Holds "Y" or "N", the request type sent by the latest click; the handler reads it to know
     * which way the follow state changed.
     */
    private String attentType;
    /**
     * The button and bean of the latest click; the handler updates these, so they always refer to
     * the most recent request only.
     */
    private TextView attentTextView;
    private Drawable attentionDrawable;
    private QTopicBean currentBean;

    public QTopicAdapter(Context context, List<?> list, int tag, SimpleFragment fragment) {
        super(context, list);
        // The context must be an Activity or this cast throws; the handler uses it to show toasts.
        this.activity = (Activity) context;
        this.tag = tag;
        this.fragment = fragment;
    }


    @Override
    public void initEvent(Object position) {
        // The argument is the row's item, cast to QTopicBean.
        final QTopicBean bean = (QTopicBean) position;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_topic, bean.getCover(), R.dimen.space_size_3);
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        final TextView attentionTxt = TextView(R.id.attentionTxt);
        if (tag == MORE_ATTENTION) {
            // The bean itself is set to "1" here, so a click in this mode always sends "Y".
            bean.setCheck_follow("1");
            attentionTxt.setText(R.string.question_tab_home_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
        } else {
            // "0" gets the add look and any other value gets the followed look; a null
            // check_follow would throw here.
            if (bean.getCheck_follow().equals("0")) {
                attentionTxt.setText(R.string.question_home_expert_item_attent_add);
                try {
                    // Tries the skin resources by drawable name first; any exception, such as a
                    // missing skin or name, falls back to the bundled drawable.
                    attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(
                            CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
                } catch (Exception e) {
                    attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
                }
                attentionTxt.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
            } else {
                attentionTxt.setText(R.string.question_tab_home_attent_cancle);
                attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
                attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
            }
        }

        attentionTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: a bean with check_follow "1" sends "Y", while "0" or any other value
                // sends "N".
                attentType = bean.getCheck_follow().equals("1") ? "Y" : "N";
                // These fields let the handler find the row when the reply arrives; a second click
                // before that reply replaces them.
                attentTextView = attentionTxt;
                currentBean = bean;
                // The request runs through RequestTask, and its outcome comes back as a Message to
                // attentionHandler.
                RequestTask.task(RequestTask.getUrl("question/operateFollow"),
                        QuestionRequestParams.getOperateFollow("2", bean.getMy_id(), attentType), attentionHandler);
            }
        });

        TextView(R.id.contentTxt).setText(bean.getDescription());
        if (tag == HOME_TAG) {
            // Example: with 5 items only position 4 equals list.size() - 1 and shows the line. The
            // GONE branch hides a line left over when a row view is reused.
            if (holder.getmPosition() == list.size() - 1) {
                View(R.id.lastLineView).setVisibility(View.VISIBLE);
            } else {
                View(R.id.lastLineView).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qtopic_list_item_layout;
    }


    /**
     * Built without a Looper argument, so it runs on the thread that creates the adapter and can
     * touch views from there. It returns true for every message, marking it handled.
     */
    private Handler attentionHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("deprecation")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        // Case 3 expects msg.obj to be the JSON reply string. Only a "code" of
                        // "success" applies the change, and any parse or cast error shows the
                        // generic error toast.
                        String code = JsonUtils.getKeyResult((String) msg.obj, "code");
                        if ("success".equals(code)) {
                            // "N" meant not followed, so success marks the bean "1" and shows the
                            // followed look; "Y" goes the other way and marks it "0".
                            if (attentType.equals("N")) {
                                currentBean.setCheck_follow("1");
                                attentTextView.setText(R.string.question_home_expert_item_attent_cancle);
                                attentTextView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
                                attentTextView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));

                                if (tag == MORE_ATTENTION) {
                                    // Removes the row and redraws the list, then asks the fragment
                                    // to refresh when it is a QAttentionTopicFragment.
                                    list.remove(currentBean);
                                    notifyDataSetChanged();
                                    if (fragment instanceof QAttentionTopicFragment) {
                                        ((QAttentionTopicFragment) fragment).refreshUI();
                                    }
                                }
                            } else {
                                currentBean.setCheck_follow("0");
                                attentTextView.setText(R.string.question_home_expert_item_attent_add);
                                try {
                                    attentTextView.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(
                                            CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
                                } catch (Exception e) {
                                    attentTextView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
                                }
                                attentTextView.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                                if (tag == MORE_ATTENTION) {
                                    list.remove(currentBean);
                                    notifyDataSetChanged();
                                    if (fragment instanceof QAttentionTopicFragment) {
                                        ((QAttentionTopicFragment) fragment).refreshUI();
                                    }
                                }
                            }
                        } else {
                            // On failure the server's "msg" text is shown when it is present;
                            // otherwise the generic error string is shown.
                            String msgText = JsonUtils.getKeyResult((String) msg.obj, "msg");
                            if (StringUtils.isEmpty(msgText)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, msgText);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;

                case 4:
                    // Cases 4 and 8 only show the generic error string.
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;

                case 7:
                    // Case 7 carries a BaseJson instead of a string, and its message becomes the
                    // toast.
                    ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                    break;

                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;

                default:
                    break;
            }
            return true;
        }
    });


}
