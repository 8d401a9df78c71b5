/*
 * Acts as the course's study-application button and decides which bottom controls
 * CourseDetailActivity shows for a given apply status. showView with 0, 2 or 4 hides this view and
 * shows the bottom bar plus, when the course has an exam, the exam button; 1, 3 or 5 shows the
 * button and hides the video play image. A click in those last states sends requestStudy through
 * the TabBottomController, and studyHandler passes a successful reply to appleStudySuccess, which
 * parses the new status, updates the detail bean when it is 4 and calls showView again. The static
 * DetailExamView.hasCourseExam flag is set along the way.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailStudyView extends AppCompatTextView implements View.OnClickListener {

    private CourseDetailActivity activity;
    private TabBottomController tabBottomController;
    /**
     * Last status given to showView or parsed from a reply; onClick acts only while it is 1, 3 or
     * 5.
     */
    private int studyStatus;

    public DetailStudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other context the view stays unwired, with no controller or click listener, and
        // its visibility is left untouched.
        if (context instanceof CourseDetailActivity) {
            this.activity = (CourseDetailActivity) context;
            tabBottomController = activity.getController().getTabBottomController();
            setOnClickListener(this);
            setVisibility(View.GONE);
        }
    }

    /**
     *视图显示
     *
     * @param status
     */
    public void showView(int status) {
        // Made visible before the switch, so a status outside 0 to 5 leaves the view shown with
        // its text unchanged.
        setVisibility(View.VISIBLE);
        studyStatus = status;
        switch (status) {
            case 4:
            case 2:
            case 0:
                // afterStudyUpdateUI hides this view again at once through hideView.
                afterStudyUpdateUI();
                break;
            case 1:
            case 3:
            case 5:
                setText(activity.preStr(R.string.course_detail_bottom_study_status_noapply));
                activity.getVedioView().getPlayViewImg().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 隐藏视图
     */
    public void hideView() {
        setVisibility(View.GONE);
        // Restores the play image that the unapplied states hide.
        activity.getVedioView().getPlayViewImg().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (studyStatus) {
            case 5:
            case 1:
            case 3:
                if (PhoneUtils.isNetworkOk(activity)) {
                    tabBottomController.requestStudy(activity.getDetailBean().getCourse_id(), studyHandler);
                } else {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                }
                break;
        }
    }

    /**
     * 回传消息
     */
    private Handler studyHandler = new Handler(new Handler.Callback() {
        // Code 1 shows the host's loading dialog; 3 carries the reply JSON as a String, 4 is a
        // generic failure and 7 carries a BaseJson message, and each of these three dismisses the
        // dialog.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3:
                    appleStudySuccess((String) msg.obj);
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_fail));
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
            }
            return true;
        }
    });

    private void appleStudySuccess(String JSON) {
        //解析数据然后根据status来判断，成功或者失败，解析数据
        studyStatus = tabBottomController.parseApplyStatus(JSON);
        String can_abandon = tabBottomController.parseCan_abandon(JSON);
        String exam_status = tabBottomController.parseExamStatus(JSON);
        String register_id = tabBottomController.parseRegister_id(JSON);

        if (studyStatus == 4) {
            //如果是审批直接通过或者不用审批，就更新整个课程
            //更新数据，加载视图
            activity.getDetailBean().setApply_status(4);
            activity.getDetailBean().setExam_status(exam_status);
            activity.getDetailBean().setCan_abandon(can_abandon);
            activity.getDetailBean().setRegister_id(register_id);
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_success));
        } else if (studyStatus == 5) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_bottom_study_status_applyfail));
        }
        // For example, a parsed status of 4 routes to afterStudyUpdateUI, while 5 keeps this
        // button shown for another attempt.
        showView(studyStatus);
    }

    /**
     * 申请课程后界面状态设置
     */
    private void afterStudyUpdateUI() {
        //隐藏审批视图
        hideView();
        //显示底栏视图
        activity.getTabBottomView().showView();
        String exam_id = activity.getDetailBean().getExam_id();
        String exam_status = activity.getDetailBean().getExam_status();
        // An empty exam_id clears hasCourseExam and leaves the exam view untouched; otherwise the
        // flag is set and the exam view is shown.
        if (StringUtils.isEmpty(exam_id)) {
            DetailExamView.hasCourseExam = false;
        } else {
            // Status "3" uses the exam drawable, "0" to "2" the result drawable, and any other
            // value falls back to the exam drawable.
            if (exam_status.equals("3")) {
                DetailExamView.hasCourseExam = true;
                activity.getExamView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_btn_exam));
                activity.getExamView().showView();
            } else if (exam_status.equals("0") || exam_status.equals("1") || exam_status.equals("2")) {
                DetailExamView.hasCourseExam = true;
                activity.getExamView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_btn_result));
                activity.getExamView().showView();
            } else {
                DetailExamView.hasCourseExam = true;
                activity.getExamView().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_btn_exam));
                activity.getExamView().showView();
            }
        }
    }
}
