/*
 * Shows a pull-to-refresh list of one kind of home-page item (courses, topics, lecturers,
 * activities or required items) and opens a detail screen when a row is tapped. The urlType extra
 * picks, through parallel switches, the request URL, the parse class, the list handed to the
 * adapter, and how taps and responses are handled, so a new type has to be added to every one of
 * them. BasePullToRefreshListView loads pages through the ListCallBack methods: startParseJson
 * clears and refills the list, and endParseJson appends to it. Most taps send a second request
 * through requestHandle, and onSuccess reads that response by urlType and, for activity and
 * required items, by the currentType saved at tap time.
 */
package com.pelvolix.mlds.business.main.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.adapter.MoreContentAdapter;
import com.pelvolix.mlds.business.main.bean.HomeMoreActivityBean;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list callback, row click listener and detail-request callback, so list loading
 * and detail navigation share this object's state.
 */
public class MoreContentActivity extends SimpleActivity implements ListCallBack, AdapterView.OnItemClickListener, LoadRequesHandlerCallBack{

    /**
     * Intent extra key whose value must equal one of the five type constants below; every switch
     * in the class matches on those values.
     */
    public static final String  URL_TYPE = "urlType";
    public static final String COURSE_URL="course";
    public static final String TOPIC_URL = "topic";
    public static final String LEC_URL = "lecture";
    public static final String ACT_URL = "activity";
    public static final String OBL_URL = "obli";
    public static final String HOT = "HOT";

    /**
     * Read once in initIntent and never changed; a Java switch on a null String throws
     * NullPointerException, so the extra must be set before initEvent runs.
     */
    private String urlType;
    private String title;
    private PullToRefreshListView pullToRefreshListView;
    private BasePullToRefreshListView listView;
    private MoreContentAdapter moreContentAdapter;
    private TitleView titleView;

    /**
     * Used only to look up a downloaded course when the network is down.
     */
    private CourseListController controller = new CourseListController(null,"");
    /**
     * Sends detail requests after a tap, separate from the list view's own paging requests; its
     * responses arrive in onSuccess.
     */
    private BaseLoadRequestHandler requestHandle;
    /**
     * Only the list that matches urlType is ever filled. The lists are never reassigned: the
     * adapter is built from them in initEvent, and later changes are made in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<HomeCourseBean> homeCourseBeen = new ArrayList<>();
    private List<HomeMoreActivityBean> homeMoreActivityBeen = new ArrayList<>();
    private List<HomeTopicBean> homeTopicBeen = new ArrayList<>();
    private List<HomeLecturerBean> homeLecturerBeen = new ArrayList<>();
    private List<HomeMoreObliBean> homeMoreObliBeen = new ArrayList<>();

    /**
     * initIntent must run first so that title is set before initTitle, and findView must run
     * before initTitle so that titleView exists; initEvent later relies on listView and
     * pullToRefreshListView built here.
     */
    @Override
    protected void initView() {
        super.initView();
        initIntent();
        findView();
        initTitle();
        initListView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        urlType = intent.getStringExtra(URL_TYPE);
        // title stays null when the key is absent, and initTitle then falls back to a resource
        // string.
        title = intent.getExtras().getString("titleShowName");
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // Mode.BOTH enables pulling down and pulling up; the second argument registers this
        // activity as the ListCallBack that supplies the URL, params, parse logic and list.
        listView = new BasePullToRefreshListView(this,this, PullToRefreshBase.Mode.BOTH,false);
        pullToRefreshListView = listView.getmPullRefreshListView();
    }

    /**
     * 初始化视图
     */
    private void findView() {
        titleView = (TitleView) findViewById(R.id.title_bar_layout);
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        // Only null triggers the fallback; an empty string is shown as is.
        if(title!=null){
            titleView.setTitleAndBackEvent(title);
        }else {
            titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.recommend_data));
        }
    }

    @Override
    protected void initEvent() {
        requestHandle = new BaseLoadRequestHandler(this, this);
        // Each case wraps the same list that startParseJson, endParseJson and getList use for that
        // type, so what the adapter shows and what the parsers fill stay in step.
        switch (urlType) {
            case COURSE_URL:
                moreContentAdapter = new MoreContentAdapter(this, homeCourseBeen);
                break;
            case TOPIC_URL:
                moreContentAdapter = new MoreContentAdapter(this, homeTopicBeen);
                break;
            case LEC_URL:
                moreContentAdapter = new MoreContentAdapter(this, homeLecturerBeen);
                break;
            case ACT_URL:
                moreContentAdapter = new MoreContentAdapter(this, homeMoreActivityBeen);
                break;
            case OBL_URL:
                moreContentAdapter = new MoreContentAdapter(this,homeMoreObliBeen);
                break;
        }
        listView.setAdapter(moreContentAdapter);
        listView.setDefaultParse(true);
        pullToRefreshListView.setOnItemClickListener(this);
        // Starts the first load only after the adapter and click listener are in place, so the
        // first results have somewhere to go.
        listView.startRequest();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public String requestTaskUrl() {
        return chooseUrl();
    }

    /**
     * Maps the type to its endpoint path through RequestTask.getUrl; a type that matches no case
     * yields an empty string.
     */
    private String chooseUrl() {
        switch (urlType) {
            case COURSE_URL:
                return RequestTask.getUrl("sys/findMoreRecommendCourseList");
            case TOPIC_URL:
                return RequestTask.getUrl("sys/findMoreRecommendSubjectList");
            case LEC_URL:
                return RequestTask.getUrl("sys/findMoreLecturersList");
            case ACT_URL:
                return RequestTask.getUrl("sys/findMoreRecommendActivityList");
            case OBL_URL:
                return RequestTask.getUrl("sys/findMoreMyRequiredListNew");
        }
        return "";
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> requestParams) {
        // The list view supplies the base params; city_id is dropped so these lists are requested
        // without it.
        requestParams.remove("city_id");
        return requestParams;
    }


    /**
     * Returns null for a type that matches no case.
     */
    @Override
    public Class<?> parseClass() {
        switch (urlType) {
            case COURSE_URL:
                return HomeCourseBean.class;
            case ACT_URL:
                return HomeMoreActivityBean.class;
            case TOPIC_URL:
                return HomeTopicBean.class;
            case LEC_URL:
                return HomeLecturerBean.class;
            case OBL_URL:
                return HomeMoreObliBean.class;
        }
        return null;
    }

    @Override
    public void startParseJson(String json) {
        // Items are read from the "list" key of the response.
        String key_result = JsonUtils.getKeyResult(json, "list");
        switch (urlType) {
            case COURSE_URL:
                // Clearing first leaves the list holding only this response's items.
                homeCourseBeen.clear();
                homeCourseBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeCourseBean.class));
                break;
            case TOPIC_URL:
                homeTopicBeen.clear();
                homeTopicBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeTopicBean.class));
                break;
            case LEC_URL:
                homeLecturerBeen.clear();
                homeLecturerBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeLecturerBean.class));
                break;
            case ACT_URL:
                homeMoreActivityBeen.clear();
                homeMoreActivityBeen.addAll(JsonUtils.parseToObjectList(key_result,HomeMoreActivityBean.class));
                break;
            case OBL_URL:
                homeMoreObliBeen.clear();
                homeMoreObliBeen.addAll(JsonUtils.parseToObjectList(key_result,HomeMoreObliBean.class));
                break;
        }

        // The adapter is notified before the pull indicator is stopped, so the new rows are in
        // place when it closes.
        moreContentAdapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    /**
     * Appends without clearing; for example, with 10 items shown and a response of 10 more, the
     * list grows to 20.
     */
    @Override
    public void endParseJson(String json) {
        String key_result = JsonUtils.getKeyResult(json, "list");
        switch (urlType) {
            case COURSE_URL:
                homeCourseBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeCourseBean.class));
                break;
            case TOPIC_URL:
                homeTopicBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeTopicBean.class));
                break;
            case LEC_URL:
                homeLecturerBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeLecturerBean.class));
                break;
            case ACT_URL:
                homeMoreActivityBeen.addAll(JsonUtils.parseToObjectList(key_result,HomeMoreActivityBean.class));
                break;
            case OBL_URL:
                homeMoreObliBeen.addAll(JsonUtils.parseToObjectList(key_result, HomeMoreObliBean.class));
                break;
        }
        moreContentAdapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.more_content_layout;
    }

    @Override
    public BaseAdapter getAdapter() {
        return moreContentAdapter;
    }

    /**
     * No cached list is offered, so items come only from the network.
     */
    @Override
    public List loadLocalCache() {
        return null;
    }

    /**
     * Returns the live list for the current type, or null if urlType matches no case.
     */
    @Override
    public List getList() {
        List list = null;
        switch (urlType) {
            case COURSE_URL:
                list = homeCourseBeen;
                break;
            case TOPIC_URL:
                list = homeTopicBeen;
                break;
            case LEC_URL:
                list = homeLecturerBeen;
                break;
            case ACT_URL:
                list = homeMoreActivityBeen;
                break;
            case OBL_URL:
                list = homeMoreObliBeen;
                break;
        }
        return list;
    }

    @Override
    public View getBaseView() {
        // Returns the view held in the inherited baseView field.
        return baseView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one, so a tap reported as position 3 reads element 2 of the backing list and
        // the first data row, reported as 1, reads element 0.
        position = position -1;
        // The type string is mapped to an int first; an unknown type gives -1, which matches no
        // case below and so does nothing.
        int which;
        switch (urlType) {
            case COURSE_URL:
                which = 0;
                break;
            case ACT_URL:
                which = 1;
                break;
            case TOPIC_URL:
                which = 2;
                break;
            case LEC_URL:
                which = 3;
                break;
            case OBL_URL:
                which = 4;
                break;
            default:
                which = -1;
        }
        // Course rows go straight to toCourseDetails by id; the other cases pass the index, and
        // the helper reads the bean again.
        switch (which) {
            case 0:
                String my_id = homeCourseBeen.get(position).getMy_id();
                toCourseDetails(my_id);
                break;
            case 1:
                my_id = homeMoreActivityBeen.get(position).getMy_id();
                toActivityDetails(position);
                break;
            case 2:
                my_id = homeTopicBeen.get(position).getMy_id();
                toTopicDetails(position);
                break;
            case 3:
                my_id = homeLecturerBeen.get(position).getMy_id();
                toLectureDetails(position);
                break;
            case 4:
                my_id = homeMoreObliBeen.get(position).getMy_id();
                toObliDetails(position);
                break;
        }
    }

    /**
     * Saves the item's type in currentType before sending, because OnSuccessObli needs it to
     * choose how to parse the response. A "course" item goes through toCourseDetails, so it also
     * takes the offline fallback there; a type that matches no case sends nothing.
     */
    private void toObliDetails(int position) {
        HomeMoreObliBean homeMoreObliBean = homeMoreObliBeen.get(position);
        String trainId = homeMoreObliBean.getMy_id();
        // getType must not return null, since switching on a null String throws
        // NullPointerException.
        currentType = homeMoreObliBean.getType();
        switch (currentType){
            case "train":
                requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(trainId));
                break;
            case "gensee":
                Map<String,Object> params1 = new HashMap<>();
                params1.put("train_class",trainId);
                requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"),TrianRequestParams.liveDetail(trainId),params1);
                break;
            case "exam":
                requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(trainId));
                break;
            case "survey":
                requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"),RequestParams.get_IsCan_SURVEY(trainId));
                break;
            case "course":
                toCourseDetails(trainId);
                break;
            case "path":
                // The cover comes from the list item and is kept so OnSuccessObli can copy it onto
                // the parsed PathDetailBean.
                path_cover = homeMoreObliBean.getCover();
                requestHandle.sendRequest(RequestTask.getUrl("path/pathDetail"), RequestParams.getPathScormCategory(trainId));
                break;
        }
    }
    /**
     * Checks the network first; when offline it only shows a toast and sends no request. The
     * response is handled by the LEC_URL branch of onSuccess.
     */
    private void toLectureDetails(int position) {
        if (PhoneUtils.isNetworkOk(mContext)) {
            HomeLecturerBean lecturerBean = homeLecturerBeen.get(position);
            String lecturerID = lecturerBean.getMy_id();

            requestHandle.sendRequest(RequestTask.getUrl("sys/getLectureInfo"),
                    RequestParams.getLectureInfoParam(lecturerID));
        } else {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * Opens the topic screen directly, with no request: seven fields are copied from the list item
     * into a new TopicBean, which is passed to TopicDetailsActivity.
     */
    private void toTopicDetails(int position) {
        HomeTopicBean topicBean1 = homeTopicBeen.get(position);
        TopicBean topicBean = new TopicBean();
        topicBean.setMy_id(topicBean1.getMy_id());
        topicBean.setTitle(topicBean1.getTitle());
        topicBean.setCover(topicBean1.getCover());
        topicBean.setBrowse_count(topicBean1.getBrowse_count());
        topicBean.setCourse_count(topicBean1.getCourse_count());
        topicBean.setDescription(topicBean1.getDescription());
        topicBean.setDoc_count(topicBean1.getDoc_count());
        ActivityUtils.startActivity(this, TopicDetailsActivity.class, topicBean);
    }

    /**
     * Activity items use numeric type codes. Both "3" and "5" build their params with
     * get_Exam_Detail, but "5" hits the simulated-exam endpoint, and OnSuccessActivity parses it
     * as SimuExamDetailBean.
     */
    private void toActivityDetails(int position) {

        HomeMoreActivityBean moreActivityBean = homeMoreActivityBeen.get(position);
        String my_id = moreActivityBean.getMy_id();
        currentType = moreActivityBean.getType();
        switch (currentType){
            case "1":
                requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(my_id));
                break;
            case "4":
                Map<String,Object> params1 = new HashMap<>();
                params1.put("train_class",my_id);
                requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"),TrianRequestParams.liveDetail(my_id),params1);
                break;
            case "5":
                requestHandle.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"), RequestParams.get_Exam_Detail(my_id));
                break;
            case "2":
                requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"),RequestParams.get_IsCan_SURVEY(my_id));
                break;
            case "3":
                requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(my_id));
                break;
        }

    }
    /**
     * When online, it requests the course's SCORM category list, handled later by
     * CourseDetailsSwitch. When offline, it looks up a locally stored course and opens
     * OfflineCourseListActivity for a result; with no stored copy it only shows a network toast.
     */
    private void toCourseDetails(final String courseId) {
        if (PhoneUtils.isNetworkOk(this)) {
            requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                    RequestParams.getCourseScormCategory(courseId));
        } else {
            OfflineCourseInfoBean offlineCourseInfoBean = controller.searchOfflineCourse(courseId);
            if (offlineCourseInfoBean != null) {
                Intent intent = new Intent(this, OfflineCourseListActivity.class);
                intent.putExtra("course_id", offlineCourseInfoBean.getCourse_id());
                intent.putExtra("course_name", offlineCourseInfoBean.getName());
                startActivityForResult(intent, 50009);
            } else {
                ToastUtils.show(this, preStr(R.string.common_network_wrong));
            }
        }
    }

    /**
     * Written at tap time and read when the response arrives, so only the latest tap's type is
     * kept; a second tap before the first response replaces it.
     */
    private String currentType;
    private String path_cover;
    /**
     * TOPIC_URL has no branch because topic taps open their screen without a request.
     */
    @Override
    public void onSuccess(Map<String, Object> requestParams, String responseString) {
        switch (urlType){
            case COURSE_URL:
                CourseDetailsSwitch(responseString);
                break;
            case LEC_URL:
                HomeLectureInfoBean lecturerBean = JsonUtils.parseToObjectBean(responseString, HomeLectureInfoBean.class);
                // A null bean means the response could not be parsed into lecturer info, so an
                // error toast is shown instead of navigating.
                if (lecturerBean != null) {
                    ActivityUtils.startLectureInfoActivity((Activity) mContext, lecturerBean, 0);
                } else {
                    ToastUtils.show((Activity) mContext, R.string.common_request_exception);
                }
                break;
            case ACT_URL:
                OnSuccessActivity(responseString);
                break;
            case OBL_URL:
                OnSuccessObli(responseString);
                break;
        }
    }
    /**
     * Four outcomes: the course opens only when client_type is "2" and canShowDetail is true;
     * client_type "2" without permission gives the overdue toast; any other client_type gives the
     * other toast; and a response that fails to parse gives the request-exception toast.
     */
    private void CourseDetailsSwitch(String responseString) {
        ScormCategoryBean scormCategoryBean = JsonUtils.parseToObjectBean(responseString,ScormCategoryBean.class);
        if (scormCategoryBean != null) {
            if(  scormCategoryBean.getClient_type().equals("2") ){
                if (scormCategoryBean.canShowDetail()) {
                    ActivityUtils.startCourseActivity(this, scormCategoryBean, 0);
                }else {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
                }
            }else {
                ToastUtils.show(this, ResourceUtils.getString(R.string.can_view_course_detail));
            }
        }else{
            ToastUtils.show(this, R.string.common_request_exception);
        }
    }

    /**
     * Must be read with the currentType set by toActivityDetails; each code here matches the
     * endpoint that method called for the same code.
     */
    public void OnSuccessActivity(String responseString){
        switch (currentType){
            case "1":
                CurrentUserRoleManage.intoDetail((Activity)mContext, TrainParseJsonHandler.parseJson(responseString));
                break;
            case "4":
                IntoLiveDetail.intoDetail((Activity)mContext, JsonUtils.parseToObjectBean(responseString, LiveBean.class), "live");
                break;
            case "3":
                ExamDetailBean detailBean3 = JsonUtils.parseToObjectBean(responseString, ExamDetailBean.class);
                ActivityUtils.startExamActivity(mContext, detailBean3, ExamDetailActivity.class);
                break;
            case "2":
                // Parsed with fastjson directly rather than through JsonUtils, unlike the other
                // branches.
                SurveyDetailBean detailBean2 = JSON.parseObject(responseString,SurveyDetailBean.class);
                ActivityUtils.startActivity(mContext,SurveyDetailTwoActivity.class,detailBean2);
                break;
            case "5":
                SimuExamDetailBean simuExamDetailBean = JsonUtils.parseToObjectBean(responseString, SimuExamDetailBean.class);
                ActivityUtils.startExamActivity(mContext, simuExamDetailBean,SimuExamDetailActivity.class);
                break;
        }
    }

    /**
     * The required-item counterpart of OnSuccessActivity, keyed by the type words set in
     * toObliDetails; the "course" branch reuses the course rules in CourseDetailsSwitch.
     */
    public void OnSuccessObli(String responseString){
        switch (currentType){
            case "train":
                CurrentUserRoleManage.intoDetail((Activity)mContext, TrainParseJsonHandler.parseJson(responseString));
                break;
            case "gensee":
                IntoLiveDetail.intoDetail((Activity)mContext, JsonUtils.parseToObjectBean(responseString, LiveBean.class), "live");
                break;
            case "exam":
                ExamDetailBean detailBean3 = JsonUtils.parseToObjectBean(responseString, ExamDetailBean.class);
                ActivityUtils.startExamActivity(mContext, detailBean3, ExamDetailActivity.class);
                break;
            case "survey":
                SurveyDetailBean detailBean2 = JSON.parseObject(responseString,SurveyDetailBean.class);
                ActivityUtils.startActivity(mContext,SurveyDetailTwoActivity.class,detailBean2);
                break;
            case "course":
                CourseDetailsSwitch(responseString);
                break;
            case "path":
                PathDetailBean pathDetailBean = JsonUtils.parseToObjectBean(responseString,PathDetailBean.class);
                if(pathDetailBean != null){
                    // The detail response is given the cover saved from the tapped list item
                    // before the path screen opens.
                    pathDetailBean.setCover_url(path_cover);
                    ActivityUtils.startPathDetailActivity(this,pathDetailBean);
                }else {
                    ToastUtils.show(this,R.string.common_request_exception);
                }
                break;
        }
    }
}
