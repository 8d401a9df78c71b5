/*
 * Shows a full-screen, focusable menu of actions for a question: report, share to four channels,
 * add content, mark as cream, pin to top, close and delete. The constructor reads a QPopupBean
 * once to decide which rows are visible and whether labels offer the set or the cancel action.
 * onClick routes each row to an activity, to ShareController, or to QTopicQuestionPopupController;
 * close and delete reach the controller only through a confirmation popup. The controller is given
 * this popup, and the setSuccess methods pass results on to the listener carried by the bean.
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
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QTopicQuestionPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.business.question.view.question.QSuppleContentActivity;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 问答话题详情弹出框
 */
public class QQuestionTopicPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;
    /**
     * Rows of the inflated layout, each looked up once in the constructor; every one except
     * addLayout always gets this popup as its click listener.
     */
    private View addLayout,qzoneView, friendView, wechatView, sinaView, reportLayout, delLayout, topLayout, creamLayout, closedLayout;

    private QPopupBean popupBean;

    private ShareController shareController;
    private QTopicQuestionPopupController moreController;
    /**
     * Taken from the bean at construction and may be null, in which case the setSuccess methods do
     * nothing.
     */
    private CollectInteface collectInteface;

    /**
     * 问答话题详情弹出框
     *
     * @param context
     * @param popupBean
     */
    public QQuestionTopicPopup(Context context, QPopupBean popupBean) {
        // Inflates the topic layout with no parent, so the popup size comes from the constructor
        // below rather than from the layout's root params.
        this(View.inflate(context, R.layout.question_question_topic_view, null), context, popupBean);
    }

    /**
     * 问答话题详情弹出框
     *
     * @param context
     * @param popupBean
     */
    public QQuestionTopicPopup(View contentView, Context context, QPopupBean popupBean) {
        // The last argument makes the window focusable; width and height fill the screen, so the
        // background set below covers the whole window behind the rows.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popupBean = popupBean;
        // The bean's listener must implement this class's CollectInteface or the cast throws
        // ClassCastException; a null listener passes the cast.
        this.collectInteface = (CollectInteface) popupBean.getCollectInteface();
        this.contentView = contentView;
        // The context must be an Activity; the controllers, toasts and activity launches all use
        // it.
        activity = (Activity) context;
        // The controller is handed this popup, whose setSuccess methods forward to the bean's
        // listener.
        moreController = new QTopicQuestionPopupController(activity, this);
        shareController = new ShareController(activity);
        this.setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Drawable background = context.getResources().getDrawable(R.drawable.common_pubic_bg_half);
        this.setBackgroundDrawable(background);
        reportLayout = contentView.findViewById(R.id.reportLayout);
        addLayout=contentView.findViewById(R.id.addLayout);
        qzoneView = contentView.findViewById(R.id.qzoneView);//q空间
        friendView = contentView.findViewById(R.id.friendView);
        wechatView = contentView.findViewById(R.id.wechatView);
        sinaView = contentView.findViewById(R.id.sinaView);

        creamLayout = contentView.findViewById(R.id.creamLayout);//加精
        closedLayout = contentView.findViewById(R.id.closedLayout);//关闭问题
        topLayout = contentView.findViewById(R.id.topLayout);//置顶
        delLayout = contentView.findViewById(R.id.delLayout);

        // Taps on the content view outside any row close the menu; rows with their own listeners
        // consume their taps, so those never reach here.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        reportLayout.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        sinaView.setOnClickListener(this);

        creamLayout.setOnClickListener(this);
        closedLayout.setOnClickListener(this);
        delLayout.setOnClickListener(this);

        // The label offers cancel when the item is already cream ("Y") and set otherwise;
        // getYnType_jing must not be null, since equals is called on it.
        if (popupBean.getYnType_jing().equals("Y")) {
            ((TextView) creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream_cancle);
        } else {
            ((TextView) creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream);
        }
        // Close is hidden when check_closed is "1", but the isOnlyShowClosed branch below can
        // still force it visible.
        if (popupBean.getCheck_closed().equals("1")) {
            closedLayout.setVisibility(View.GONE);
        } else {
            closedLayout.setVisibility(View.VISIBLE);
        }

        topLayout.setOnClickListener(this);
        if (popupBean.getYnType_ding().equals("Y")) {
            ((TextView) topLayout.findViewById(R.id.topTxt)).setText(R.string.question_activity_more_view_top_cancle);
        } else {
            ((TextView) topLayout.findViewById(R.id.topTxt)).setText(R.string.question_activity_more_view_top);
        }
        // onlyShowClosed wins: it hides cream and top and shows close regardless of the check
        // above. Otherwise cream and top appear only for admins, and close keeps the check_closed
        // result. Example: an admin with check_closed "1" sees cream and top but no close.
        if (popupBean.isOnlyShowClosed()) {
            topLayout.setVisibility(View.GONE);
            creamLayout.setVisibility(View.GONE);
            closedLayout.setVisibility(View.VISIBLE);
        } else {
            if (popupBean.isAdmin()) {
                creamLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            } else {
                creamLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            }
        }
        // The add row gets its listener only when it is shown.
        if(popupBean.isShowAdd()){
            addLayout.setVisibility(View.VISIBLE);
            addLayout.setOnClickListener(this);
        }else{
            addLayout.setVisibility(View.GONE);
        }
        // A global flag hides the whole share block regardless of the bean.
        if (ZXYApplication.isHideShare) {
            contentView.findViewById(R.id.shareLayout).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.shareLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centres the popup in parent's window; since it fills the screen, the zero offsets leave it
     * covering the whole window.
     */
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
        // Every branch dismisses the popup except report with no network, which shows a toast and
        // leaves the menu open.
        switch (v.getId()) {
            case R.id.reportLayout:
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                // The extra keys "objectType" and "bussinessId" must match the keys
                // QReportActivity reads from its intent.
                Intent intent = new Intent(activity, QReportActivity.class);
                intent.putExtra("objectType", popupBean.getBussionType_report());
                intent.putExtra("bussinessId", popupBean.getBussionId());
                ActivityUtils.startActivity(activity, intent);
                dismiss();
                break;
            case R.id.qzoneView:
                // The statistics call is wrapped so that an exception there does not stop the
                // share itself.
                try {
                    shareController.shareAskStatistics(popupBean.getBussionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isQShare is true only for this row, and each share row sets its own tag (4 here,
                // then 2, 3 and 1 below). Title, content, id, label, image and type "10" are the
                // same for all four.
                shareController.setIsQShare(true);
                shareController.setMyTag(4);
                shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),
                        ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(), "10"));
                dismiss();
                break;
            case R.id.friendView:
                try {
                    shareController.shareAskStatistics(popupBean.getBussionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareController.setIsQShare(false);
                shareController.setMyTag(2);
                shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),
                        ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(), "10"));
                dismiss();
                break;
            case R.id.wechatView:
                try {
                    shareController.shareAskStatistics(popupBean.getBussionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareController.setIsQShare(false);
                shareController.setMyTag(3);
                shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),
                        ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(), "10"));
                dismiss();
                break;
            case R.id.sinaView:
                try {
                    shareController.shareAskStatistics(popupBean.getBussionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareController.setIsQShare(false);
                shareController.setMyTag(1);
                shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),
                        ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(), "10"));
                dismiss();
                break;
            case R.id.creamLayout:
                // Requests only when the id, cream type and current Y/N state are all non-empty;
                // the popup closes either way, so a missing value does nothing.
                if (!StringUtils.isEmpty(popupBean.getBussionId()) && !StringUtils.isEmpty(popupBean.getBussionType_jing()) && !StringUtils.isEmpty(popupBean.getYnType_jing())) {
                    moreController.requestionJing(popupBean.getBussionId(), popupBean.getBussionType_jing(), popupBean.getYnType_jing());
                }
                dismiss();
                break;
            case R.id.topLayout:
                if (!StringUtils.isEmpty(popupBean.getBussionId()) && !StringUtils.isEmpty(popupBean.getBussionType_ding())) {
                    // Only the id and ding type are required here; the current ding state is
                    // passed as it is, and the third argument is always an empty string.
                    moreController.requestionTop(popupBean.getBussionId(), popupBean.getBussionType_ding(), "", popupBean.getYnType_ding());
                }
                dismiss();
                break;
            case R.id.closedLayout:
                // Shows a confirmation popup and closes this one right away; the close request
                // runs later from the confirmation's afterControl callback, and only with a
                // non-empty id.
                QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint3),
                        new QQSurePopupUtils.DelControllInter() {
                            @Override
                            public void afterControl() {
                                if (!StringUtils.isEmpty(popupBean.getBussionId())) {
                                    moreController.requestionClosed(popupBean.getBussionId());
                                }
                            }
                        });
                dismiss();
                break;
            case R.id.delLayout:
                QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
                        new QQSurePopupUtils.DelControllInter() {
                            @Override
                            public void afterControl() {
                                // isCannotDel is checked only inside the callback, so the refusal
                                // toast appears after the confirmation step rather than instead of
                                // it.
                                if (popupBean.isCannotDel()) {
                                    ToastUtils.show(activity, activity.getString(R.string.question_operate_del_question_hint));
                                } else {
                                    if (!StringUtils.isEmpty(popupBean.getBussionId()) && !StringUtils.isEmpty(popupBean.getBussionType_del())) {
                                        moreController.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
                                    }
                                }
                            }
                        });
                dismiss();
                break;
            case R.id.addLayout:
                // Opens the supplement screen for this question, passing its id under
                // "questionId".
                Intent intent2=new Intent(activity,QSuppleContentActivity.class);
                intent2.putExtra("questionId",popupBean.getBussionId());
                ActivityUtils.startActivity(activity,intent2);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * These four methods forward results to the bean's listener and do nothing when it is null.
     */
    public void setSuccessJingControl(String str) {
        if (collectInteface != null) {
            collectInteface.successJing(str);
        }
    }

    public void setSuccessCloseControl() {
        if (collectInteface != null) {
            collectInteface.successClose();
        }
    }

    public void setSuccessDingControl(String str) {
        if (collectInteface != null) {
            collectInteface.successDing(str);
        }
    }

    public void setSuccessDelControl() {
        if (collectInteface != null) {
            collectInteface.successDel();
        }
    }

    /**
     * Callbacks the opener supplies through QPopupBean, one per admin action; the Jing and Ding
     * variants take a string.
     */
    public interface CollectInteface extends BaseCollectInteface {
        void successJing(String str);

        void successClose();

        void successDing(String str);

        void successDel();
    }

}
