/*
 * Sends eligibility checks for surveys, assessments and exams through a BaseLoadRequestHandler
 * supplied by the caller, and helps the caller read the reply. Each request method tags the call
 * with MapParamsUtils.callbackTag(tag, obj), so the handler's callback can tell the replies apart.
 * The caller can then extract the status with parseResultJson and test it with isCanQuestionnaire.
 * It can also show the matching toast with requestPrompt.
 */
package com.pelvolix.mlds.business.train.controller;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

/**
 * 是否能进行问卷、考试、评估操作
 */

public class IsCanQuestionnaire {


    /**
     * 是否可填写调查问卷
     *
     * @param loadRequestHandler
     * @param myId
     * @param tag
     * @param obj
     */
    public static void requestCanSurvey(BaseLoadRequestHandler loadRequestHandler, String myId, int tag, Object obj) {
        // A null handler makes the call a silent no-op, so no reply ever arrives.
        if (loadRequestHandler == null) {
            return;
        }

        loadRequestHandler.sendRequest(RequestTask.getUrl("train/paper/canSurvey"), TrianRequestParams.canSurvey(myId), MapParamsUtils.callbackTag(tag, obj));
    }

    /**
     * 是否可进行评估
     *
     * @param loadRequestHandler
     * @param myId
     * @param type
     * @param tag
     * @param obj
     */
    public static void requestCanAssessment(BaseLoadRequestHandler loadRequestHandler, String myId, QuestionnaireBean type, int tag, Object obj) {
        if (loadRequestHandler == null) {
            return;
        }

        // Every identifying field except the user's own id comes from the QuestionnaireBean.
        loadRequestHandler.sendRequest(RequestTask.getUrl("train/paper/canAssessment"), TrianRequestParams.canAssessment(type.getMy_id(), myId, type.getType(), type.getBusiness_id(), type.getCourse_id()), MapParamsUtils.callbackTag(tag, obj));
    }

    /**
     * 是否可进行考试
     *
     * @param loadRequestHandler
     * @param myId
     * @param paperId
     * @param tag
     * @param obj
     */
    public static void requestCanExam(BaseLoadRequestHandler loadRequestHandler, String myId, String paperId, int tag, Object obj) {
        if (loadRequestHandler == null) {
            return;
        }

        loadRequestHandler.sendRequest(RequestTask.getUrl("train/paper/canExam"), TrianRequestParams.canExam(myId, paperId), MapParamsUtils.callbackTag(tag, obj));
    }

    /**
     * 请求提示
     *
     * @param status
     * @param context
     */
    public static void requestPrompt(Context context, String status, int which) {
        // An empty status gives an error toast, "0" gives a not-started toast chosen by which, "2"
        // gives overdue and "3" gives ended. Any other value, such as "1", shows nothing.
        if (StringUtils.isEmpty(status))
            ToastUtils.show(context, ResourceUtils.getString(R.string.train_questionnaire_prompt_error));
        else if (StringUtils.isEquals(status, "0"))
            ToastUtils.show(context, show(which));
        else if (StringUtils.isEquals(status, "2"))
            ToastUtils.show(context, ResourceUtils.getString(R.string.train_questionnaire_prompt_overdue));
        else if (StringUtils.isEquals(status, "3"))
            ToastUtils.show(context, ResourceUtils.getString(R.string.train_questionnaire_prompt_end));
    }

    /**
     * Maps which values 1, 2 and 3 to one of three not-started messages, and any other value
     * yields an empty string that is still passed to the toast.
     */
    private static String show(int which) {
        String prompt = "";
        if (which == 1)
            prompt = ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start);
        else if (which == 2)
            prompt = ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start2);
        else if (which == 3)
            prompt = ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start3);

        return prompt;
    }

    /**
     * 是否能进行操作
     *
     * @param status
     * @return
     */
    public static boolean isCanQuestionnaire(String status) {
        // Statuses "1" and "3" both allow the action, so a "3" reply passes this check even though
        // requestPrompt has an ended message for it.
        return StringUtils.isEquals(status, "1") || StringUtils.isEquals(status, "3");
    }

    /**
     * 解析后台返回的数据
     *
     * @param result
     * @return
     */
    public static String parseResultJson(String result) {
        // Empty input skips JSON parsing and returns an empty string, which requestPrompt treats
        // as an error.
        if (StringUtils.isEmpty(result))
            return "";

        return JsonUtils.getKeyResult(result, "result");
    }
}
