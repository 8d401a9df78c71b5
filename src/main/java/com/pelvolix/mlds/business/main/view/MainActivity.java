/*
 * Hosts the app's main screen, where a radio group of five tabs picks which fragment the
 * RadioGroupFragmentManager shows in the content container. onCreate restores the stored skin,
 * builds the layout and load dialog, registers the push service and a receiver, then clicks the
 * first tab so the home fragment appears. The first window-focus event starts the login through
 * MainController. Results from child activities come back through onActivityResult, where a
 * scanned sign-in code becomes a request whose reply arrives in onSuccess. Other screens reach the
 * tab fragments through the public getters and forwarding methods, and the forwarding methods skip
 * any fragment that is still null.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.pelvolix.mlds.business.active.view.ActiveFragment;
import com.pelvolix.mlds.business.active.view.ActiveTestFragment;
import com.pelvolix.mlds.business.home.view.HomePageFragment;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.controller.FragmentController;
import com.pelvolix.mlds.business.main.controller.MainActivityRecevierImpl;
import com.pelvolix.mlds.business.main.controller.MainController;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.person.view.MyFragment;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.business.search.view.NSearchActivity;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinManager;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;
import com.pelvolix.mlds.component.third.baidu.BaiduPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 描述 ： 主页面担当类
 */
public class MainActivity extends AppCompatActivity implements NetWorkReceiverImpl, FragmentController.SwitchFragmentImpl, LoadRequesHandlerCallBack {
    /**
     * Set to the current instance in onCreate; onWindowFocusChanged casts it back to MainActivity,
     * so it must hold this activity when that runs.
     */
    public static Context mContext;

    private RadioGroup mRgHost;

    /**
     * Created in initView, before setFragment and setChildViewNetWorks run, so it is non-null when
     * they first use it.
     */
    private HomePageFragment homeFragment;//首页
    /**
     * Replaced with a new instance each time the fifth tab is checked, and null until then.
     */
    private MyFragment myFragment;//我的
    private QuestionFragment questionFragment;
    private CourseFragment courseFragment;
    private ActiveFragment activeFragment;
    private ActiveTestFragment activeTestFragment;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mFirstExitTime;
    private MainActivityRecevierImpl recevierImpl;
    private List<NetWorkReceiverImpl> childViewNetWorks;

    private Intent receiveBaiduIntent;//百度推送接收的Intent
    private BaiduPushManager baiduPushManager;//百度推送的管理

    private MainController controller;
    private BaseLoadRequestHandler baseLoadRequestHandler;

    private RadioGroupFragmentManager manager;
    /**
     * Lets onWindowFocusChanged start the login only once per activity instance, although focus
     * changes many times.
     */
    private boolean isAutoRequest = true;//是否允许自动请求
    public BaseLoadDialog loadDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the init calls because initEvent passes mContext to the analytics and
        // push setup.
        mContext = this;
        receiveBaiduIntent = getIntent();
        // Runs before initView, so the skin package name is set before the layout is inflated.
        initDefaultkin();
        initView();
        initEvent();
    }

    /**
     * 初始化默认皮肤
     */
    private void initDefaultkin() {
        // findLast gives the most recently stored UserBean; with none stored, or an empty skin
        // name, no skin package is set.
        UserBean userBean = DataSupport.findLast(UserBean.class);
        if (userBean != null && !StringUtils.isEmpty(userBean.getSkin_name())) {
            LoadSkinManager.setDlPluginPackage(userBean.getSkin_name());
            Log.d("createDex--main", userBean.getSkin_name());

        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        setContentView(R.layout.main_activity_main_new);
        PreferencesDB.getInstance().setIsExitAPP(false);
        homeFragment = new HomePageFragment();
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        MobclickAgent.updateOnlineConfig(mContext);    //检测在线参数更新

        baiduPushManager = BaiduPushManager.getInstance(mContext);
        baiduPushManager.baiduPushMessage();            //注册百度推送服务
        // Hands the launching intent to the push manager, so a push that started the activity is
        // handled; pushes that arrive later come through onNewIntent.
        baiduPushManager.recevierBaiduMessage(mContext, receiveBaiduIntent);

        // setFragment has to run before setChildViewNetWorks, because it builds the tab fragments
        // and shows the first one.
        setFragment();

        setChildViewNetWorks();

        recevierImpl = new MainActivityRecevierImpl(this);
        recevierImpl.registerRecevier();

        // Records the home tag as the current fragment name, matching the first tab that
        // setFragment clicks.
        GlobalConstants.CURRENT_FRAGMENT_MANE = ResourceUtils.getString(R.string.main_menu_fragment_tag_home);
        // The activity is both the context and the callback, so responses to requests sent through
        // this handler arrive in onSuccess.
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);



    }

    /**
     * 设置Fragment
     */
    private void setFragment() {
        // Every tab's fragment is shown inside the view with id content.
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.content);

        mRgHost = (RadioGroup) findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs one to four create their fragment once and reuse it on later checks; the
                // fifth tab builds a new MyFragment each time.
                switch (checkedId) {
                    case R.id.rb1://首页
                        if (homeFragment == null) {
                            homeFragment = new HomePageFragment();
                        }
                        manager.switchFragments(homeFragment);
                        break;
                    case R.id.rb2://课程
                        if (courseFragment == null) {
                            courseFragment = new CourseFragment();
                        }
                        manager.switchFragments(courseFragment);
                        break;
                    case R.id.rb3://活动
                        if (activeTestFragment == null) {
                            activeTestFragment = new ActiveTestFragment();
                        }
                        manager.switchFragments(activeTestFragment);
                        break;
                    case R.id.rb4://问答
                        if (questionFragment == null) {
                            questionFragment = new QuestionFragment();
                        }
                        manager.switchFragments(questionFragment);
                        break;
                    case R.id.rb5://我的（每次重新创建）
                        myFragment = new MyFragment();
                        manager.switchFragments(myFragment);
                        break;
                }
            }
        });

        // Clicking the first child of the group checks it, which fires the listener above and
        // shows the home fragment.
        mRgHost.getChildAt(0).performClick();

    }

    /**
     * 设置子view的网络回调接口
     */
    private void setChildViewNetWorks() {
        childViewNetWorks = new ArrayList<NetWorkReceiverImpl>();
        childViewNetWorks.add(homeFragment);
        // myFragment is created only when the fifth tab is checked, so at this point it is still
        // null and the list holds null in that slot.
        childViewNetWorks.add(myFragment);
    }

    /**
     * Returns the list built in setChildViewNetWorks; it is null before initEvent has run.
     */
    public List<NetWorkReceiverImpl> getChildViewNetWorks() {
        return childViewNetWorks;
    }

    /**
     * 网络正常
     */
    @Override
    public void netWorkConnected() {

    }

    /**
     * 网络断开
     */
    @Override
    public void netWorkDisConnected() {

    }

    /**
     * 切换Fragment
     */
    @Override
    public void switchFragment(Fragment targerFragment, String param, String name) {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        //第一次请求之后就不需要在请求
        if (isAutoRequest) {
            isAutoRequest = false;
            // This runs on the first focus event, not in onCreate, so the window is already shown
            // when the login starts.
            controller = new MainController((MainActivity) mContext);
            //第一次加载的就自动登陆
            controller.LoginContrall(PreferencesDB.getInstance().getIsAutoLogin());
            // The stored flag is read first and then set to true, so the next creation of this
            // activity reads true.
            PreferencesDB.getInstance().setIsAutoLogin(true);

        }

    }

    /**
     * 重写返回键监听效果
     */
    @Override
    public void onBackPressed() {
        // The gap is measured from the last hint. With a hint at 10000 ms, a press at 12000 (gap
        // 2000 ≤ 3000) exits; a press at 14000 (gap 4000) shows the hint again and restarts the
        // window.
        if (System.currentTimeMillis() - mFirstExitTime > 3000) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_app_exit_hint));
            mFirstExitTime = System.currentTimeMillis();
        } else {
            // On the second press the exit call is sent first, then the activity is finished and
            // the process ends.
            new MainController(this).exitAppController();//调用退出的接口
            ActivityUtils.finishActivity(mContext);
            try {
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击跳转到搜索页面（搜索按钮点击事件注册）
     *
     * @param view
     */
    public void toSerch(View view) {
        ActivityUtils.startActivity(mContext, new Intent(this, NSearchActivity.class));
    }

    /**
     * 设置界面（设置按钮点击事件注册）
     *
     * @param view
     */
    public void toSet(View view) {
        // Request code 60003 is checked in onActivityResult; RESULT_OK there closes the app.
        ActivityUtils.startActivityForResult(this, new Intent(this, SettingActivity.class), 60003);
    }

    /**
     * 接收到消息
     *
     * @param view
     */
    public void toMessage(View view) {
        ActivityUtils.startActivity(mContext, new Intent(this, MessageActivity.class));
    }

    /**
     * Activity销毁之后
     */
    @Override
    protected void onDestroy() {
        // Undoes the receiver registration from initEvent and detaches every skin observer before
        // the activity is torn down.
        recevierImpl.unRegisterRecevier();
        ChangeSkinObservedSubject.getInstance().detachAll();
        super.onDestroy();
    }

    /**
     * 接收百度推送打开Acitvity
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push intents that reach the running activity are handed to the manager set up in
        // initEvent.
        baiduPushManager.recevierBaiduMessage(mContext, intent);
    }

    /**
     * 网络判断
     */
    public void isNetworkOk() {
        // Only shows a toast when there is no network; callers get no result back.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
    }

    /**
     * 设置网络
     *
     * @param view
     */
    public void setNetWork(View view) {
        // Opens the system settings screen, not the network page in particular.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 回调一些东西
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from these two requests always switches back to the home tab.
        if (requestCode == 60001 || requestCode == 60002) {
            findViewById(R.id.rb1).performClick();
        } else if (requestCode == 50009) {
            // The result is forwarded to the fragment that FragmentController finds under the
            // course tag, and dropped if no such fragment exists.
            Fragment targerFragment = FragmentController.getInstance(MainActivity.this, MainActivity.this).findFragmentByName(ResourceUtils.getString(R.string.main_menu_fragment_tag_course));
            if (targerFragment != null) {
                targerFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 50010) {/*问卷结果跳转过来的*/
            Fragment targerFragment = FragmentController.getInstance(MainActivity.this, MainActivity.this).findFragmentByName(ResourceUtils.getString(R.string.main_menu_fragment_tag_survey));
            if (targerFragment != null) {
                targerFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 50011) {  //修改头像
            if (data != null && data.getExtras() != null) {
                if (data.getExtras() != null) {
                    String updatePhotoResult = data.getExtras().getString("updatePhotoResult");
                }
            }
        } else if (requestCode == 1) {
            //扫码得来的数据
            if (data == null || data.getExtras() == null) return;
            // A scan result with no extras ends the method at once, so super.onActivityResult is
            // not reached for it.
            String result = data.getExtras().getString("result");
            if (!StringUtils.isEmpty(result)) {
                // Both ids are cut out of the scanned text by getStringId and sent to the sign-in
                // endpoint with callback tag 8; the reply is handled in onSuccess.
                String classCourseId = getStringId(result, "classCourseId=");
                String classId = getStringId(result, "classId=");
                //调用签到接口，然后根据数据弹层
                baseLoadRequestHandler.sendRequest(RequestTask.getUrl("train/class/activeSign"), TrianRequestParams.active_sign(classCourseId, classId), MapParamsUtils.callbackTag(8));
            } else {
                ToastUtils.show(this, ResourceUtils.getString(R.string.registration_failure));
            }
        } else if (requestCode == 60003) {
            // Settings returns RESULT_OK to close the app; any other result code leaves the app
            // open.
            if (resultCode == RESULT_OK) {
                ActivityUtils.finishActivity(mContext);
                System.exit(0);
            }
        }

        // Runs for every request code except the early return above, after the local handling is
        // done.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Strips spaces, splits on the key and keeps the text after its first occurrence up to the
     * next '&'. For "a?classId=12&classCourseId=34" with key "classId=", the split gives ["a?",
     * "12&classCourseId=34"] and the result is "12". If the key is missing, or nothing follows it,
     * the split has one element and "" is returned.
     */
    private String getStringId(String result, String other) {
        String[] results = result.replace(" ", "").split(other);
        if (results.length > 1) {
            String[] sym = results[1].split("&");
            if (sym.length > 0) {
                return sym[0];
            }
        }
        return "";
    }


    /**
     * 设置主页面红点的隐藏
     *
     * @param isOk
     */
    public void setHitImageGone(int isOk) {
        // refreshMenu passes 0 when unread messages remain and 4 when none do; a fragment that has
        // not been created yet is skipped.
        if (myFragment != null) {
            myFragment.setHitImageGone(isOk);
        }
        if (homeFragment != null) {
            homeFragment.setHitImageGone(isOk);
        }

    }

    /**
     * 获取修改请求的对象
     *
     * @return
     */
    public MainController getController() {
        return controller;
    }

    /**
     * 请求的响应的结果数据
     *
     * @param identify
     * @param response
     */
    @Override
    public void onSuccess(Map<String, Object> identify, String response) {
        // A null response shows the failure popup. Otherwise a "status" of "1" shows the success
        // toast, and any other status shows the server's "msg".
        if (response == null) {
            showSignFailure();
        } else {
            String status = JsonUtils.getKeyResult(response, "status");
            if ("1".equals(status)) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.sign_success));
            } else {
                String msgResult = JsonUtils.getKeyResult(response, "msg");
                ToastUtils.show(this, msgResult);
            }
        }
    }

    private void showSignFailure() {
        // Declared final so the button listener below can dismiss the same popup.
        final CenterPopupWindow pw = new CenterPopupWindow(this, true, true);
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

    /**
     * 切换页面取消或者显示红点的显示
     *
     * @param isUse
     */
    public void refreshMenu(boolean isUse) {
        // With no stored UserBean the unread count is taken as 0.
        UserBean userBean = DataSupport.findLast(UserBean.class);
        // With no stored UserBean the count starts at 0.
        int unReadCount = userBean != null ? userBean.getUnread_count() : 0;
        // True only redraws the hint from the stored count; false first lowers the count by one
        // and stores it.
        if (isUse) {
            if (unReadCount > 0) {
                setHitImageGone(0);
            } else {
                setHitImageGone(4);
            }
        } else {
            // Examples: a count of 3 is stored as 2 and passes 0; 1 becomes 0 and passes 4; 0
            // becomes -1 and also passes 4.
            int j = unReadCount - 1;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("unread_count", j);
                // updateAll writes the new count into every stored UserBean row; if the update
                // throws, the error is printed and the hint still follows j.
                DataSupport.updateAll(UserBean.class, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (j > 0) {
                setHitImageGone(0);
            } else {
                setHitImageGone(4);
            }
        }
    }

    /**
     * 通知刷新头像
     */
    public void updateImage() {
        if (myFragment != null) {
            myFragment.updateImage();
        }
    }

    /**
     * 活动刷新的参数
     *
     * @param status
     */
    public void remenber(String status) {
        // activeTestFragment exists only after the third tab has been checked once, so calls made
        // before then do nothing.
        if (activeTestFragment != null) {
            activeTestFragment.remenber(status);
        }
    }

    /**
     * @param type
     */
    public void showremenber(String type) {
        if (activeTestFragment != null) {
            activeTestFragment.showremenber(type);
        }
    }

    /**
     * 刷新完毕
     */
    public void ActiveonRefreshComplete() {
        if (activeTestFragment != null) {
            activeTestFragment.onRefreshComplete();
        }
    }

    /**
     * Null until the fourth tab has been checked.
     */
    public QuestionFragment getQuestionFragment() {
        return questionFragment;
    }

    /**
     * 切换到第二个菜单页
     */
    public void setClickCourse() {
        // Tabs are chosen by child index, so these helpers depend on the order of the radio
        // buttons in the layout.
        mRgHost.getChildAt(1).performClick();
    }

    /**
     * 切换到第四个菜单页
     */
    public void setClickQuestion(){
        mRgHost.getChildAt(3).performClick();

    }

    /**
     * 切换到首页
     */
    public void setClickHome(){
        mRgHost.getChildAt(0).performClick();
    }

    /**
     * 返回首页Fragment
     *
     * @return
     */
    public HomePageFragment getHomeFragment() {
        return homeFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each time this activity comes to the front, it is recorded in RequestTask as the current
        // activity.
        RequestTask.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session closes when the screen
        // leaves the front.
        MobclickAgent.onPause(this);
    }
}
