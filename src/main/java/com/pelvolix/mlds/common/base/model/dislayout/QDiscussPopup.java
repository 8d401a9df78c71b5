/*
 * Full-screen popup offering delete and report actions for a discussion item described by a
 * QPopupBean. Delete asks for confirmation and then sends the request through a
 * QDiscussPopController, which calls setSuccessDelControl after a successful delete so the bean's
 * CollectInteface can react. Report opens QReportActivity. The context must be a SimpleActivity,
 * and a tap on the content view outside the two option rows closes the popup.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QDiscussPopup extends PopupWindow  implements View.OnClickListener{
    private SimpleActivity activity;
    private View contentView;
    private View delLayout;
    private View reportLayout;
    private CollectInteface collectInteface;
    private QPopupBean popupBean;
    private QDiscussPopController moreController;
    public QDiscussPopup(Context context,QPopupBean popupBean) {
        // Inflates common_discuss_popup_view with no parent and delegates to the main constructor.
        this(View.inflate(context, R.layout.common_discuss_popup_view, null), context,popupBean);
    }
    public QDiscussPopup(final View contentView, Context context,QPopupBean popupBean) {
        // The popup fills the window and is focusable, so it takes touch and key events while
        // shown; AnimBottom sets its enter and exit animation.
        super(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        SimpleActivity activity = this.activity = (SimpleActivity) context;
        this.popupBean=popupBean;
        this.moreController=new QDiscussPopController(this.activity,this);
        // The bean's collect interface must be a CollectInteface or null, or this cast throws. A
        // null value makes setSuccessDelControl do nothing.
        this.collectInteface = (CollectInteface)popupBean.getCollectInteface();
        this.contentView = contentView;
        this.activity = activity;
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));
        delLayout= contentView.findViewById(R.id.delLayout);
        reportLayout= contentView.findViewById(R.id.reportLayout);
        reportLayout.setOnClickListener(this);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        delLayout.setOnClickListener(this);
        // The delete row is shown only when isCannotDel returns true, and hidden otherwise.
        if(popupBean.isCannotDel()){
            delLayout.setVisibility(View.VISIBLE);
        }else{
            delLayout.setVisibility(View.GONE);
        }
    }
    public void showPopup(View parent) {
        // The popup is centred in the window of the given view, with no offset.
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
        switch (v.getId()){
            case R.id.delLayout:
                // The popup closes as soon as the confirmation dialog opens. The delete is sent
                // only from afterControl, and only when both the business id and the delete type
                // are non-empty.
                QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint), new QQSurePopupUtils.DelControllInter() {
                    @Override
                    public void afterControl() {
                        if(!StringUtils.isEmpty(popupBean.getBussionId())&&!StringUtils.isEmpty(popupBean.getBussionType_del())){
                            moreController.requestionDel(
                                    popupBean.getBussionId(),popupBean.getBussionType_del()
                            );
                        }

                    }
                });
                dismiss();
                break;
            case R.id.reportLayout:
                // With no network a toast is shown and the popup stays open. Otherwise
                // QReportActivity receives the report object type and business id as extras, and
                // the popup closes.
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                } else {
                    Intent intent = new Intent(activity, QReportActivity.class);
                    intent.putExtra("objectType",popupBean.getBussionType_report());
                    intent.putExtra("businessId",popupBean.getBussionId());
                    ActivityUtils.startActivity(activity, intent);
                        dismiss();
                }
                break;
            default:
                dismiss();
                break;
        }
    }
    /**
     * QDiscussPopController calls this after a successful delete; it forwards to the collect
     * interface when one was supplied.
     */
    public void setSuccessDelControl(){
        if(collectInteface!=null){
            collectInteface.successDel();
        }
    }

    /**
     * Callback that a popup's owner supplies through QPopupBean to learn that a delete succeeded.
     */
    public interface CollectInteface extends BaseCollectInteface{
        void successDel();
    }
}
