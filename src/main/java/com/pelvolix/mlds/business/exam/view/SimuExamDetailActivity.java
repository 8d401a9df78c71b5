/*
 * Shows one exam passed in through the intent, lets the user join or start it, and lists their
 * past attempts. initEvent reads the detail bean, fills the header, picks the bottom button text
 * from the bean's status and joined flag, and asks the controller for the history. The history
 * replies arrive as messages on historyHandler and switch between the prompt view, the list and
 * the empty label. Button clicks go to the controller, which reports back through
 * detailExamSuccess and startExamSuccess; startExamSuccess turns a remaining time into a coloured
 * toast. A result with request code 4 reloads the history.
 */
package com.pelvolix.mlds.business.exam.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.adapter.SimuExamHistoryAdapter;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamHistoryBean;
import com.pelvolix.mlds.business.exam.controller.SimuExamDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SimuExamDetailActivity extends SimpleActivity implements PromptOnclickCallBack {
    /**
     * Created in initEvent before showHead, because showHead calls changeTimeFormat on it; every
     * exam request also goes through it.
     */
    private SimuExamDetailController controller;
    private TextView emptyView;
    private RelativeLayout historyLayout;
    private RelativeLayout topLayout;
    private Button examBtn;
    /**
     * Read from the intent extra "serializeEntity" in initEvent and later replaced by any non-null
     * bean given to detailExamSuccess. showHead, onClick, startExamSuccess and the share listener
     * all read it, so it must be present in the intent.
     */
    private SimuExamDetailBean detailBean;
    private ListView historyListView;
    /**
     * The same list instance is handed to historyAdapter, so the handler edits it in place with
     * clear and addAll rather than replacing it, then notifies the adapter.
     */
    private List<SimuExamHistoryBean> historyBeans;
    private SimuExamHistoryAdapter historyAdapter;
    private BasePromptView promptView;
    /**
     * Built at field initialisation, so it is tied to the looper of the thread that creates the
     * activity. It is passed to the history request, and its messages carry a code in what and,
     * for code 3, the response text in obj. Returning true marks every message as handled,
     * including unknown codes, which change nothing.
     */
    private Handler historyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 shows the loading state on a white prompt background; codes 4 and 7 share
                // the service-error state.
                case 1:
                    promptView.getLayoutPrompt().setBackgroundColor(
                            ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    promptView.displayLoad();
                    break;
                case 4:
                case 7:
                    promptView.displayServiceError();
                    break;
                case 3:
                    // An empty body is shown through the prompt's own empty state, not through the
                    // separate emptyView label.
                    if (StringUtils.isEmpty((String) msg.obj)) {
                        promptView.displayEmpty();
                    } else {
                        try {
                            // The old rows are cleared before parsing, so if parsing throws the
                            // list stays empty, and the notify in the catch block keeps the
                            // adapter in step with it.
                            historyBeans.clear();
                            // Takes the value under the "list" key of the JSON text and maps each
                            // element to a SimuExamHistoryBean.
                            List<SimuExamHistoryBean> dataList = JsonUtils.parseToObjectList(
                                    JsonUtils.getKeyResult((String) msg.obj, "list"), SimuExamHistoryBean.class);
                            historyBeans.addAll(dataList);
                            historyAdapter.notifyDataSetChanged();
                            // Both branches hide the prompt and differ only in the empty label, so
                            // a reply whose list parses but is empty shows emptyView.
                            if (ListUtils.isEmpty(historyBeans)) {
                                promptView.getPromptView().setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                promptView.getPromptView().setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            historyAdapter.notifyDataSetChanged();
                            promptView.displayServiceError();
                        }
                    }
                    break;
            }
            return true;
        }
    });
    private ImageView ivShare;

    @Override
    protected void initView() {
        examBtn = (Button) findViewById(R.id.my_apply);
        emptyView = (TextView) findViewById(R.id.is_empty);
        historyLayout = (RelativeLayout) findViewById(R.id.historyLayout);
        topLayout = (RelativeLayout) findViewById(R.id.iv_cover);
        historyListView = (ListView) findViewById(R.id.exam_history_listView);
        ivShare = (ImageView) findViewById(R.id.common_activity_share);
    }

    @Override
    protected void initEvent() {
        controller = new SimuExamDetailController(SimuExamDetailActivity.this);
        // The extra must be present: the status, joined flag, times and id of this bean are read
        // right below without a null check.
        detailBean = (SimuExamDetailBean) getIntent().getSerializableExtra("serializeEntity");

        findViewById(R.id.common_activity_backImage).setOnClickListener(this);
        historyBeans = new ArrayList<SimuExamHistoryBean>();
        historyAdapter = new SimuExamHistoryAdapter(this, historyBeans);
        historyListView.setAdapter(historyAdapter);
        examBtn.setOnClickListener(this);
        showHead();
        // Status and joined flag are compared as strings. Status "4" sets the public_btn_n_gray
        // background and the time-over text; otherwise the text depends on whether is_joined is
        // "1". The click listener set above stays attached in every case.
        if (detailBean.getStatus().equals("4")) {// 已失效
            examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
            examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_timeover));
        } else {
            if (detailBean.getIs_joined().equals("1")) {
                examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start));
            } else {
                examBtn.setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_simu_enjoy));
            }
        }
        // The prompt view is created and laid over the history area before the history request is
        // sent, because historyHandler uses promptView as soon as the first message arrives.
        promptView = new BasePromptView(mContext, this);
        historyLayout.addView(promptView.getPromptView(), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        controller.requesSimuExamHistory(detailBean.getMy_id(), historyHandler);

        // 顶部图片模糊处理
        if (!StringUtils.isEmpty(detailBean.getCover())) {
            // If turning the cover into a drawable throws, the blurred default_exam image is used
            // instead, the same fallback as when no cover is set.
            try {
                topLayout.setBackgroundDrawable(ImageViewUtils.setBackground(detailBean.getCover()));
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_exam);
                topLayout.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_exam);
            topLayout.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
        }

        // The share icon is hidden here. The listener below still builds a share bean from
        // detailBean if a click reaches it, and passes the same type code "7" to both setShareType
        // and ThirdContants.getUrl together with the exam id.
        ivShare.setVisibility(View.GONE);
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShareBean shareBean = new ShareBean();
                shareBean.setShareType("7");
                shareBean.setBd_pic(detailBean.getCover());
                shareBean.setTitle(detailBean.getName());
                shareBean.setBd_text(detailBean.getDescription());
                shareBean.setResource(R.drawable.default_exam);
                shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_exam));
                shareBean.setId(detailBean.getMy_id());
                shareBean.setUrl(ThirdContants.getUrl("7", detailBean.getMy_id()));

                ShareDialog shareDialog = new ShareDialog(SimuExamDetailActivity.this, shareBean);
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
    }

    /**
     * Fills the name, description and two time lines. Each time line is a resource string whose %s
     * is replaced by the controller's formatted time; everything after the first common_maohao
     * marker is then tinted exam_pager_time_gray.
     */
    private void showHead() {
        setText(R.id.exam_name, detailBean.getName());
        String startTime = preStr(R.string.exam_detail_head_start_time0).replace("%s",
                controller.changeTimeFormat(detailBean.getBegin_time()));
        // For example, if the filled string were "Start:09:00" and the marker ":", indexOf gives
        // 5, so characters from 6 to the end ("09:00") are coloured. If the marker is missing,
        // indexOf returns -1 and the whole string is coloured.
        getTextView(R.id.more_test_exam_begin_time).setText(
                setTxtStyle(
                        startTime,
                        startTime.indexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
                        startTime.length(), R.color.exam_pager_time_gray));

        String endTime = preStr(R.string.exam_detail_head_end_time0).replace("%s",
                controller.changeTimeFormat(detailBean.getEnd_time()));
        getTextView(R.id.more_test_exam_end_time).setText(
                setTxtStyle(endTime,
                        endTime.indexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
                        endTime.length(), R.color.exam_pager_time_gray));
        setText(R.id.examBrief, detailBean.getDescription());
    }

    /**
     * Applies one foreground colour span over [start, end). SPAN_EXCLUSIVE_EXCLUSIVE stops text
     * inserted at either edge from taking the colour. The color argument is a resource id resolved
     * by ResourceUtils.getColor, not a colour value.
     */
    protected SpannableStringBuilder setTxtStyle(String whole, int start,
                                                 int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(whole);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ResourceUtils.getColor(color));
        builder.setSpan(colorSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.common_activity_backImage) {
            ActivityUtils.finishActivity(mContext);
        } else if (id == R.id.my_apply) {
            if (!PhoneUtils.isNetworkOk(mContext)) {
                ToastUtils.show(mContext, R.string.common_network_wrong);
                return;
            }

            if (detailBean.getIs_joined().equals("1")) {
                controller.requesStartExam(detailBean.getMy_id());
            } else {
                // 报名
                controller.requesEnJOINExam(detailBean.getMy_id());
            }
        }
    }

    /**
     * Only a non-null bean replaces the stored one. The header, button text and history set up in
     * initEvent are not redrawn here, so only later reads such as onClick and startExamSuccess see
     * the new values.
     */
    public void detailExamSuccess(SimuExamDetailBean entity) {
        if (entity != null) {
            detailBean = entity;
        }
    }

    /**
     * Branches on the result string. "0" passes left_time to calculTime for a countdown toast; "1"
     * asks the pager controller for the exam info with the exam id and "0"; "2" shows the over
     * message. Any other value does nothing, and the result must be non-null because equals is
     * called on it.
     */
    public void startExamSuccess(ExamIsBeginBean entity) {
        String result = entity.getResult();
        if (result.equals("0")) {// 没有还未开始
            calculTime(entity.getLeft_time());
        } else if (result.equals("1")) {// 可以开始
            controller.getPagerController().requesExamInfo(detailBean.getMy_id(),
                    "0");
        } else if (result.equals("2")) {// 考试已结束
            ToastUtils.show(mContext,
                    preStr(R.string.exam_detail_bottom_exam_start_over));
        }
    }

    /**
     * @Description: 计算时间，开考时间还多久
     */
    private void calculTime(int lestTime) {
        // lestTime is treated as minutes. For example, 1565 gives hour 26, which is at least 24,
        // so day 1, hour % 24 = 2 and 1565 % 60 = 5, and the text carries day, hour and minute
        // parts. 90 gives hour 1 and 30 minutes, and 45 goes to the minutes-only text.
        if (lestTime >= 60) {
            int hour = lestTime / 60;
            if (hour >= 24) {
                int day = hour / 24;
                String time = preStr(R.string.exam_detail_bottom_exam_start_never).replace(
                        "%s",
                        day
                                + ResourceUtils.getString(R.string.exam_pager_day)
                                + hour
                                % 24
                                + ResourceUtils.getString(R.string.exam_pager_hour)
                                + lestTime
                                % 60
                                + ResourceUtils.getString(R.string.exam_pager_minue));
                setDayHourMinuTxtStyle(time);
            } else {
                String time = preStr(R.string.exam_detail_bottom_exam_start_never)
                        .replace(
                                "%s",
                                hour + ResourceUtils.getString(R.string.exam_pager_hour)
                                        + lestTime % 60
                                        + ResourceUtils.getString(R.string.exam_pager_minue));
                setHourMinuTxtStyle(time);
            }
        } else {
            // Values below 60 skip the hour maths. 0 shows a separate hint; any other value,
            // negative ones included, is formatted as minutes alone.
            if (lestTime == 0) {
                ToastUtils.show(mContext,
                        ResourceUtils.getString(R.string.exam_detail_bottom_exam_begin_exam_hint));
            } else {
                String time = preStr(R.string.exam_detail_bottom_exam_start_never).replace(
                        "%s",
                        lestTime + ResourceUtils.getString(R.string.exam_pager_minue));
                setMinuTxtStyle(time);
            }
        }
    }

    /**
     * Each span starts one character past the last occurrence of a marker string and ends at the
     * last occurrence of the next unit string. The first span runs from exam_pager_have to the day
     * string. The second also starts after exam_pager_have, so it covers the day part and runs on
     * to the hour string. The third runs from after the hour string to the minute string. The
     * styled text is shown as a toast, not set on a view.
     */
    private void setDayHourMinuTxtStyle(String time) {
        SpannableStringBuilder builder = new SpannableStringBuilder(time);
        ForegroundColorSpan yellow = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        ForegroundColorSpan yellow1 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        ForegroundColorSpan yellow2 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(
                yellow,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_day)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                yellow1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                yellow2,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)) + 1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtils.show(mContext, builder);
    }

    /**
     * Same scheme with two spans: from after exam_pager_have up to the hour string, and from one
     * character after the hour string up to the minute string.
     */
    private void setHourMinuTxtStyle(String time) {
        SpannableStringBuilder builder = new SpannableStringBuilder(time);
        ForegroundColorSpan yellow1 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        ForegroundColorSpan yellow2 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(
                yellow1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                yellow2,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)) + 1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtils.show(mContext, builder);
    }

    /**
     * A single span from one character after the last exam_pager_have up to the last minute
     * string, shown as a toast.
     */
    private void setMinuTxtStyle(String time) {
        SpannableStringBuilder builder = new SpannableStringBuilder(time);
        ForegroundColorSpan yellow1 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(
                yellow1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                time.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtils.show(mContext, builder);
    }

    @Override
    public SimpleControllerImpl getController() {
        return controller;
    }

    public SimuExamDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    public void refresh(int type) {
    }

    @Override
    public int getLayout() {
        return R.layout.exam_activity_detail_simlation;
    }

    /**
     * Request code 4 reloads the history through the same handler when the network is available;
     * other codes go only to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (PhoneUtils.isNetworkOk(mContext)) {
                controller.requesSimuExamHistory(detailBean.getMy_id(), historyHandler);
            }
        }
    }

    public Button getExamBtn() {
        return examBtn;
    }
}
