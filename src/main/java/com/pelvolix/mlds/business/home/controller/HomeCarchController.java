/*
 * Serves the home page: it keeps a local LitePal cache of each home section, detects when the
 * order of top-level regions changes, and sends detail requests whose replies the caller decodes
 * with the matching parse method. Detail requests go out through a handler the caller supplies.
 * Per-module home data instead comes back to this controller's own Handler, which drives the
 * activity's loading dialog, decodes the JSON, renders it into the content layout and then writes
 * it to the cache on a separate thread. Banners and regions are read per organisation and user,
 * while the other cached tables are read whole.
 */
package com.pelvolix.mlds.business.home.controller;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeNavBean;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.bean.HomeRegionBean;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.home.view.HomeContentLayout;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页相关信息控制器
 */

public class HomeCarchController {

    /**
     * The activity's loadDialog and the content layout are used only from the message handler
     * below.
     */
    private MainActivity activity;
    private HomeContentLayout contentLayout;

    public HomeCarchController(MainActivity activity, HomeContentLayout contentLayout) {
        this.activity = activity;
        this.contentLayout = contentLayout;
    }

    public List<BannerBean> getBanners() {
        // Only banners stamped with the current login organisation and user id are returned.
        return DataSupport.where("save_cache_org = ? and save_cache_user_id = ?",
                ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2()).find(BannerBean.class);
    }

    //================================================================================== 本地缓存一般数据
    public List<HomeShowBean> getHomeShowBeanList() {
        // Reads the whole table with no organisation or user filter, unlike banners and regions.
        return DataSupport.findAll(HomeShowBean.class);
    }

    public void saveHomeShowBeanList(List<HomeShowBean> list) {
        // Deletes every row of the type before saving, so the table holds only the latest list and
        // nothing from earlier loads.
        DataSupport.deleteAll(HomeShowBean.class);
        DataSupport.saveAll(list);
    }

    //================================================================================== 本地缓存推荐
    public List<HomeCourseBean> getRecommendCourse() {
        return DataSupport.findAll(HomeCourseBean.class);
    }

    public void saveRecommendCourse(List<HomeCourseBean> list) {
        DataSupport.deleteAll(HomeCourseBean.class);
        DataSupport.saveAll(list);
    }

    public List<HomeTopicBean> getRecommendTopic() {
        return DataSupport.findAll(HomeTopicBean.class);
    }

    public void saveRecommendTopic(List<HomeTopicBean> list) {
        DataSupport.deleteAll(HomeTopicBean.class);
        DataSupport.saveAll(list);
    }

    public List<HomeDocBean> getRecommendDoc() {
        return DataSupport.findAll(HomeDocBean.class);
    }

    public void saveRecommendDoc(List<HomeDocBean> list) {
        DataSupport.deleteAll(HomeDocBean.class);
        DataSupport.saveAll(list);
    }

    public List<HomeTrainBean> getRecommendTrain() {
        return DataSupport.findAll(HomeTrainBean.class);
    }

    public void saveRecommendTrain(List<HomeTrainBean> list) {
        DataSupport.deleteAll(HomeTrainBean.class);
        DataSupport.saveAll(list);
    }

    public List<HomeObliBean> getRecommendObli() {
        return DataSupport.findAll(HomeObliBean.class);
    }

    public void saveRecommendObli(List<HomeObliBean> list) {
        DataSupport.deleteAll(HomeObliBean.class);
        DataSupport.saveAll(list);
    }

    public List<HomeActBean> getRecommendAct() {
        return DataSupport.findAll(HomeActBean.class);
    }

    public void saveRecommendAct(List<HomeActBean> list) {
        DataSupport.deleteAll(HomeActBean.class);
        DataSupport.saveAll(list);
    }

    public List<HomeLecturerBean> getRecommendLecture() {
        return DataSupport.findAll(HomeLecturerBean.class);
    }

    public void saveRecommendLecture(List<HomeLecturerBean> list) {
        DataSupport.deleteAll(HomeLecturerBean.class);
        DataSupport.saveAll(list);
    }

    /**
     * 判断一级列表排序是否改到
     */
    public boolean judgeLayoutChange(List<HomeRegionBean> mNewRegionList) {
        // Keyed by organisation and user, so each account tracks its own last order; the empty
        // default means nothing is stored yet.
        String older = PreferencesUtils.getString("lastLayoutOrder:" + ZXYApplication.getLogin_Org() +
                ":" + ZXYApplication.getUserId_2(), "");
        String order = "";
        // Joins content codes in list order, for example codes A, B, C become "A,B,C", so
        // reordering the same codes also counts as a change.
        for (HomeRegionBean bean : mNewRegionList) {
            order += bean.getContent_code() + ",";
        }
        // Drops the trailing comma; an empty list leaves the order empty.
        if (order.length() > 0) {
            order = order.substring(0, order.lastIndexOf(","));
        }
        // The new order is stored before returning true, so a second call with the same list
        // returns false. The first call with a non-empty list returns true, and an empty list with
        // nothing stored returns false.
        if (!order.equals(older)) {
            PreferencesUtils.putString("lastLayoutOrder:" + ZXYApplication.getLogin_Org() + ":" +
                    ZXYApplication.getUserId_2(), order);
            return true;
        }
        return false;
    }

    //================================================================================ 获取详情相关
    // 获取路径
    public void requestPathDetail(BaseLoadRequestHandler handler, String id) {
        // The reply is delivered to the supplied handler, whose code is expected to call
        // parsePathDir on the result string.
        handler.sendRequest(RequestTask.getUrl("path/pathDetail"),
                RequestParams.getPathScormCategory(id));
    }

    public PathDetailBean parsePathDir(String result) {
        // Any parse failure returns null, so callers must check for null.
        try {
            return JsonUtils.parseToObjectBean(result, PathDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    //获取考试详情
    public void requestExamDetail(BaseLoadRequestHandler handler, String id) {
        handler.sendRequest(RequestTask.getUrl("exam/examDetail"),
                RequestParams.get_Exam_Detail(id));
    }

    public void requestSimExamDetail(BaseLoadRequestHandler handler, String id) {
        // Same parameters as requestExamDetail but a different endpoint; parseExamDetailBean
        // decodes either reply.
        handler.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"),
                RequestParams.get_Exam_Detail(id));
    }

    public ExamDetailBean parseExamDetailBean(String result) {
        try {
            return JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    // 获取调查
    public void requestIsCanSurvey(BaseLoadRequestHandler handler, String id) {
        handler.sendRequest(RequestTask.getUrl("survey/surveyBrief"),
                RequestParams.get_IsCan_SURVEY(id));
    }

    public String parseIsCanSurvey(String result) {
        try {
            // Returns the value of the reply's "result" key, or null if extraction throws.
            return JsonUtils.getKeyResult(result, "result");
        } catch (Exception e) {
            return null;
        }
    }

    public String parseSurveyJuanShouStr(String result) {
        try {
            // Unlike the other parse methods, a failure returns an empty string rather than null.
            return JsonUtils.getKeyResult(result, "description");
        } catch (Exception e) {
            return "";
        }
    }

    public String parseSurveyUrl(String result) {
        try {
            return JsonUtils.getKeyResult(result, "url");
        } catch (Exception e) {
            return null;
        }
    }

    // 获取培训
    public void requestTrainDetail(BaseLoadRequestHandler handler, String id) {
        handler.sendRequest(RequestTask.getUrl("train/class/classDetail"),
                TrianRequestParams.trianDetail(id));
    }

    public TrainClassDetail parseTrainDetail(String result) {
        try {
            return JsonUtils.parseToObjectBean(result, TrainClassDetail.class);
        } catch (Exception e) {
            return null;
        }
    }

    //=======获取课程
    //1:请求目录
    public void requestScormDir(BaseLoadRequestHandler handler, String id) {
        handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                RequestParams.getCourseScormCategory(id));
    }

    //请求讲座
    public void requestLectureInfo(BaseLoadRequestHandler handler, String id) {
        handler.sendRequest(RequestTask.getUrl("sys/getLectureInfo"),
                RequestParams.getLectureInfoParam(id));
    }

    //转码目录相关
    public ScormCategoryBean parseScormDir(String result) {
        try {
            return JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    //转码讲座相关
    public HomeLectureInfoBean parseLectureInfo(String result) {
        try {
            return JsonUtils.parseToObjectBean(result, HomeLectureInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    // =============获取资料
    public void requestDocDetail(BaseLoadRequestHandler handler, String id) {
        handler.sendRequest(RequestTask.getUrl("doc/docDetail"),
                RequestParams.get_Doc_Detail(id));
    }

    public DocDetailBean parseDetailBean(String result) {
        try {
            return JsonUtils.parseToObjectBean(result, DocDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    // 获取培训
    public void requestTrain(BaseLoadRequestHandler handler, String id) {
        // Sends the same endpoint and parameters as requestTrainDetail, so parseTrainDetail
        // decodes its reply too.
        handler.sendRequest(RequestTask.getUrl("train/class/classDetail"),
                TrianRequestParams.trianDetail(id));

    }

    // =================================================================================== 首页请求数据相关
    public List<HomeRegionBean> getLastRegionBeanList() {
        // Matches the orgName and user_id stamped onto each row by saveHomeRegionList.
        return DataSupport.where("orgName = ? and user_id = ?", ZXYApplication.getLogin_Org(),
                ZXYApplication.getUserId_2()).find(HomeRegionBean.class);
    }

    public List<HomeNavBean> getLastHomeNavBean() {
        return DataSupport.findAll(HomeNavBean.class);
    }

    public void loadEveryModelData(String url, int returnFlag, int position) {
        // Passes no request parameters. Replies go to loadModelDataHandler rather than to a
        // caller's handler, and the returnFlag and position are handed to the request task with
        // it.
        RequestTask.task(url, null, loadModelDataHandler, returnFlag, position);
    }

    public void saveHomeRegionList(List<HomeRegionBean> mNewRegionList) {
        // Each bean must be stamped before saving, or getLastRegionBeanList would not find it.
        for (HomeRegionBean bean : mNewRegionList) {
            bean.setOrgName(ZXYApplication.getLogin_Org());
            bean.setUser_id(ZXYApplication.getUserId_2());
        }
        // Deletes only the current account's regions, so cached layouts of other organisations or
        // users stay in place.
        DataSupport.deleteAll(HomeRegionBean.class, "orgName = ? and user_id = ?",
                ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2());
        DataSupport.saveAll(mNewRegionList);
    }

    //每个模块的数据请求
    private Handler loadModelDataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 shows the loading dialog, code 3 carries a module's data, and codes 4, 7 and
            // 8 only close the dialog. Any other code is consumed without any action.
            switch (msg.what) {
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3:
                    // The message text is reset to the loading string after each close, so the
                    // next show starts with it.
                    activity.loadDialog.loadDialogDismiss();
                    activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string
                            .main_login_loading_txt));
                    try {
                        // arg1 selects the module type (1 course, 2 topic, 3 doc, 4 train, 5 obli,
                        // 6 lecturer, 7 act) and arg2 is passed to the layout setter. Other arg1
                        // values render and save nothing.
                        if (msg.arg1 == 1) {
                            // JSON is decoded and the layout updated on the handler's thread, and
                            // only the cache write is moved to another thread.
                            final List<HomeCourseBean> courseBeanList = JsonUtils
                                    .parseToObjectList((String) msg.obj, HomeCourseBean.class);
                            contentLayout.setCourseLayout(courseBeanList, msg.arg2);
                            // The list is captured as final for the thread. Each save deletes the
                            // whole table first, so two close replies of the same type can leave
                            // either list cached.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendCourse(courseBeanList);
                                }
                            }).start();
                        } else if (msg.arg1 == 2) {
                            final List<HomeTopicBean> topBeanList = JsonUtils
                                    .parseToObjectList((String) msg.obj, HomeTopicBean.class);
                            contentLayout.setTopicLayout(topBeanList, msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendTopic(topBeanList);
                                }
                            }).start();
                        } else if (msg.arg1 == 3) {
                            final List<HomeDocBean> docBeanList = JsonUtils
                                    .parseToObjectList((String) msg.obj, HomeDocBean.class);
                            contentLayout.setDocLayout(docBeanList, msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendDoc(docBeanList);
                                }
                            }).start();
                        } else if (msg.arg1 == 4) {
                            final List<HomeTrainBean> trainBeanList = JsonUtils
                                    .parseToObjectList((String) msg.obj, HomeTrainBean.class);
                            contentLayout.setTrainLayout(trainBeanList, msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendTrain(trainBeanList);
                                }
                            }).start();
                        } else if (msg.arg1 == 5) {
                            final List<HomeObliBean> obliBeanList = JsonUtils
                                    .parseToObjectList((String) msg.obj, HomeObliBean.class);
                            contentLayout.setObliLayout(obliBeanList, msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendObli(obliBeanList);
                                }
                            }).start();
                        } else if (msg.arg1 == 6) {
                            final List<HomeLecturerBean> lectureBeanList = JsonUtils
                                    .parseToObjectList((String) msg.obj, HomeLecturerBean.class);
                            contentLayout.setLectureLayout(lectureBeanList, msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendLecture(lectureBeanList);
                                }
                            }).start();
                        } else if (msg.arg1 == 7) {
                            final List<HomeActBean> actBeanList = JsonUtils.parseToObjectList
                                    ((String) msg.obj, HomeActBean.class);
                            contentLayout.setActLayout(actBeanList, msg.arg2);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveRecommendAct(actBeanList);
                                }
                            }).start();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        activity.loadDialog.loadDialogDismiss();
                        activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string
                                .main_login_loading_txt));
                    }
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string
                            .main_login_loading_txt));
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string
                            .main_login_loading_txt));
                    break;
                case 8:
                    activity.loadDialog.loadDialogDismiss();
                    activity.loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string
                            .main_login_loading_txt));
                    break;
            }
            // Returns true for every code, so no message falls through to a default handler.
            return true;
        }
    });
}
