/*
 * Shared base for fragments that list a training class's schedule items: courses, course packages
 * and surveys. onCreateView reads the "entrance" intent extra before it builds the list. That
 * value decides which host activity supplies the class detail and whether the host's action-bar
 * buttons are hidden. A tap passes through class-state, role and sign-in checks in onItemClick,
 * then setType sends a detail request whose numeric callback tag routes the answer in onSuccess to
 * a detail screen, course screen or toast. Subclasses supply the root view through getFatherView
 * and the reload logic through reStartRequest.
 */
package com.pelvolix.mlds.business.train.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.adapter.ScheduleAdapter;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.business.train.view.ScheduleActivity;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述： 详情父类
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public abstract class BaseScheduleFragment extends BaseFragment implements
        LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, SginedCallBackInterf {

    protected ListView scheduleLv;
    // Raw list shared with the adapter; onItemClick casts entries by position, so it must hold
    // only ScheduleBean items.
    protected List list;
    // Every request in this class goes through this handler with this fragment as callback, so all
    // answers arrive in onSuccess and are told apart by tag.
    private BaseLoadRequestHandler requestHandler;
    protected ScheduleAdapter adapter;
    // Read from the intent: empty or "1" means the host is TrainDetailTabActivity, and any other
    // value means ScheduleActivity.
    private String entrance = "";
    // Set after a course screen is opened from a package; subclasses can read it to reload on
    // return.
    protected boolean isRefreshData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before initBaseView, which reads entrance to decide whether to hide the host's
        // buttons.
        getIntentData();
        initBaseView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化view
     */
    private void initBaseView() {
        requestHandler = new BaseLoadRequestHandler(getActivity(), this);
        list = new ArrayList();
        // getFatherView must already return the inflated root here, since this runs before
        // super.onCreateView.
        scheduleLv = (ListView) getFatherView().findViewById(R.id.list);
        scheduleLv.setOnItemClickListener(this);
        if (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1"))
            hideActionBarMune();
    }

    private void getIntentData() {
        entrance = getActivity().getIntent().getStringExtra("entrance");
    }

    // Casts the host activity according to entrance, so a mismatch between the extra and the real
    // host throws ClassCastException.
    protected TrainClassDetail getTrainClassDetailBean() {
        if (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1"))
            return ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
        return ((ScheduleActivity) getActivity()).getClassDetailBean();
    }

    public abstract View getFatherView();

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only for the tab host: each time the fragment becomes visible again it hides the buttons
        // and reloads the list.
        if (!hidden && (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1"))) {
            hideActionBarMune();
            reStartRequest();
        }
    }

    // Casts to TrainDetailTabActivity unconditionally; every caller here guards it with the
    // entrance check.
    private void hideActionBarMune() {
        ((TrainDetailTabActivity) getActivity()).getSendBtn().setVisibility(View.GONE);
        ((TrainDetailTabActivity) getActivity()).getEdit().setVisibility(View.GONE);
        ((TrainDetailTabActivity) getActivity()).getFriend().setVisibility(View.GONE);
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    /**
     * 设置适配器
     */
    protected void setAdapter() {
        // Passes this fragment, which implements the sign-in callback, along with the current
        // class detail.
        adapter = new ScheduleAdapter(getActivity(), list, this, getTrainClassDetailBean());
        scheduleLv.setAdapter(adapter);
    }

    /**
     * 重新开始加载网络请求
     */
    public abstract void reStartRequest();

    // Handles tag 1. The parsed ScheduleBean takes the type of the tapped item, then
    // ScheduleDetailActivity opens with both the class detail and that bean.
    private void scheduleDetailCallBack(String result, ScheduleBean obj) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("serializeEntity", getTrainClassDetailBean());
        ScheduleBean bean = JsonUtils.parseToObjectBean(result, ScheduleBean.class);
        bean.setType(obj.getType());
        mapParams.put("scheduleBean", bean);
        ActivityUtils.startActivity(getActivity(), ScheduleDetailActivity.class, mapParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks run in order and the first match wins; a class still in sign-up blocks every
        // item.
        if (TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
            return;
        }
        // Non-students skip all later checks and open the item directly.
        if (!CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())) {
            setType((ScheduleBean) list.get(position));
            return;
        }
        if (!TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_can_not_view_shedule_detail));
            return;
        }
        // When class sign-in is required (class_sign "1") but not done (is_signed "2"), a student
        // is stopped; the message depends on whether the class has ended.
        if (StringUtils.isEquals("1", getTrainClassDetailBean().getClass_sign())
                && StringUtils.isEquals("2", getTrainClassDetailBean().getIs_signed())) {
            if (TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status()))
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
            else
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.no_sgin));
            return;
        }
        // For course items (type "1" or "2") in a class with per-course sign-in whose sign_flag is
        // not "1", the item never opens. The toast first covers the halfOfHour check on
        // begin_time, then an ended class, then an overdue end time, and otherwise plain
        // not-signed.
        if (StringUtils.isEquals("1", getTrainClassDetailBean().getCourse_sign())
                && (StringUtils.isEquals("1", ((ScheduleBean) list.get(position)).getType()) || StringUtils
                .isEquals("2", ((ScheduleBean) list.get(position)).getType()))
                && !StringUtils.isEquals("1", ((ScheduleBean) list.get(position)).getSign_flag())) {
            if (!TimeUtils.halfOfHour(((ScheduleBean) list.get(position)).getBegin_time()))
            {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.activite_sgin_half));
                return;
            }
            if (TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status()))
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
            else if (TimeUtils.overdue(((ScheduleBean) list.get(position)).getEnd_time()))
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.train_questionnaire_prompt_overdue));
            else
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.activite_no_sgin));
            return;
        }

        if (StringUtils.isEquals("4", ((ScheduleBean) list.get(position)).getType())
                && TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status()))//4 是问卷，班级结束后只能查看已完成的问卷
        {
            // In an ended class only surveys with is_done "1" open, and they go straight to
            // requestSurveyDetail.
            if (StringUtils.isEquals("1", ((ScheduleBean) list.get(position)).getIs_done())) {
                requestSurveyDetail((ScheduleBean) list.get(position));
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
            }
            return;
        }
        setType((ScheduleBean) list.get(position));
    }

    // Type "1" or "2" requests the schedule detail, "3" the course package categories, and "4" the
    // survey brief; any other type shows a no-data toast. An exception during dispatch is printed
    // and the tap is ignored.
    private void setType(ScheduleBean bean) {
        try {
            if ((StringUtils.isEquals(bean.getType(), "1") || StringUtils.isEquals(bean.getType(), "2"))) {//课程
                requestScheduleDetail(bean);
            } else if (StringUtils.isEquals(bean.getType(), "3")) {//课程包
                requestCourseDetail(bean);
            } else if (StringUtils.isEquals(bean.getType(), "4")) {//问卷
                requestSurveyDetail(bean);
            } else {
                ToastUtils.show(getActivity(), R.string.trian_not_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取日程数据
     */
    private void requestScheduleDetail(ScheduleBean bean) {
        // Tag 1 also attaches the bean, which scheduleDetailCallBack reads back through
        // getScheduleBean.
        requestHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleDetail"),
                TrianRequestParams.scheduleDetail(bean.getMy_id()), MapParamsUtils.callbackTag(1, bean));
    }

    /**
     * 课程包
     */
    private void requestCourseDetail(ScheduleBean bean) {
        // Tag 2 answers are parsed by sourceParasJson.
        requestHandler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                RequestParams.getCourseScormCategory(bean.getCourse_id()), MapParamsUtils.callbackTag(2, bean));

    }

    /**
     * 问卷
     */
    private void requestSurveyDetail(ScheduleBean bean) {
        // Tag 5 attaches no bean; the answer alone builds the survey screen.
        requestHandler.sendRequest(RequestTask.getUrl("survey/surveyBrief"),
                SurveyRequestParams.surveyDetail(bean.getSurvey_id()), MapParamsUtils.callbackTag(5));
    }

    @Override
    public void onSuccess(Map<String, Object> mapParams, String result) {
        // Without parameters there is no tag to route by, so the answer is dropped.
        if (MapUtils.isEmpty(mapParams)) return;
        switch (MapParamsUtils.getTag(mapParams)) {
            case 1://日程
                scheduleDetailCallBack(result, getScheduleBean(mapParams));
                break;
            case 2://课程
                sourceParasJson(result);
                break;
            case 3://问卷
                if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(result))) {
                    ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class, setHTMLParams(mapParams));
                } else {
                    IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(result), 3);
                }
                break;
            case 4://签到
                // A null result counts as a failed sign-in and shows the re-scan popup.
                if (result == null) {
                    showSignFailure();
                    return;
                }
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_success));
                // Marking the class as signed locally stops the class_sign check in onItemClick
                // from blocking items before the reload brings fresh data.
                getTrainClassDetailBean().setIs_signed("1");
                reStartRequest();
                break;
            case 5:
                SurveyDetailBean surveyBean = JsonUtils.parseToObjectBean(result, SurveyDetailBean.class);
                if (surveyBean != null) {
                    ActivityUtils.startActivity(getActivity(), SurveyDetailTwoActivity.class, surveyBean);
                }
                break;
            case 8:
                if (result == null) {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_error));
                    return;
                }
                // Tag 8 answers come from sgined: status "1" means success and reloads, and
                // anything else shows the server's msg text.
                String status = JsonUtils.getKeyResult(result, "status");
                if ("1".equals(status)) {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_success));
                    reStartRequest();
                } else {
                    ToastUtils.show(getActivity(), JsonUtils.getKeyResult(result, "msg"));
                }

                break;
        }
    }

    /**
     * 解析素材分类结果
     */
    private void sourceParasJson(String result) {
        // client_type "1" or empty shows can_view_course_detail. "2" opens the course only when
        // canShowDetail allows it and otherwise shows the overdue message. Any other value does
        // nothing.
        ScormCategoryBean bean = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);

        if (StringUtils.isEquals(bean.getClient_type(), "1")
                || StringUtils.isEmpty(bean.getClient_type())) {
            ToastUtils.show(getActivity(), R.string.can_view_course_detail);
        } else if (StringUtils.isEquals(bean.getClient_type(),
                "2")) {
            if (bean.canShowDetail()) {
                ActivityUtils.startCourseActivity(getActivity(), bean, 1);
                isRefreshData = true;
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
            }
        }
    }

    // Builds the HTML page parameters from the url and name of the bean attached to the request.
    private HTMLParamsBean setHTMLParams(Map<String, Object> mapParams) {
        return new HTMLParamsBean(getScheduleBean(mapParams).getUrl(), getScheduleBean(mapParams).getName());
    }

    private ScheduleBean getScheduleBean(Map<String, Object> mapParams) {
        return (ScheduleBean) mapParams.get("obj");
    }

    // Receives a row's ScheduleBean and signs the current user in to that activity of this class;
    // the answer is routed to tag 8.
    @Override
    public void sgined(int position, Object obj) {
        // 签到
        requestHandler.sendRequest(RequestTask.getUrl("train/class/activeSign"),
                TrianRequestParams.active_sign(((ScheduleBean) obj).getMy_id(), getTrainClassDetailBean().getMy_id()),
                MapParamsUtils.callbackTag(8));
    }

    // The popup is shown before its texts are set, and its confirm button only dismisses it.
    private void showSignFailure() {
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(),
                true, true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }
}
