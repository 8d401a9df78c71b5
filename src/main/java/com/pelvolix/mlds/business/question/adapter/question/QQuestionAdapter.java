/*
 * Fills one question list row from a QQuestionBean, with badges, creator label, audit status,
 * follow toggle, discussion entry, source names and bottom spacing chosen by the tag given at
 * construction. getLayout names the row layout and initEvent binds one list element into it. A
 * follow click stores the clicked bean, its view and the follow direction in shared fields and
 * sends a request. attentionHandler then applies the reply to whatever those fields hold, so only
 * the most recent click is tracked. The more button opens a share popup or a management popup; the
 * management popup's callbacks change the bean and redraw the list.
 */
package com.pelvolix.mlds.business.question.adapter.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.view.more.QAttentionContentFragment;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

/**
 * 问答Adapter
 */
public class QQuestionAdapter extends SimpleBaseAdapter {
    /**
     * 更多
     */
    public static final int MORE_ATTENTION = 6;
    /**
     * 首页标识
     */
    public static final int HOME_TAG = 1;
    /**
     * 话题标识
     */
    public static final int TOPIC_TAG = 2;
    /**
     * 话题管理粗华圈帖子
     */
    public static final int TOPIC_ADMIN_HOT_TAG = 3;
    /**
     * 话题管理问答
     */
    public static final int TOPIC_ADMIN_SHA_TAG = 4;
    /**
     * 话题管理待审问答
     */
    public static final int TOPIC_ADMIN_WAIT_TAG = 5;
    /**
     * 全部问答
     */
    public static final int ALL_QUESTION_QUESTION = 8;
    /**
     * 全部分享
     */
    public static final int ALL_QUESTION_SHARE = 9;
    /**
     * Direction sent with a follow request: Y is chosen when the bean is already followed
     * (check_follow "1") and on success clears the follow; N is chosen otherwise and on success
     * sets it.
     */
    private static final String ATTENTION_Y = "Y";
    private static final String ATTENTION_N = "N";
    /**
     * Pixel heights for the bottom spacer of a row (10dp normally, 60dp for the last row); they
     * are applied only when tag is HOME_TAG.
     */
    public int normalLineHeight;
    public int lastLineHeight;
    private Activity activity;
    private int tag;// 标识,用来区分哪个调用
    /**
     * Shown left of the follow text only while the bean is not followed; its bounds are set in the
     * constructor because setCompoundDrawables draws nothing without bounds.
     */
    private Drawable attentionDrawable;
    /**
     * Receives follow request replies: what 3 carries the JSON reply string, 4 and 8 show the
     * generic error, 7 shows the message of a BaseJson, and anything else is ignored.
     */
    private Handler attentionHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // 请求成功
                    try {
                        String json = (String) msg.obj;
                        // A reply counts as successful only when its "code" key equals "success";
                        // any other value goes to the error toast below.
                        String code = JsonUtils.getKeyResult(json, "code");
                        if ("success".equals(code)) {
                            // attentType is read from the fields set by the latest click, so the
                            // reply updates that click's bean and view. For example, N means the
                            // bean was not followed, so it is now marked "1" and shows the cancel
                            // text.
                            if (attentType.equals(ATTENTION_N)) {
                                currentBean.setCheck_follow("1");
                                attentTextView.setCompoundDrawables(null, null, null, null);
                                attentTextView.setText(R.string.question_tab_home_attent_cancle);
                            } else {
                                currentBean.setCheck_follow("0");
                                attentTextView.setCompoundDrawables(attentionDrawable, null, null, null);
                                attentTextView.setText(R.string.question_tab_home_attent_add);
                                // In the followed-items list an unfollowed question no longer
                                // belongs there, so its row is removed and the hosting fragment,
                                // when it is a QAttentionContentFragment, refreshes its own UI.
                                if (tag == QQuestionAdapter.MORE_ATTENTION) {
                                    list.remove(currentBean);
                                    QQuestionAdapter.this.notifyDataSetChanged();
                                    if (null != fragment) {
                                        if (fragment instanceof QAttentionContentFragment) {
                                            QAttentionContentFragment tmpFragment2 = (QAttentionContentFragment) fragment;
                                            tmpFragment2.refreshUI();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Falls back to the generic error text when the reply has no usable
                            // "msg".
                            String errMsg = JsonUtils.getKeyResult(json, "msg");
                            if (StringUtils.isEmpty(errMsg)) {
                                errMsg = ResourceUtils.getString(R.string.request_unknown_error);
                            }
                            ToastUtils.show(activity, errMsg);
                        }
                    } catch (Exception e) {
                        // Any failure while reading the reply or updating the views ends in the
                        // same generic error toast.
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });
    /**
     * These three fields hold the state of the last follow click and are overwritten by each
     * click. If two requests overlap, both replies apply to the later click's bean and view.
     */
    private String attentType;
    private TextView attentTextView;
    private QQuestionBean currentBean;

    private SimpleFragment fragment;

    public QQuestionAdapter(Context context, List<?> list, int tag, SimpleFragment mFragment) {
        super(context, list);
        // The context must be an Activity; any other Context fails this cast at construction.
        activity = (Activity) context;
        this.tag = tag;
        attentionDrawable = ResourceUtils.getDrawable(R.drawable.new_icon_list_follow);
        attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
        normalLineHeight = DisplayUtils.dip2px(context, 10);
        lastLineHeight = DisplayUtils.dip2px(context, 60f);
        fragment = mFragment;
    }

    public int getLayout() {
        return R.layout.question_question_list_item;

    }

    /**
     * obj must be a QQuestionBean. Each view below is set both shown and hidden, or given text in
     * every branch, so the row depends only on the current bean. The status strings compared with
     * equals must be non-null.
     */
    public void initEvent(final Object obj) {
        final QQuestionBean bean = (QQuestionBean) obj;
        ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getHead_photo(), R.dimen.space_size_20);
        ImageView creatorIDTxt = ImageView(R.id.creatorIDTxt);
        ImageView creatorIDTxt2 = ImageView(R.id.creatorIDTxt2);
        // creatorIDTxt shows when essence_status is "1", and creatorIDTxt2 shows when type is "2".
        if (bean.getEssence_status().equals("1")) {
            creatorIDTxt.setVisibility(View.VISIBLE);
        } else {
            creatorIDTxt.setVisibility(View.GONE);
        }
        if (bean.getType().equals("2")) {
            creatorIDTxt2.setVisibility(View.VISIBLE);
        } else {
            creatorIDTxt2.setVisibility(View.GONE);
        }

        ImageView creatorIDTxt1 = ImageView(R.id.creatorIDTxt1);
        // The top badge can appear only in the topic view and the two topic-admin question views
        // (tags 2, 3, 4); every other tag hides it.
        if (tag == TOPIC_ADMIN_HOT_TAG || tag == TOPIC_ADMIN_SHA_TAG || tag == TOPIC_TAG) {
            if (bean.getTop_status().equals("1")) {
                creatorIDTxt1.setVisibility(View.VISIBLE);
            } else {
                creatorIDTxt1.setVisibility(View.GONE);
            }
        } else {
            creatorIDTxt1.setVisibility(View.GONE);
        }

        TextView creatorTxt = TextView(R.id.creatorTxt);
        // In the two all-questions views share_type picks the label template, and %s is replaced
        // by the creator name. For example, share_type "3" uses creator_name15. An unlisted
        // share_type shows the bare name. For share_type "0", the share view always uses
        // creator_name2 and the question view picks by type.
        if (tag == ALL_QUESTION_QUESTION || tag == ALL_QUESTION_SHARE) {
            if (bean.getShare_type().equals("0")) {
                if (tag == ALL_QUESTION_SHARE) {
                    creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", bean.getCreate_name()));
                } else {
                    if (bean.getType().equals("2")) {
                        creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", bean.getCreate_name()));
                    } else {
                        creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", bean.getCreate_name()));
                    }
                }

            } else if (bean.getShare_type().equals("1")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name13).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("2")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name14).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("3")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name15).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("4")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name16).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("5")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name17).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("6")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name18).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("7")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name19).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("8")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name20).replace("%s", bean.getCreate_name()));
            } else if (bean.getShare_type().equals("9")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name21).replace("%s", bean.getCreate_name()));
            } else {
                creatorTxt.setText(bean.getCreate_name());
            }
        } else {
            // Outside the all-questions views only type decides the label: "2" uses creator_name2
            // and any other type uses creator_name.
            if (bean.getType().equals("2")) {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", bean.getCreate_name()));
            } else {
                creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", bean.getCreate_name()));
            }
        }

        TextView timeTxt = TextView(R.id.timeTxt);
        // create_time is formatted by TimeUtils with the given "yyyy-MM-dd HH:mm" pattern.
        String time = TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm");
        timeTxt.setText(time);

        TextView titleTxt = TextView(R.id.more_survey_titleTxt);
        titleTxt.setText(bean.getTitle());

        // The thumbnail view is hidden when the bean has no thumbnail URL, so no image is loaded
        // for it.
        if (!StringUtils.isEmpty(bean.getThumbnail_url())) {
            ImageView(R.id.questImg).setVisibility(View.VISIBLE);
            ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
        } else {
            ImageView(R.id.questImg).setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(bean.getContent())) {
            TextView(R.id.contentTxt).setVisibility(View.GONE);
        } else {
            TextView(R.id.contentTxt).setVisibility(View.VISIBLE);
            TextView contentTxt = TextView(R.id.contentTxt);
            contentTxt.setText(bean.getContent());
        }

        TextView statusResultTxt = TextView(R.id.statusResultTxt);
        final TextView attentionTxt = TextView(R.id.attentionTxt);
        TextView discussTxt = TextView(R.id.discussTxt);
        // audit_status "0" and "2" hide the follow and discussion controls and show a colored
        // status text instead. Any other value shows the controls, and only then are their click
        // listeners attached.
        if (bean.getAudit_status().equals("0")) {
            attentionTxt.setVisibility(View.GONE);
            discussTxt.setVisibility(View.GONE);

            statusResultTxt.setVisibility(View.VISIBLE);
            statusResultTxt.setText(R.string.question_expert_my_question_check_hint);
            statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
        } else if (bean.getAudit_status().equals("2")) {
            attentionTxt.setVisibility(View.GONE);
            discussTxt.setVisibility(View.GONE);

            statusResultTxt.setVisibility(View.VISIBLE);
            statusResultTxt.setText(R.string.question_expert_my_question_reject_hint);
            statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
        } else {
            statusResultTxt.setVisibility(View.GONE);
            attentionTxt.setVisibility(View.VISIBLE);
            discussTxt.setVisibility(View.VISIBLE);

            // In the followed-items list every entry is treated as followed, and "1" is written
            // into the bean so a click sends Y and unfollows.
            if (tag == QQuestionAdapter.MORE_ATTENTION) {
                bean.setCheck_follow("1");
                attentionTxt.setCompoundDrawables(null, null, null, null);
                attentionTxt.setText(R.string.question_tab_home_attent_cancle);
            } else {
                if (bean.getCheck_follow().equals("1")) {
                    attentionTxt.setCompoundDrawables(null, null, null, null);
                    attentionTxt.setText(R.string.question_tab_home_attent_cancle);
                } else {
                    attentionTxt.setCompoundDrawables(attentionDrawable, null, null, null);
                    attentionTxt.setText(R.string.question_tab_home_attent_add);
                }
            }

            // The click records direction, view and bean before sending so attentionHandler can
            // apply the reply to them; the request goes to question/operateFollow with "3", the
            // question id and the direction.
            attentionTxt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    attentType = bean.getCheck_follow().equals("1") ? ATTENTION_Y : ATTENTION_N;
                    attentTextView = attentionTxt;
                    currentBean = bean;
                    String url = RequestTask.getUrl("question/operateFollow");
                    RequestTask.task(url, QuestionRequestParams.getOperateFollow("3", bean.getQuestion_id(), attentType), attentionHandler);
                }
            });

            // discuss_num must parse as an integer, or parseInt throws. For example, "5" fills the
            // count template with 5, while "0" shows the plain discuss label.
            if (Integer.parseInt(bean.getDiscuss_num()) > 0) {
                discussTxt.setText(ResourceUtils.getString(R.string.question_tab_home_discuss_num).replace("%s", bean.getDiscuss_num()));
            } else {
                discussTxt.setText(R.string.question_tab_home_discuss);
            }

            discussTxt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no discussions, a closed question (close_status "1") only shows a hint.
                    // Otherwise the discuss screen opens with request code 701, so its result
                    // returns to the host activity.
                    if (Integer.parseInt(bean.getDiscuss_num()) == 0) {
                        if (bean.getClose_status().equals("1")) {
                            ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
                            return;
                        }
                        Intent intent = new Intent(activity, QDiscussQuestionActivity.class);
                        intent.putExtra("qusId", bean.getQuestion_id());
                        ActivityUtils.startActivityForResult(activity, intent, 701);
                    } else {
                        // With existing discussions, the network is checked first, then the
                        // question detail is requested; on success
                        // BaseAdapterController.onSuccessQuestion receives the result map.
                        if (!PhoneUtils.isNetworkOk(activity)) {
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                            return;
                        }
                        BaseLoadRequestHandler handler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                            public void onSuccess(Map<String, Object> map, String activityCode) {
                                BaseAdapterController.onSuccessQuestion(activity, map, activityCode);
                            }
                        });
                        BaseAdapterController.requestQuestionDetail(handler, bean.getQuestion_id());
                    }
                }
            });
        }

        View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In the home, topic, all-questions and followed views, the creator (check_create
                // "1") gets the management popup without admin rights and anyone else gets the
                // share popup. The topic-admin views (tags 3, 4, 5) always get the admin popup.
                if (tag == HOME_TAG || tag == TOPIC_TAG || tag == ALL_QUESTION_QUESTION || tag == ALL_QUESTION_SHARE || tag == MORE_ATTENTION) {
                    if (bean.getCheck_create().equals("1")) {
                        showQQuestionTopicPopup(bean, false);
                    } else {
                        QQuestionPopup questionPopup = new QQuestionPopup(activity, bean.getQuestion_id(), bean.getTitle(), bean.getContent(), bean.getThumbnail_url());
                        questionPopup.showPopup(questionPopup.getContentView());
                    }
                } else {
                    showQQuestionTopicPopup(bean, true);
                }
            }
        });

        if (ListUtils.isEmpty(bean.getFrom_list())) {
            View(R.id.soureLayout).setVisibility(View.GONE);
        } else {
            View(R.id.soureLayout).setVisibility(View.VISIBLE);

            LinearLayout soureItemLayout = LinearLayout(R.id.soureItemLayout);
            soureItemLayout.removeAllViews();

            TextView soureTxt;
            List<QHomeAllSourceBean> fromList = bean.getFrom_list();
            for (QHomeAllSourceBean soure : fromList) {
                soureTxt = new TextView(activity);
                soureTxt.setText(soure.getName());
                soureTxt.setSingleLine(true);
                soureTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                soureTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
                soureTxt.setPadding(0, 0, 40, 0);
                soureItemLayout.addView(soureTxt);
            }
        }

        // Only the home list changes the spacer. For example, with 5 items the row at position 4
        // gets the 60dp spacer and positions 0 to 3 get 10dp.
        if (tag == HOME_TAG) {
            View lastLineView = View(R.id.lastLineView);
            LinearLayout.LayoutParams lastLineViewLayoutParams = (LinearLayout.LayoutParams) lastLineView.getLayoutParams();
            int currentPosition = holder.getmPosition();
            if (currentPosition == (list.size() - 1)) {
                lastLineViewLayoutParams.height = lastLineHeight;
                lastLineView.setLayoutParams(lastLineViewLayoutParams);
            } else {
                lastLineViewLayoutParams.height = normalLineHeight;
                lastLineView.setLayoutParams(lastLineViewLayoutParams);
            }
        }
    }

    /**
     * Builds the popup description from the bean's current essence, top and close states. isAdmin
     * comes from the caller, and the share fields reuse the bean's thumbnail, content and title.
     */
    private void showQQuestionTopicPopup(final QQuestionBean bean, boolean isAdmin) {
        // Y/N here give the current state of each flag: Y when the status is "1".
        String collect_type_jing = bean.getEssence_status().equals("1") ? "Y" : "N";
        String collect_type_ding = bean.getTop_status().equals("1") ? "Y" : "N";
        // Only the pending-review admin view limits the popup to the close action.
        boolean only_show_closed = tag == TOPIC_ADMIN_WAIT_TAG ? true : false;
        QPopupBean qPopupBean = new QPopupBean();
        qPopupBean.setBussionId(bean.getQuestion_id());
        qPopupBean.setBussionType_jing("1");
        qPopupBean.setBussionType_ding("1");
        qPopupBean.setBussionType_del("1");
        qPopupBean.setBussionType_report("1");
        qPopupBean.setYnType_jing(collect_type_jing);
        qPopupBean.setYnType_ding(collect_type_ding);
        qPopupBean.setCheck_closed(bean.getClose_status());
        qPopupBean.setOnlyShowClosed(only_show_closed);
        qPopupBean.setAdmin(isAdmin);
        qPopupBean.setShareImage(bean.getThumbnail_url());
        qPopupBean.setShareContent(bean.getContent());
        qPopupBean.setShareTitle(bean.getTitle());
        // Each callback receives the state from before the action; for example, successJing("N")
        // means the question was not essence, so it becomes "1". After each change
        // notifyDataSetChanged redraws the rows with the new bean state.
        qPopupBean.setCollectInteface(new QQuestionTopicPopup.CollectInteface() {
            public void successJing(String type) {
                if (type.equals("N")) {
                    bean.setEssence_status("1");
                } else {
                    bean.setEssence_status("0");
                }
                QQuestionAdapter.this.notifyDataSetChanged();
            }

            public void successDing(String type) {
                if (type.equals("N")) {
                    bean.setTop_status("1");
                } else {
                    bean.setTop_status("0");
                }
                QQuestionAdapter.this.notifyDataSetChanged();
            }

            // Closing is one-way here: close_status becomes "1", which later blocks opening the
            // discuss screen for questions without discussions.
            public void successClose() {
                bean.setClose_status("1");
                QQuestionAdapter.this.notifyDataSetChanged();
            }

            // Deleting removes the bean from the list and sets the static refresh flag on
            // QTopicDetailActivity. If the host is that activity, it also refreshes at once.
            public void successDel() {
                list.remove(bean);
                QQuestionAdapter.this.notifyDataSetChanged();
                QTopicDetailActivity.inTimeRefreshTAG = true;
                if (activity instanceof QTopicDetailActivity) {
                    QTopicDetailActivity activity = (QTopicDetailActivity) QQuestionAdapter.this.activity;
                    activity.inTimeRefresh();
                }
            }
        });
        QQuestionTopicPopup questionTopicPopup = new QQuestionTopicPopup(activity, qPopupBean);
        questionTopicPopup.showPopup(questionTopicPopup.getContentView());
    }
}
