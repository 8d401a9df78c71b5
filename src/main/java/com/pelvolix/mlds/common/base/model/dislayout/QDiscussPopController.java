/*
 * Sends delete requests for a discussion comment or reply and turns the asynchronous response into
 * toasts, telling the owning QDiscussPopup when a delete succeeds. requestionDel picks the
 * endpoint and passes delHandler to RequestTask. That handler runs on the looper of the thread
 * that created this controller.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class QDiscussPopController {
    private SimpleActivity activity;
    private QDiscussPopup popup;
    public QDiscussPopController(SimpleActivity activity, QDiscussPopup popup){
        this.activity=activity;
        this.popup=popup;
    }
    private String ynType;
    public void requestionDel(String my_id,String ynType){
        // ynType "1" selects sys/deleteComment and any other value selects sys/deleteReply; a null
        // ynType throws here. Both endpoints get the same parameters built from my_id.
        if(ynType.equals("1")){
            RequestTask.task(RequestTask.getUrl("sys/deleteComment"), RequestParams.getOperateDel(my_id),delHandler);
        }else{
            RequestTask.task(RequestTask.getUrl("sys/deleteReply"), RequestParams.getOperateDel(my_id),delHandler);
        }
    }
    private Handler delHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 3 carries the response string. If its "code" is "success", a toast is shown
            // and the popup is notified; otherwise the server's "msg" is shown, or the
            // unknown-error text when that is empty or parsing throws. Message 7 carries a
            // BaseJson whose message is shown, 4 and 8 show the unknown-error text, and other
            // codes are ignored.
            switch (msg.what) {
                case 3:
                    String result=(String)msg.obj;
                    try {
                        String statusJson=JsonUtils.getKeyResult(result,"code");
                        if("success".equals(statusJson)) {
                            ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
                            popup.setSuccessDelControl();
                        }else{
                            String msgJson=JsonUtils.getKeyResult(result,"msg");
                            if (StringUtils.isEmpty(msgJson)) {
                                msgJson = ResourceUtils.getString(R.string.request_unknown_error);
                            }
                            ToastUtils.show(activity, msgJson);
                        }
                    } catch (Exception ex) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 7:
                    BaseJson baseJson=(BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    });
}
