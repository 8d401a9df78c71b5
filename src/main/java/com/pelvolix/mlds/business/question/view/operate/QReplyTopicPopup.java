/*
 * Shows a full-screen menu for an answer with two actions, report and delete, set up like the
 * topic popup but with no bean-driven visibility. Report opens QReportActivity after a network
 * check. Delete asks for confirmation and then sends the request through
 * QTopicReplyPopupController. setSuccessDelControl passes a delete result on to the listener
 * carried by the bean.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QTopicReplyPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 问题回答弹出框
 */
public class QReplyTopicPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;
    private View reportLayout, delLayout;

    private QTopicReplyPopupController moreController;
    private QPopupBean popupBean;
    private CollectInteface collectInteface;

    /**
     * 问题回答弹出框
     *
     * @param context
     * @param popupBean
     */
    public QReplyTopicPopup(Context context, QPopupBean popupBean) {
        // Inflates the answer layout with no parent; sizing comes from the popup constructor
        // below.
        this(View.inflate(context, R.layout.question_discuss_reply_topic_view, null), context, popupBean);
    }

    /**
     * 问题回答弹出框
     *
     * @param context
     * @param popupBean
     */
    public QReplyTopicPopup(View contentView, Context context, QPopupBean popupBean) {
        // The window is focusable and fills the screen, so taps outside the two rows land on
        // contentView and close the menu.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popupBean = popupBean;
        // The bean's listener must implement this class's nested CollectInteface. The topic
        // popup's interface of the same name is a different type, so its implementations fail this
        // cast unless they also implement this one.
        this.collectInteface = (CollectInteface) popupBean.getCollectInteface();
        this.contentView = contentView;
        // The context must be an Activity; it is used for the controller, toasts and launches.
        activity = (Activity) context;
        moreController = new QTopicReplyPopupController(activity, this);
        this.setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Drawable background = context.getResources().getDrawable(R.drawable.common_pubic_bg_half);
        this.setBackgroundDrawable(background);

        delLayout = contentView.findViewById(R.id.delLayout);
        reportLayout = contentView.findViewById(R.id.reportLayout);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        reportLayout.setOnClickListener(this);
        delLayout.setOnClickListener(this);

    }

    public void showPopup(View parent) {
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delLayout:
                // The delete request is sent from the confirmation callback, and only when the id
                // and delete type are non-empty; this popup is dismissed right after the
                // confirmation is shown.
                QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
                        new QQSurePopupUtils.DelControllInter() {
                            @Override
                            public void afterControl() {
                                if (!StringUtils.isEmpty(popupBean.getBussionId()) && !StringUtils.isEmpty(popupBean.getBussionType_del())) {
                                    moreController.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
                                }
                            }
                        });
                dismiss();
                break;
            case R.id.reportLayout:
                // With no network the toast appears and the menu stays open; every other path
                // dismisses it.
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                Intent intent = new Intent(activity, QReportActivity.class);
                // Uses the same extra keys as the topic popup, matching the ones QReportActivity
                // reads.
                intent.putExtra("objectType", popupBean.getBussionType_report());
                intent.putExtra("bussinessId", popupBean.getBussionId());
                ActivityUtils.startActivity(activity, intent);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Forwards a delete result to the bean's listener and does nothing when the listener is null.
     */
    public void setSuccessDelControl() {
        if (collectInteface != null) {
            collectInteface.successDel();
        }
    }

    public interface CollectInteface extends BaseCollectInteface {
        void successDel();
    }

}
