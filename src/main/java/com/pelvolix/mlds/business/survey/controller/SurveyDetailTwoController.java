/*
 * A single shared instance loads a survey's brief by id and routes the parsed SurveyDetailBean
 * according to the calling context. From SurveyActivity or SurveyMyActivity it opens
 * SurveyDetailTwoActivity with the bean. From SurveyDetailTwoActivity it passes a clone to the
 * adapter set through setAdapter. startRequest must run first, because it stores the id and
 * context that surveyRequestt and surveyHandler read, and it shows the dialog the handler later
 * dismisses. Because the instance is shared, each call replaces the previous caller's context and
 * id.
 */
package com.pelvolix.mlds.business.survey.controller;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.survey.view.SurveyMyActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;

public class SurveyDetailTwoController {
    // context ：调用者的Activity
    private Context context;
    /**
     * A new dialog is created on each networked startRequest and attached to that call's activity.
     */
    private BaseLoadDialog loadDialog = new BaseLoadDialog();
    //请求问卷的标识
    private String surveyId = "";
    private SurveyDetailBean surveyDetailBean;

    private IadapteData adapter;

    // 单例
    private SurveyDetailTwoController() {
    }

    public void setAdapter(IadapteData adapter) {
        this.adapter = adapter;
    }

    public SurveyDetailBean getSurveyDetailBean() {
        return surveyDetailBean;
    }

    private static SurveyDetailTwoController controller;

    /**
     * Creates the instance lazily, with a second null check inside the class lock so threads
     * racing past the first check construct it only once.
     */
    public static SurveyDetailTwoController singleInstance() {

        if (controller == null) {
            synchronized (SurveyDetailTwoController.class) {
                if (controller == null) {
                    controller = new SurveyDetailTwoController();
                }
            }
        }
        return controller;
    }

    // 问卷逻辑的入口
    public void startRequest(Context context, String surveyId) {
        this.surveyId = surveyId;
        this.context = context;
        // 判断网络是否连接
        if (PhoneUtils.isNetworkOk(context)) {
            loadDialog = new BaseLoadDialog();
            // The context is cast to Activity to attach the dialog, so a context that is not an
            // Activity throws here.
            loadDialog.createLoadDialog((Activity) context);
            loadDialog.loadHint(ResourceUtils
                    .getString(R.string.common_dialog_load_txt));
            loadDialog.loadDialogShow();
            surveyRequestt();

        } else {
            ToastUtils.show(context,
                    ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
    }

    /**
     * 问卷数据请求
     */
    public void surveyRequestt() {
        // Sends the surveyId stored by startRequest, so a direct call repeats the last requested
        // id.
        RequestTask.task(RequestTask.getUrl("survey/surveyBrief"),
                SurveyRequestParams.surveyDetail(surveyId), surveyHandler);
    }

    public MallHandler surveyHandler = new MallHandler() {

        @Override
        protected void handlerStart() {

        }

        @Override
        protected void handlerCache() {


        }

        @Override
        protected void handlerNewData() {

        }

        @Override
        protected void handlerError() {
            // On error only the dialog is dismissed; the caller receives no other signal.
            loadDialog.loadDialogDismiss();

        }

        @Override
        public void handlerSuc(String jsonData) {
            loadDialog.loadDialogDismiss();
            parseJsonForSurvey(jsonData);
            // When parsing yields null, nothing is opened or adapted.
            if (null == surveyDetailBean)
                return;
            if (context instanceof SurveyActivity) {
                ActivityUtils.startActivity(context,
                        SurveyDetailTwoActivity.class, surveyDetailBean);
            } else if (context instanceof SurveyMyActivity) {
                ActivityUtils.startActivity(context,
                        SurveyDetailTwoActivity.class, surveyDetailBean);
            } else if (context instanceof SurveyDetailTwoActivity) {
                // The adapter receives a clone rather than the bean returned by
                // getSurveyDetailBean.
                SurveyDetailBean bean = (SurveyDetailBean)surveyDetailBean.clone();
                // If setAdapter was never called, the reply is dropped for this caller type.
                if (adapter != null) {
                    adapter.adapteData(bean);
                }
            }
        }
    };

    private void parseJsonForSurvey(String jsonData) {


        // fastjson maps the whole reply onto SurveyDetailBean, replacing the bean from any earlier
        // request.
        surveyDetailBean = JSON.parseObject(jsonData, SurveyDetailBean.class);
    }

    public void requestIsCanSurvey(BaseLoadRequestHandler handler, String surveyId){
        handler.sendRequest(RequestTask.getUrl("survey/canSurvey"), RequestParams.get_IsCan_SURVEY(surveyId));
    }

    /**
     * Returns the "result" value, or null when parsing throws, as in SurveyController.
     */
    public String parseIsCanSurvey(String jsonData){
        try {
            return JsonUtils.getKeyResult(jsonData, "result");
        }catch (Exception e){
            return null;
        }
    }
}
