/*
 * Turns a banner link into a jump to the matching screen. verifyUrlId finds which module the URL
 * belongs to and pulls out the business id. details records the module and id, then either opens
 * the screen directly or sends a detail request. onSuccess, called back by BaseLoadRequestHandler,
 * parses the response for the recorded module and starts the detail screen or shows a message.
 * Because the module name and id are kept in fields between request and response, each reply is
 * read according to the most recent details call.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.message.controller.MessageDetailController;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击轮播图编辑框 跳转调用
 */
public class BannerOnclick implements LoadRequesHandlerCallBack {

    /**
     * Must be an Activity, because the constructor and several success paths cast it.
     */
    private Context mContext;
    private MessageDetailController controller;
    private BaseLoadRequestHandler requestHandle;
    /**
     * Maps each module keyword to its path segment; built lazily by setMapTag.
     */
    Map<String, String> mapTag;
    private String modules_name = "";
    private String business_id = "";
    /**
     * Title passed to verifyUrlId, reused only as the survey screen's title.
     */
    private String business_title="";


    /**
     * Module keywords; each is also the value that details and onSuccess compare against.
     */
    String modules_Tag_Name_1 = "course";
    String modules_Tag_Name_2 = "study-path";
    String modules_Tag_Name_3 = "subject";
    String modules_Tag_Name_4 = "library";
    String modules_Tag_Name_5 = "bar";
    String modules_Tag_Name_6 = "exam";
    String modules_Tag_Name_7 = "class";
    String modules_Tag_Name_8 = "gensee";
    String modules_Tag_Name_9 = "survey";

    /**
     * Path segments that come before the id in a link. The first three share one value, so the
     * module keyword in the URL decides between them.
     */
    String branch_Tag_Name_1 = "view-nf";
    String branch_Tag_Name_2 = "view-nf";
    String branch_Tag_Name_3 = "view-nf";
    String branch_Tag_Name_4 = "detail-nf";
    String branch_Tag_Name_5 = "topic-detail";
    String branch_Tag_Name_6 = "detail-nf";
    String branch_Tag_Name_7 = "classdetail-nf";
    String branch_Tag_Name_8 = "gensee-nt";
    String branch_Tag_Name_9="survey-assess-nf";

    /**
     * The handler is bound to this object as its callback, so request results arrive in onSuccess.
     */
    public BannerOnclick(Context context) {
        mContext = context;
        controller = new MessageDetailController(mContext);
        requestHandle = new BaseLoadRequestHandler((Activity)mContext, this);
    }

    /**
     * Returns the extracted id, or "" when url is empty or matches no module. A match needs both
     * the keyword and its segment somewhere in the URL; when several match, HashMap iteration
     * order picks one. For ".../course/view-nf/123" the text after "view-nf/" is "123". If that
     * text still holds a slash, only what follows the first slash is kept, so "abc/123" gives
     * "123". The id found is passed straight to details.
     */
    public String verifyUrlId(String business_title,String url) {
        this.business_title = business_title;
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        setMapTag();
        for (Map.Entry<String, String> entry : mapTag.entrySet()) {
            // The segment "classdetail-nf" itself contains "class", so that segment alone
            // satisfies both checks for the class entry.
            if (url.contains(entry.getKey())&&url.contains(entry.getValue())) {
                String ap_tag = entry.getValue() + "/";
                String str = url.substring(url.indexOf(ap_tag) + entry.getValue().length() + 1);
                if (str.contains("/")) {
                    str = str.substring(str.indexOf("/") + 1, str.length());
                }
                details(entry.getKey(), str);
                return str;
            }
        }
        Log.d("-------test-------","");
        return "";
    }

    /**
     * Fills the map only when MapUtils reports it empty, so repeated calls reuse it; it holds nine
     * entries, one per module keyword.
     */
    public Map<String, String> setMapTag() {
        if (MapUtils.isEmpty(mapTag)) {
            mapTag = new HashMap<String, String>();
            mapTag.put(modules_Tag_Name_1, branch_Tag_Name_1);
            mapTag.put(modules_Tag_Name_2, branch_Tag_Name_2);
            mapTag.put(modules_Tag_Name_3, branch_Tag_Name_3);
            mapTag.put(modules_Tag_Name_4, branch_Tag_Name_4);
            mapTag.put(modules_Tag_Name_5, branch_Tag_Name_5);
            mapTag.put(modules_Tag_Name_6, branch_Tag_Name_6);
            mapTag.put(modules_Tag_Name_7, branch_Tag_Name_7);
            mapTag.put(modules_Tag_Name_8, branch_Tag_Name_8);
            mapTag.put(modules_Tag_Name_9, branch_Tag_Name_9);
        }
        return mapTag;
    }

    public void details(String name, String id) {
        // Without a network connection, only a toast is shown, and the stored module and id stay
        // as they were.
        if (PhoneUtils.isNetworkOk(mContext)) {
            // Stored before the request so that onSuccess knows how to read its reply.
            modules_name = name;
            business_id = id;
            if (StringUtils.isEquals(name, modules_Tag_Name_1)) {
                controller.requestCourse(requestHandle, id);
            } else if (StringUtils.isEquals(name, modules_Tag_Name_2)) {
                controller.requestPath(requestHandle, id);
            } else if (StringUtils.isEquals(name, modules_Tag_Name_3)) {
                // Subjects need no request: the id and module name go into a TopicBean, and the
                // screen opens at once.
                TopicBean bean = new TopicBean();
                bean.setMy_id(id);
                bean.setTitle(name);
                ActivityUtils.startActivity(mContext, TopicDetailsActivity.class, bean);
            } else if (StringUtils.isEquals(name, modules_Tag_Name_4)) {
                requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"),
                        RequestParams.get_Doc_Detail(id));
            } else if (StringUtils.isEquals(name, modules_Tag_Name_5)) {
                requestHandle.sendRequest(RequestTask.getUrl("question/topicDetail"),
                        QuestionRequestParams.getTopicDetail(id));
            } else if (StringUtils.isEquals(name, modules_Tag_Name_6)) {
                controller.requestExam(requestHandle, id);
            } else if (StringUtils.isEquals(name, modules_Tag_Name_7)) {
                controller.requestTrain(requestHandle, id);
            } else if (StringUtils.isEquals(name, modules_Tag_Name_8)) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The live request carries an extra map holding a LiveBean under "train_class".
                map.put("train_class", new LiveBean());
                requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"),
                        TrianRequestParams.liveDetail(id), map);
            }else if (StringUtils.isEquals(name, modules_Tag_Name_9)) {
                controller.requestIsCanSurvey(requestHandle,id);
            }


        } else {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * Dispatches on modules_name. A subject, or any name without a branch, leaves the response
     * unused.
     */
    @Override
    public void onSuccess(Map<String, Object> filters, String data) {
        if (StringUtils.isEquals(modules_name, modules_Tag_Name_1)) {
            ScormCategoryBean bean = controller.parseCourse(data);
            if (bean != null) {
                // A course opens only when its client type is "2" and canShowDetail allows it;
                // otherwise a hint toast is shown.
                if (bean.getClient_type().equals("2")) {
                    if (!bean.canShowDetail()) {
                        ToastUtils.show(mContext, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
                        return;
                    }
                    ActivityUtils.startCourseActivity(mContext, bean, 0);
                } else {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.can_view_course_detail));
                }
            } else {
                ToastUtils.show(mContext, R.string.common_request_exception);
            }
        } else if (StringUtils.isEquals(modules_name, modules_Tag_Name_2)) {
            PathDetailBean bean = controller.parsePathDir(data);
            if (bean != null) {
                ActivityUtils.startPathDetailActivity(mContext, bean);
            } else {
                ToastUtils.show(mContext, R.string.common_request_exception);
            }
        } else if (StringUtils.isEquals(modules_name, modules_Tag_Name_4)) {
            DocDetailBean bean = JsonUtils.parseToObjectBean(data, DocDetailBean.class);
            if (bean != null) {
                ActivityUtils.startDocActivity(mContext, bean);
            } else {
                ToastUtils.show(mContext, R.string.common_request_exception);
            }
        } else if (StringUtils.isEquals(modules_name, modules_Tag_Name_5)) {
            // The parsed bean is handed over through a static field on QTopicDetailActivity, which
            // is set before the screen starts.
            QTopicDetailActivity.detailBean = JsonUtils.parseToObjectBean(data,
                    QTopicDetaiBean.class);
            ActivityUtils.startActivity(mContext, QTopicDetailActivity.class);
        } else if (StringUtils.isEquals(modules_name, modules_Tag_Name_6)) {
            ExamDetailBean bean = controller.parseExam(data);
            if (bean == null) {
                ToastUtils.show(mContext, R.string.common_request_exception);
                return;
            }
            ActivityUtils.startExamActivity(mContext, bean,
                    ExamDetailActivity.class);
        } else if (StringUtils.isEquals(modules_name, modules_Tag_Name_7)) {
            CurrentUserRoleManage.intoDetail((Activity) mContext,TrainParseJsonHandler.parseJson(data));
        } else if (StringUtils.isEquals(modules_name, modules_Tag_Name_8)) {
            IntoLiveDetail.intoDetail((Activity) mContext,
                    JsonUtils.parseToObjectBean(data, LiveBean.class), "live");
        }else if (StringUtils.isEquals(modules_name, modules_Tag_Name_9)) {
            // All three values come from the same response: the status code, the question-count
            // text and the survey URL.
            String canSurvey = controller.parseIsCanSurvey(data);
            String question_num = controller.parseSurveyJuanShouStr(data);
            String url = controller.parseSurveyUrl(data);
            if (!StringUtils.isEmpty(canSurvey)) {
                if (canSurvey.equals("0")) {//不能调查
                    showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_cannot_survey));
                }else if(canSurvey.equals("1")){//可以调查
                    startSurveyActivity(business_id,url,business_title,question_num);
                }else if(canSurvey.equals("2")){
                    showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_over_survery_hint));
                }else if(canSurvey.equals("3")){
                    showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_finish_survery_hint));
                }else{
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_fail_error));
                }
            }else{
                ToastUtils.show(mContext, R.string.common_request_exception);
            }
        }

    }

    /**
     * ciphertext receives business_id and goes out as "survey_id"; the calling activity's
     * onActivityResult sees request code 50010.
     */
    private void startSurveyActivity(String ciphertext, String url, String title, String question_num) {
        Intent intent=new Intent(mContext,SurveyDetailActivity.class);
        intent.putExtra("surveyType", ResourceUtils.getString(R.string.survey_fragment_tag_wait));
        intent.putExtra("url", url);
        intent.putExtra("survey_id", ciphertext);
        intent.putExtra("titleName", title);
        intent.putExtra("juanShouStr", question_num);
        ActivityUtils.startActivityForResult((Activity) mContext,intent, 50010);
    }


    /**
     * Shows a centered popup with the given message; its right button only dismisses it.
     */
    private void showCannotSurvey(String left) {
        final CenterPopupWindow popupWindow=new CenterPopupWindow(mContext,true,true);
        // The popup is shown first and filled in afterwards.
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(left);
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
