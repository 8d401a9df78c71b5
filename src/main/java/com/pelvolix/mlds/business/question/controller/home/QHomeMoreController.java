/*
 * Sends the collect and essence (jing) toggles for a question item from the more-options popup and
 * reports the outcome with toasts. Each request method stores ynType in a shared field before
 * firing, and the matching handler reads that field when the reply arrives. A reply whose "code"
 * is "success" also calls the popup's setSuccessUIControl. The two handlers differ only in the
 * string resources they show.
 */
package com.pelvolix.mlds.business.question.controller.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.main.QMorePopupWindow;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QHomeMoreController {

    private Activity activity;
    private QMorePopupWindow qMorePopupWindow;
    /**
     * Shared by both handlers and set by the most recent request. If a second request starts
     * before the first reply arrives, the first reply is reported with the second request's value.
     */
    private String ynType;
    //收藏
    private Handler collectHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message message) {
            // Code 3 carries the response string and code 7 a BaseJson whose msg is shown; codes 4
            // and 8 show the generic error.
            switch(message.what){
                case 3:
                    try{
                        String result = (String) message.obj;
                        String code= JsonUtils.getKeyResult(result, "code");
                        // Only the exact string "success" under the "code" key counts as success;
                        // any other value, or a missing key, takes the failure branch.
                        if("success".equals(code)){
                            // "Y" selects the ..._cancle_hint strings and any other value selects
                            // the plain ones. A null ynType throws inside the try and shows the
                            // generic error.
                            if(ynType.equals("Y")){
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_success_cancle_hint));
                            }else{
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_success_hint));
                            }
                            // The popup is updated only on success; a failed toggle leaves it
                            // unchanged.
                            qMorePopupWindow.setSuccessUIControl();
                        }else{
                            if(ynType.equals("Y")){
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
                            }else{
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
                            }
                        }
                    }catch(Exception e){
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    BaseJson baseJson = (BaseJson) message.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    }) ;
    //精设置
    private Handler jingHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case 3:
                    try{
                        String result = (String) message.obj;
                        String code= JsonUtils.getKeyResult(result, "code");
                        if("success".equals(code)){
                            // Same "Y" rule as the collect handler, using the question_jing
                            // strings.
                            if(ynType.equals("Y")){
                                ToastUtils.show(activity, activity.getString(R.string.question_jing_success_cancle_hint));
                            }else{
                                ToastUtils.show(activity, activity.getString(R.string.question_jing_success_hint));
                            }
                            // The popup is updated only after a successful essence toggle.
                            qMorePopupWindow.setSuccessUIControl();
                        }else{
                            if(ynType.equals("Y")){
                                ToastUtils.show(activity, activity.getString(R.string.question_jing_fail_cancle_hint));
                            }else{
                                ToastUtils.show(activity, activity.getString(R.string.question_jing_fail_hint));
                            }
                        }
                    }catch(Exception e){
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    BaseJson baseJson = (BaseJson) message.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    }) ;
    public QHomeMoreController(Activity activity,QMorePopupWindow qMorePopupWindow) {
        super();
        this.activity = activity;
        this.qMorePopupWindow = qMorePopupWindow;
    }
    /**
     * 收藏
     * @param id
     */
    public void requestionCollect(String id,String ynType){
        // Set before the request so that collectHandler reads this call's value when the reply
        // arrives.
        this.ynType = ynType;
        RequestTask.task(RequestTask.getUrl("question/operateCollect"), QuestionRequestParams.getOperateCollect(id, ynType), collectHandler);
    }
    /**
     * type is passed through unchanged to the essence params. ynType is stored before the request,
     * as in requestionCollect.
     */
    public void requestionJing(String id,String type,String ynType){
        this.ynType = ynType;
        RequestTask.task(RequestTask.getUrl("question/operateEssence"), QuestionRequestParams.getOperateJing(id,type, ynType), jingHandler);
    }
}
