/*
 * Shows the home-page section of required items and opens the right detail screen for each kind of
 * item. A tap stores the item's type in a field, sends the request that fits that type, and
 * onSuccess later reads the same field to choose a parser and a target screen. The supported types
 * are course, train, path, survey, exam and gensee. The gensee type bypasses the controller and
 * sends its request straight through the handler. A reply is always read according to the type of
 * the most recent tap, so the field links the request and its response.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.home.adapter.ObliHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.ObliListAdapter;
import com.pelvolix.mlds.business.home.adapter.ObliTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 必修课
 */
public class HomeObliLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
    private HomeCarchController carchController;
    protected BaseLoadRequestHandler requestHandle;
    /**
     * Starts as an empty string, which matches no branch, so an onSuccess before any tap does
     * nothing. Each tap overwrites it.
     */
    private String type = "";//课程 培训 路径 问卷 考试 直播
    /**
     * Holds the last tapped item and is overwritten on every tap.
     */
    private HomeObliBean currentBean;//当前点击的bean
    private String pathUrl;//路径的url

    public HomeObliLayout(Context context, HomeCarchController carchController, String titleName) {
        super(context);
        modelBean.setTitleName(titleName);
        this.carchController = carchController;
        requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
    }


    @Override
    protected void setModelOther(int layoutTemplate) {
        // Only case 1 sets a layout, and it reuses the document section's horizontal layout with
        // ObliHoriAdapter. Templates 3 and 4 share ObliTwoAdapter, and any other value falls back
        // to ObliHoriAdapter.
        switch (layoutTemplate) {
            case 1:
                modelBean.setLayout(R.layout.home_model_horizontal_listview_doc_layout);
                modelBean.setAdapterClass(ObliHoriAdapter.class);
                break;
            case 2:
                modelBean.setAdapterClass(ObliListAdapter.class);
                break;
            case 3:
                modelBean.setAdapterClass(ObliTwoAdapter.class);
                break;
            case 4:
                modelBean.setAdapterClass(ObliTwoAdapter.class);
                break;
            default:
                modelBean.setAdapterClass(ObliHoriAdapter.class);
                break;
        }
        modelBean.setNeedIndicator(false);
    }

    @Override
    public void setItemClickListener(AdapterView<?> parent, View view, int pos, long id) {
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        HomeObliBean homeLectureBean = (HomeObliBean) dataLists.get(pos);
        // The type is saved before the request is sent, because onSuccess relies on this field to
        // parse the reply. A type outside the six handled values is still stored, but no request
        // goes out.
        type = homeLectureBean.getType();
        currentBean = homeLectureBean;
        if (type.equals("course")) {
            carchController.requestScormDir(requestHandle, homeLectureBean.getMy_id());
        } else if (type.equals("train")) {
            carchController.requestTrainDetail(requestHandle, homeLectureBean.getMy_id());
        } else if (type.equals("path")) {
            carchController.requestPathDetail(requestHandle, homeLectureBean.getMy_id());
        } else if (type.equals("survey")) {
            // For survey items the request sent is the can-survey check, not the detail request.
            carchController.requestIsCanSurvey(requestHandle, homeLectureBean.getMy_id());
        } else if (type.equals("exam")) {
            carchController.requestExamDetail(requestHandle, homeLectureBean.getMy_id());
        } else if (homeLectureBean.getType().equals("gensee")) {
            // This map is passed as the request map, keyed train_class with the item's id. The
            // endpoint and parameters come from RequestTask and TrianRequestParams rather than
            // from the controller.
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("train_class", homeLectureBean.getMy_id());
            requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(homeLectureBean.getMy_id()), maps);
        }
    }

    @Override
    public void onSuccess(Map<String, Object> request, String content) {
        // Each branch mirrors one request type from the click handler. For example, a tap on an
        // exam item sets type to exam, so its reply is parsed as an ExamDetailBean and opens
        // ExamDetailActivity.
        if (type.equals("course")) {
            ScormCategoryBean bean = carchController.parseScormDir(content);
            if (null != bean)
                ActivityUtils.startCourseActivity((Activity) mContext, bean, 0);
            else
                ToastUtils.show((Activity) mContext, R.string.common_request_exception);
        } else if (type.equals("train")) {
            // Train replies go through TrainParseJsonHandler, and CurrentUserRoleManage decides
            // which detail screen to open.
            CurrentUserRoleManage.intoDetail((Activity) mContext, TrainParseJsonHandler.parseJson(content));
        } else if (type.equals("path")) {
            PathDetailBean bean = carchController.parsePathDir(content);
            ActivityUtils.startPathDetailActivity(mContext, bean);
        } else if (type.equals("survey")) {
            // The survey reply is turned into a SurveyDetailBean directly with fastjson and passed
            // to SurveyDetailTwoActivity.
            SurveyDetailBean bean = JSON.parseObject(content, SurveyDetailBean.class);
            ActivityUtils.startActivity(mContext, SurveyDetailTwoActivity.class, bean);
        } else if (type.equals("exam")) {
            ExamDetailBean bean = carchController.parseExamDetailBean(content);
            ActivityUtils.startExamActivity(mContext, bean,
                    ExamDetailActivity.class);
        } else if (type.equals("gensee")) {
            // Live replies are parsed into a LiveBean and opened through IntoLiveDetail, with the
            // source tag live.
            LiveBean liveBean = JsonUtils.parseToObjectBean(content,
                    LiveBean.class);
            IntoLiveDetail.intoDetail((Activity) mContext, liveBean,
                    "live");
        }
    }

    /**
     * 进入问卷详情
     */
    private void startSurveyActivity(String id, String from, String titleName, String juanShouStr) {
        // The survey screen receives the waiting-survey tag from resources, the caller's from
        // value under url, and the id, title and answer text as extras. It is started for a result
        // with request code 50010.
        Intent intent = new Intent(mContext, SurveyDetailActivity.class);
        intent.putExtra("surveyType", ResourceUtils.getString(R.string.survey_fragment_tag_wait));
        intent.putExtra("url", from);
        intent.putExtra("survey_id", id);
        intent.putExtra("titleName", titleName);
        intent.putExtra("juanShouStr", juanShouStr);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 50010);
    }

    private void showCannotSurvey(String juanShouStr) {
        // The two boolean flags are passed to the popup's constructor as given. The popup is shown
        // first, and then its title, message and right-button text are filled in.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext, true, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(juanShouStr);
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button only closes the popup and opens nothing.
                popupWindow.dismiss();
            }
        });
    }
}
