/*
 * Builds the home screen as a pull-to-refresh scroll view whose only child is a vertical
 * LinearLayout of section views: a banner first, then a navigation icon grid and list sections for
 * courses, topics, docs, training, required items, lecturers and activities, in the order the
 * region list gives. At construction it draws everything from data cached by carchController. A
 * pull-to-refresh requests the layout, and recommendHandler passes the parsed bean to
 * setHomeLoadLayoutBean, which caches it, rebuilds the child order only when the controller
 * reports a change, and asks the controller to load each section's items. A successful refresh
 * then fetches the org configuration, which is stored in PreferencesDB and the LitePal tables
 * before an optional update check; skin changes swap the action bar background.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.home.bean.HomeNavBean;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.bean.HomeRegionBean;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.bean.SitesBean;
import com.pelvolix.mlds.business.main.controller.LoadCheckUpdata;
import com.pelvolix.mlds.business.main.controller.ShowAlertMsgPop;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页共通：包括广告轮播栏、应用图标栏、课程/专题/文章等模块展示
 */
// 首页的滚动刷新
public class HomeContentLayout extends PullToRefreshScrollView implements ChangeSkinObserver {

    /**
     * Host context; the constructor casts it to MainActivity, so this view can only be inflated
     * inside that activity.
     */
    private Context mContext;
    /**
     * Container for every section; the banner is always its first child, and section views are
     * appended after it in region order.
     */
    private LinearLayout homeLayout;

    /**
     * Section views are created lazily the first time their content code appears and then reused
     * on later refreshes; they are re-added to homeLayout only after it has been cleared.
     */
    private HomeBannerLayout bannerLayout;
    private HomeModelLayout modelLayout;
    private HomeCourseLayout courseLayout;
    private HomeTopicLayout topicLayout;
    private HomeDocLayout docLayout;
    private HomeTrainLayout trainLayout;
    private HomeObliLayout obliLayout;
    private HomeLecturerLayout lecturerLayout;
    private HomeActLayout actLayout;

    /**
     * Built with a reference to this view; it supplies cached banners, icons, region lists and
     * section data, saves new ones and decides whether the region layout changed.
     */
    private HomeCarchController carchController;

    /**
     * Region list cached from an earlier run, read once in the constructor and used only by
     * initView to draw the first screen before any network reply.
     */
    private List<HomeRegionBean> lastRegionBeanList;

    // 之前保存的数据跟现在刷新的数据是否有变化
    private boolean isChangeLayout;
    /**
     * Region list from the most recent layout response, replaced on every successful refresh.
     */
    private List<HomeRegionBean> thisRegionBeanList;

    /**
     * Step order matters: homeLayout must exist before initView fills it, and loadLastLayoutData
     * must run before initView because initView iterates lastRegionBeanList.
     */
    public HomeContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for skin change callbacks, which arrive in viewSkinChange.
        ChangeSkinObservedSubject.getInstance().attach(context, this);// 把自己放进皮肤观察者列表
        mContext = context;
        // Throws ClassCastException if the context is not a MainActivity.
        carchController = new HomeCarchController((MainActivity) mContext, this);
        homeLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        homeLayout.setLayoutParams(params);
        homeLayout.setOrientation(LinearLayout.VERTICAL);
        addView(homeLayout);

        // Fills lastRegionBeanList from the controller's cache; initView on the next line depends
        // on it.
        loadLastLayoutData();
        initView();

        setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Offline, the refresh indicator is stopped at once and a toast is shown; online,
                // the indicator keeps running until recommendHandler handles the reply.
                if (PhoneUtils.isNetworkOk(mContext)) {
                    // The reply is posted to recommendHandler, which parses it and drives the rest
                    // of the refresh chain.
                    RequestTask.task(RequestTask
                            .getUrl("sys/loadIndexLayout"), RequestParams.get_SYS_INDEXINFO(), recommendHandler);
                } else {
                    onRefreshComplete();
                    ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_network_wrong));
                }
            }

        });

        initHideTitle();

    }

    /**
     * 根据滚动状态隐藏ActionBar
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initHideTitle() {
        // View.setOnScrollChangeListener exists only from API 23, so on API 22 and lower the
        // action bar is never hidden by scrolling.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 22) {
            setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    // Reads this view's own scroll offset through getScrollY() rather than the
                    // scrollY argument.
                    View actionBars = getActionBar();
                    // The action bar hides only while the offset is below -10, that is, pulled
                    // past the top by more than 10 px; at -5, 0 or any positive offset it is shown
                    // again.
                    if (getScrollY() < -10) {
                        if (actionBars != null) {
                            actionBars.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (actionBars != null) {
                            actionBars.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only reads the cache; it creates no views.
     */
    private void loadLastLayoutData() {
        // 进来直接加载上一次的数据
        lastRegionBeanList = carchController.getLastRegionBeanList();
    }

    /**
     * 加载上一次的数据
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        // The banner is created and added before the emptiness check, so even with no cached
        // regions the screen shows the banner from the controller's cached banner list.
        if (bannerLayout == null) {
            bannerLayout = new HomeBannerLayout(mContext, carchController);
        }
        // 轮播图数据从控制器中获取
        bannerLayout.setView(carchController.getBanners());
        homeLayout.addView(bannerLayout);

        // With no cached regions, only the banner is shown until a refresh succeeds.
        if (ListUtils.isEmpty(lastRegionBeanList)) {
            return;
        }
        // Each cached region becomes one section in list order; a content code that matches none
        // of the eight entries in content_codes adds nothing.
        for (HomeRegionBean homeRegionBean : lastRegionBeanList) {
            String contentCode = homeRegionBean.getContent_code();
            // content_codes order fixes which branch each code takes: index 0 is the icon grid and
            // indexes 1 to 7 are the list sections.
            if (contentCode.equals(content_codes[0])) {
                // 模块
                if (modelLayout == null) {
                    modelLayout = new HomeModelLayout(mContext);
                }
                // Display mode sets the icon grid paging as (items per page, columns): "1" gives
                // 4,4; "2" gives 5,5; "3" gives 8,4; "4" gives 10,5; any other code falls back to
                // 4,4.
                if (homeRegionBean.getDisplay_mode_code().equals("1")) {
                    modelLayout.setPageItemSizeAndColNum(4, 4);
                } else if (homeRegionBean.getDisplay_mode_code().equals("2")) {
                    modelLayout.setPageItemSizeAndColNum(5, 5);
                } else if (homeRegionBean.getDisplay_mode_code().equals("3")) {
                    modelLayout.setPageItemSizeAndColNum(8, 4);
                } else if (homeRegionBean.getDisplay_mode_code().equals("4")) {
                    modelLayout.setPageItemSizeAndColNum(10, 5);
                } else {
                    modelLayout.setPageItemSizeAndColNum(4, 4);
                }
                // Icons come from the list saved by the last successful refresh, not from the
                // region's own nav list.
                modelLayout.setView(carchController.getHomeShowBeanList(), 0);
                homeLayout.addView(modelLayout);
            } else if (contentCode.equals(content_codes[1])) {
                // 推荐课程
                if (courseLayout == null) {
                    courseLayout = new HomeCourseLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                // The item type comes from the region's display mode via OtherModelItemType, so
                // one section class can render several styles.
                courseLayout.setView(carchController.getRecommendCourse(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(courseLayout);
                // Unlike the doc and training sections, course, topic, required, lecturer and
                // activity sections pass the region name and a fixed tag string as the third
                // argument to setMoreClassName.
                courseLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), homeRegionBean.getRegion_name(),"course");
            } else if (contentCode.equals(content_codes[2])) {
                // 热门专题
                if (topicLayout == null) {
                    topicLayout = new HomeTopicLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                topicLayout.setView(carchController.getRecommendTopic(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(topicLayout);
                topicLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), homeRegionBean.getRegion_name(),"topic");
            } else if (contentCode.equals(content_codes[3])) {
                // 热点知识
                if (docLayout == null) {
                    docLayout = new HomeDocLayout(mContext, carchController,homeRegionBean.getRegion_name());
                }
                docLayout.setView(carchController.getRecommendDoc(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(docLayout);
                // Doc and training sections take fixed resource strings instead of the region name
                // and pass an empty tag.
                docLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_doc), ResourceUtils.getString(R.string.more_title_doc),"");
            } else if (contentCode.equals(content_codes[4])) {
                // 热门活动
                if (trainLayout == null) {
                    trainLayout = new HomeTrainLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                trainLayout.setView(carchController.getRecommendTrain(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(trainLayout);
                trainLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_train), ResourceUtils.getString(R.string.more_title_train),"");
            } else if (contentCode.equals(content_codes[5])) {
                // 我的必修
                if (obliLayout == null) {
                    obliLayout = new HomeObliLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                obliLayout.setView(carchController.getRecommendObli(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(obliLayout);
                obliLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_obligatory_class),homeRegionBean.getRegion_name(),"obli");
            } else if (contentCode.equals(content_codes[6])) {
                // 推荐讲师
                if (lecturerLayout == null) {
                    lecturerLayout = new HomeLecturerLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                lecturerLayout.setView(carchController.getRecommendLecture(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(lecturerLayout);
                lecturerLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class),homeRegionBean.getRegion_name(),"lecture");
            } else if (contentCode.equals(content_codes[7])) {
                // 推荐活动
                if (actLayout == null) {
                    actLayout = new HomeActLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                actLayout.setView(carchController.getRecommendAct(), OtherModelItemType(homeRegionBean));
                homeLayout.addView(actLayout);
                actLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), homeRegionBean.getRegion_name(),"activity");
            }
        }
    }

    /**
     * 根据展示模式返回每个模块的item类型
     */
    private int OtherModelItemType(HomeRegionBean homeRegionBean) {
        // Maps display mode to item type, and modes "2" and "3" are deliberately crossed: "1"
        // returns 1, "2" returns 3, "3" returns 2, "4" returns 4, and any other code returns 1;
        // for example, a region with mode "2" renders its items with type 3.
        if (homeRegionBean.getDisplay_mode_code().equals("1")) {
            return 1;
        } else if (homeRegionBean.getDisplay_mode_code().equals("2")) {
            return 3;
        } else if (homeRegionBean.getDisplay_mode_code().equals("3")) {
            return 2;
        } else if (homeRegionBean.getDisplay_mode_code().equals("4")) {
            return 4;
        }
        return 1;
    }

    // 首页布局数据的请求结果
    private Handler recommendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages arrive on the thread that built this view, since the Handler was created
            // without an explicit Looper; what 3 carries the response body, 4 and 7 are failures,
            // and any other value is ignored without ending the refresh indicator.
            switch (msg.what) {
                case 3:
                    String body = (String) msg.obj;
                    try {
                        // A parse or layout failure is only logged; the org request and the end of
                        // the refresh still run.
                        HomeLoadLayoutBean bean = JsonUtils.parseToObjectBean(body, HomeLoadLayoutBean.class);
                        setHomeLoadLayoutBean(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The org configuration is fetched only after a layout reply with what 3,
                    // never after a failure.
                    requestOrg();
                    onRefreshComplete();
                    break;
                case 4:
                case 7:
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
                    // A failed layout request sends the user to the login screen and ends the
                    // process; see relog.
                    relog();
                    onRefreshComplete();
                    break;

                default:
                    break;
            }
            return true;
        }

    });

    // 从站点获取的机构配置信息
    Handler orgHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only what 3 is acted on; any other result leaves the stored org settings unchanged
            // and skips the update check.
            switch (msg.what) {
                case 3:
                    // 进行解析
                    String body = (String) msg.obj;
                    setOrg(body);
                    // Runs after setOrg so that the update check reads the force-update flag that
                    // setOrg has just stored.
                    requestCheckUpdate();
                    break;

                default:
                    break;
            }
            return true;
        }

    });

    /**
     * 检查在线更新
     */
    Handler upgradeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Accepts every message from the update checker and does nothing with it.
            return true;
        }

    });

    /**
     * 检测服务器版本号是否需要强制升级
     */
    private void requestCheckUpdate() {
        // Skipped entirely when ZXYApplication.isHideCheckUpdate is set; otherwise the check runs
        // on a new background thread and receives the stored force-update flag.
        if (!ZXYApplication.isHideCheckUpdate) {
            try {
                new Thread(new LoadCheckUpdata(mContext, upgradeHandler,
                        PreferencesDB.getInstance().getForceUpdate())).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求机构
     */
    private void requestOrg() {
        // Fetches a fixed configuration document and posts the result to orgHandler.
        RequestTask.sourceTask("https://config.example/app/android-config.json", null, orgHandler);
    }

    /**
     * 设置机构
     */
    public void setOrg(String orgURL) {
        // orgURL holds the JSON body of the configuration response, not a URL; a null or empty
        // body changes nothing.
        if (StringUtils.isEmpty(orgURL)) {
            return;
        }
        try {
            // The type is stored first and read back on the next line, so the branch follows the
            // value just saved.
            PreferencesDB.getInstance().setType(JsonUtils
                    .getKeyResult(orgURL, "type"));

            // Type "a" stores the first site's murl as the adapter URL; any other type stores it
            // through setMlds. An empty sites list throws here, and the catch below then skips
            // every later setting.
            if (PreferencesDB.getInstance().getType().equals("a")) {
                List<SitesBean> profileAdapters = JsonUtils
                        .parseToObjectList(
                                JsonUtils.getKeyResult(orgURL, "sites"),
                                SitesBean.class);
                PreferencesDB.getInstance().setAdapterUrl(
                        profileAdapters.get(0).getMurl());
            } else {
                List<SitesBean> profileSites = JsonUtils.parseToObjectList(
                        JsonUtils.getKeyResult(orgURL, "sites"), SitesBean.class);
                PreferencesDB.getInstance().setMlds(
                        profileSites.get(0).getMurl());
            }
            // Passes the alert_msg value to ShowAlertMsgPop to decide whether to show a warning on
            // the main screen.
            ShowAlertMsgPop.judgeAlertMsg(mContext, JsonUtils.getKeyResult(orgURL, "alert_msg"));// 主界面警告提示
            PreferencesDB.getInstance().setServerQrUrl(JsonUtils.getKeyResult(orgURL, "qrurl"));
            PreferencesDB.getInstance().setServerVersion(JsonUtils.getKeyResult(orgURL, "version"));
            PreferencesDB.getInstance().setServerDescription(JsonUtils.getKeyResult(orgURL, "description"));
            PreferencesDB.getInstance().setServerDsite(JsonUtils.getKeyResult(orgURL, "dsite"));
            PreferencesDB.getInstance().setServerDurl(JsonUtils.getKeyResult(orgURL, "durl"));
            PreferencesDB.getInstance().setServerVDesc(JsonUtils.getKeyResult(orgURL, "vdesc"));
            PreferencesDB.getInstance().setIsUpdata(true);
            // Must follow setServerDsite, because saveOrgDB looks up the site named by the stored
            // dsite value.
            saveOrgDB(JsonUtils.getKeyResult(orgURL, "sites"));
            // Only reminderFlag "2", compared without case, turns force update on; any other
            // value, including a missing key, turns it off.
            if ("2".equalsIgnoreCase(JsonUtils.getKeyResult(orgURL, "reminderFlag"))) {
                PreferencesDB.getInstance().setForceUpdate(true);
            } else {
                PreferencesDB.getInstance().setForceUpdate(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 机构信息存入数据库
     */
    private void saveOrgDB(String sites) {
        // Replaces the whole OrgBean table with the parsed sites: all rows are deleted before the
        // new list is saved.
        List<OrgBean> orgBeans = JsonUtils.parseToObjectList(sites, OrgBean.class);
        DataSupport.deleteAll(OrgBean.class);
        DataSupport.saveAll(orgBeans);

        // Finds the stored site whose name equals the server's dsite value; if none matches, no
        // history row is written.
        List<OrgBean> org = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite()).find(OrgBean.class);
        if (!ListUtils.isEmpty(org)) {
            HistoryOrgBean historyOrgBean = new HistoryOrgBean();
            if (!StringUtils.isEmpty(org.get(0).getName())) {
                historyOrgBean.setMurl(org.get(0).getMurl());
                historyOrgBean.setName(org.get(0).getName());
                // Every successful match appends a new history row stamped with the current time,
                // so repeated refreshes add repeated entries for the same site.
                historyOrgBean.setCreateTime(System.currentTimeMillis());
                historyOrgBean.save();
            }
        }

    }

    /**
     * Turns off auto-login, opens the login screen flagged as a re-login, finishes every activity
     * it tracks and MainActivity, then ends the process; any exception on the way is only logged.
     */
    private void relog() {
        try {
            PreferencesDB.getInstance().setIsAutoLogin(false);
            Intent intent = new Intent(mContext, LoginActivity.class);
            // Needed because the intent is started from the application context rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isReLogin", true);
            ZXYApplication.getContext().startActivity(intent);

            if (!ListUtils.isEmpty(BaseActivity.activities)) {
                for (Activity activity : BaseActivity.activities) {
                    ActivityUtils.finishActivity(activity);
                }
            }
            ActivityUtils.finishActivity(MainActivity.mContext);
            // Terminates the process, so nothing after relog in the calling handler runs once this
            // line is reached.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a fresh layout response: updates the banner, caches the regions, rebuilds the
     * section order if it changed, and fills or requests each section's content.
     */
    public void setHomeLoadLayoutBean(HomeLoadLayoutBean homeLoadLayoutBean) {
        List<BannerBean> bannerBeans = homeLoadLayoutBean.getBanner_list();// 获取轮播图数据
        // The banner is refreshed on every successful response, even when the region list is
        // empty.
        bannerLayout.setView(bannerBeans);
        thisRegionBeanList = homeLoadLayoutBean.getRegion_list();
        // An empty region list only dismisses MainActivity's loading dialog; the cached regions
        // and the sections already on screen stay as they are.
        if (ListUtils.isEmpty(thisRegionBeanList)) {
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).loadDialog.loadDialogDismiss();
            }
            return;
        }

        carchController.saveHomeRegionList(thisRegionBeanList);

        // Asks the controller whether this list differs from the one it holds; the result decides
        // below whether sections are re-added.
        isChangeLayout = judgeLayoutChange(thisRegionBeanList);

        // 布局有变化时，先移除所有的布局，再按顺序重新加进去
        if (isChangeLayout) {
            // On a change every child is removed and the banner is put back first; the loop then
            // appends each section in the new region order. With no change, existing views keep
            // their positions and only their content and titles are updated.
            homeLayout.removeAllViews();
            homeLayout.addView(bannerLayout);
        }

        for (HomeRegionBean homeRegionBean : thisRegionBeanList) {
            String contentCode = homeRegionBean.getContent_code();
            if (contentCode.equals(content_codes[0])) {
                // 模块
                List<HomeShowBean> showIconList = new ArrayList<HomeShowBean>();
                String[] appItemTiltes;
                String[] appItemLabels;
                String[] colorTypes;
                String[] classNames;
                List<HomeNavBean> navModelList = homeRegionBean.getNav_list();
                appItemTiltes = new String[navModelList.size()];
                appItemLabels = new String[navModelList.size()];
                colorTypes = new String[navModelList.size()];
                classNames = new String[navModelList.size()];
                int i = 0;
                for (HomeNavBean changeTab : navModelList) {

                    // Codes are checked against menuCode in order; an unknown code leaves title,
                    // label and class name null, yet a bean is still added. For example, nav codes
                    // "news" and "foo" yield two beans, and the second has only its color set.
                    if (changeTab.getCode().equals(menuCode[0])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_news);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_news);
                    } else if (changeTab.getCode().equals(menuCode[1])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_course);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_course);
                    } else if (changeTab.getCode().equals(menuCode[2])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_special);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_topic);
                    } else if (changeTab.getCode().equals(menuCode[3])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_train);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_train);
                    } else if (changeTab.getCode().equals(menuCode[4])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_live);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_live);
                    } else if (changeTab.getCode().equals(menuCode[5])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_knowledge);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_doc);
                    } else if (changeTab.getCode().equals(menuCode[6])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_test);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_exam);
                    } else if (changeTab.getCode().equals(menuCode[7])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_route);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_path);
                    } else if (changeTab.getCode().equals(menuCode[8])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_research);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_survey);
                    } else if (changeTab.getCode().equals(menuCode[9])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_malls);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_maket);
                    } else if (changeTab.getCode().equals(menuCode[10])) {
                        appItemTiltes[i] = changeTab.getName();
                        appItemLabels[i] = ResourceUtils.getString(R.string.new_menu_ask);
                        classNames[i] = ResourceUtils.getString(R.string.main_fragment_class_question);
                    }
                    // Every icon gets the same background resource string, whatever its code.
                    colorTypes[i] = ResourceUtils.getString(R.string.main_home_btn_common_bg);
                    HomeShowBean bean = new HomeShowBean(appItemTiltes[i], appItemLabels[i], colorTypes[i], classNames[i]);
                    showIconList.add(bean);
                    i++;
                }

                if (modelLayout == null) {
                    modelLayout = new HomeModelLayout(mContext);
                }

                // The grid is appended only when the layout was cleared above; otherwise it is
                // already in place.
                if (isChangeLayout) {
                    homeLayout.addView(modelLayout);
                }
                // Same display mode to paging mapping as in initView, so cached and fresh screens
                // look the same.
                if (homeRegionBean.getDisplay_mode_code().equals("1")) {
                    modelLayout.setPageItemSizeAndColNum(4, 4);
                } else if (homeRegionBean.getDisplay_mode_code().equals("2")) {
                    modelLayout.setPageItemSizeAndColNum(5, 5);
                } else if (homeRegionBean.getDisplay_mode_code().equals("3")) {
                    modelLayout.setPageItemSizeAndColNum(8, 4);
                } else if (homeRegionBean.getDisplay_mode_code().equals("4")) {
                    modelLayout.setPageItemSizeAndColNum(10, 5);
                } else {
                    modelLayout.setPageItemSizeAndColNum(4, 4);
                }
                // The grid shows the newly built icons, and the next line caches them so the next
                // launch's initView can show them before any reply.
                modelLayout.setView(showIconList, 0);

                // 存入数据库
                carchController.saveHomeShowBeanList(showIconList);

            } else if (contentCode.equals(content_codes[1])) {
                // 推荐课程
                if (courseLayout == null) {
                    courseLayout = new HomeCourseLayout(mContext, carchController,homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(courseLayout);
                }
                // A reused section keeps the title from its creation, so the current region name
                // is pushed in explicitly.
                courseLayout.updateTitleName(homeRegionBean.getRegion_name());
                // The section's items are not set here; the numeric argument equals the region's
                // content_codes index (1 for courses through 7 for activities), and the public
                // set...Layout methods below are the entry points that replace a section's items.
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 1, OtherModelItemType(homeRegionBean));
                courseLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), homeRegionBean.getRegion_name(),"course");
            } else if (contentCode.equals(content_codes[2])) {
                // 热门专题
                if (topicLayout == null) {
                    topicLayout = new HomeTopicLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(topicLayout);
                }
                topicLayout.updateTitleName(homeRegionBean.getRegion_name());
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 2, OtherModelItemType(homeRegionBean));
                topicLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class), homeRegionBean.getRegion_name(),"topic");
            } else if (contentCode.equals(content_codes[3])) {
                // 热点知识
                if (docLayout == null) {
                    docLayout = new HomeDocLayout(mContext, carchController,homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(docLayout);
                }
                docLayout.updateTitleName(homeRegionBean.getRegion_name());
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 3, OtherModelItemType(homeRegionBean));
                docLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_doc), ResourceUtils.getString(R.string.more_title_doc),"");
            } else if (contentCode.equals(content_codes[4])) {
                // 热门活动
                if (trainLayout == null) {
                    trainLayout = new HomeTrainLayout(mContext, carchController,homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(trainLayout);
                }
                trainLayout.updateTitleName(homeRegionBean.getRegion_name());
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 4, OtherModelItemType(homeRegionBean));
                trainLayout.setMoreClassName(ResourceUtils.getString(R.string.main_fragment_class_train), ResourceUtils.getString(R.string.more_title_train),"");
            } else if (contentCode.equals(content_codes[5])) {
                // 我的必修
                if (obliLayout == null) {
                    obliLayout = new HomeObliLayout(mContext, carchController,homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(obliLayout);
                }
                obliLayout.updateTitleName(homeRegionBean.getRegion_name());
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 5, OtherModelItemType(homeRegionBean));
                obliLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_obligatory_class),homeRegionBean.getRegion_name(),"obli");
            } else if (contentCode.equals(content_codes[6])) {
                // 推荐讲师
                if (lecturerLayout == null) {
                    lecturerLayout = new HomeLecturerLayout(mContext, carchController,homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(lecturerLayout);
                }
                lecturerLayout.updateTitleName(homeRegionBean.getRegion_name());
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 6, OtherModelItemType(homeRegionBean));
                lecturerLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class),homeRegionBean.getRegion_name(),"lecture");
            } else if (contentCode.equals(content_codes[7])) {
                // 推荐活动
                if (actLayout == null) {
                    actLayout = new HomeActLayout(mContext, carchController, homeRegionBean.getRegion_name());
                }
                if (isChangeLayout) {
                    homeLayout.addView(actLayout);
                }
                actLayout.updateTitleName(homeRegionBean.getRegion_name());
                carchController.loadEveryModelData(homeRegionBean.getUrl(), 7, OtherModelItemType(homeRegionBean));
                actLayout.setMoreClassName(ResourceUtils.getString(R.string.main_more_class),homeRegionBean.getRegion_name(),"activity");
            }
        }

    }

    /**
     * 判断缓存的数据和获取的数据是否有变化
     */
    private boolean judgeLayoutChange(List<HomeRegionBean> thisRegionBeanList) {

        // The comparison is delegated entirely to the controller.
        return carchController.judgeLayoutChange(thisRegionBeanList);
    }

    /**************************** 每个model的设置 *********************************** */
    public void setCourseLayout(List<HomeCourseBean> courseBeanList, int itemType) {
        // Each setter assumes its section already exists; sections are created only when the
        // region list contained their content code, so calling one earlier dereferences a null
        // field.
        courseLayout.setView(courseBeanList, itemType);
    }

    public void setTopicLayout(List<HomeTopicBean> topicBeans, int itemType) {
        topicLayout.setView(topicBeans, itemType);
    }

    public void setDocLayout(List<HomeDocBean> docBeans, int itemType) {
        docLayout.setView(docBeans, itemType);
    }

    public void setTrainLayout(List<HomeTrainBean> trainBeanList, int itemType) {
        trainLayout.setView(trainBeanList, itemType);
    }

    public void setObliLayout(List<HomeObliBean> obliBeanList, int itemType) {
        obliLayout.setView(obliBeanList, itemType);
    }

    public void setLectureLayout(List<HomeLecturerBean> homeLecturerBeans,
                                 int itemType) {
        lecturerLayout.setView(homeLecturerBeans, itemType);
    }

    public void setActLayout(List<HomeActBean> actBeanList, int itemType) {
        actLayout.setView(actBeanList, itemType);
    }

    /**
     * 首页模块的编码
     */
    private String[] content_codes = {"navigation_module", "recommended_courses", "hot_subject", "hot_knowledge",
            "hot_activity", "my_required", "lecturers_list", "recommended_activity"};

    /**
     * 模块每项的编码
     */
    private String[] menuCode = {"news", "course", "subject", "train", "live", "knowledge", "exam", "path", "survey", "mall", "ask_bar"};

    @Override
    public void viewSkinChange() {
        // Loads the action bar background from the active skin's resources; if that lookup throws,
        // the app's own drawable with the same name is used instead.
        Drawable drawable = null;
        try {
            drawable = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg"));
        } catch (Exception e) {
            drawable=getResources().getDrawable(getResources().getIdentifier("common_actionbar_bg", "drawable", getContext().getPackageName()));
        }
        try {
            // A failure while applying the background is only logged, leaving the previous
            // background in place.
            setActionBarBgDrawable(drawable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
