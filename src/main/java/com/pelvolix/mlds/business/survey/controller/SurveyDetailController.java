/*
 * Issues the survey detail screen's network calls and turns the replies into calls on
 * SurveyDetailActivity. commitSurvey posts answers to survey/saveSurvey through a handler supplied
 * by the caller. requestSurveyIsFinish uses the internal finishSurveyHandler instead, which drives
 * the activity's load dialog and reports success or failure back to the activity. parseSurvey
 * extracts the url field from a reply.
 */
package com.pelvolix.mlds.business.survey.controller;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

/**
 * 问卷详情的控制器
 *
 */
public class SurveyDetailController implements SimpleActivity.SimpleControllerImpl {
    private SurveyDetailActivity activity;
    public SurveyDetailController(SurveyDetailActivity mActivity) {
        this.activity = mActivity;
    }

    /**
     * 提交问卷
     * @param answerList ： 问卷的答案
     */
    public void commitSurvey(String id , String answerList , Handler handler){
        RequestTask.task(RequestTask.getUrl("survey/saveSurvey"), RequestParams.get_commit_SURVEY(id, answerList), handler);
    }

    /**
     * 请求问卷是否完成
     */
    public void requestSurveyIsFinish(String id) {
        RequestTask.task(RequestTask.getUrl("survey/isFinished"), RequestParams.get_isFinish_SURVEY(id), finishSurveyHandler);
    }

    /**
     * Returns the "url" string, or null when the text is not valid JSON or lacks that key; the
     * exception is only printed.
     */
    public String parseSurvey(String resulString){
        JSONObject json = null;
        String answerUrl = null;
        try{
            json = new JSONObject(resulString);
            answerUrl = json.getString("url");
        }catch (Exception e){
            e.printStackTrace();
        }
        return answerUrl;
    }

    /**
     * The handler is created on the thread that constructs this controller, so its messages run on
     * that thread's looper.
     */
    private Handler finishSurveyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            switch (what){
                // Case 1 only shows the activity's load dialog; every other case dismisses it.
                case 1:
                    ((SurveyDetailActivity)activity).loadDialog.loadDialogShow();
                    break;
                case 3:
                    ((SurveyDetailActivity)activity).loadDialog.loadDialogDismiss();
                    // For case 3, msg.obj is taken as the raw reply string, and its "result" value
                    // goes to finishSurveySuccess.
                    String resultString = (String)msg.obj;
                    String resultKeys = JsonUtils.getKeyResult(resultString, "result");
                    activity.finishSurveySuccess(resultKeys);
                    break;
                case 7:
                    ((SurveyDetailActivity)activity).loadDialog.loadDialogDismiss();
                    activity.finishSurveyFail();
                    // Case 7 expects msg.obj to be a BaseJson and toasts its message after
                    // reporting failure.
                    ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());

                    break;
                case 4:
                    ((SurveyDetailActivity)activity).loadDialog.loadDialogDismiss();
                    activity.finishSurveyFail();
                    // Case 4 reports failure with a generic request-exception message.
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
                    break;
            }

            // Returning true marks every message as handled, including unmatched what values.
            return true;
        }
    });

}
