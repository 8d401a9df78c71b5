/*
 * Settings screen that sends each row tap to a sub-screen, a cache clear, an update check or a
 * logout flow, all through one onClick. Cache clearing wipes the image loader caches and the file
 * cache on a background thread. Meanwhile a timer posts five ticks to mHandler, which moves the
 * progress dialog up 20 per tick and reports success after the fifth, so the shown progress is
 * timed rather than tied to the wipe. Logout runs showExitPUP, then exitReminderDialog, then
 * confirm. Confirm stops push and clears local login state, then either finishes at once when
 * offline or calls unBindBaiduChannel. Its response in unBindBaiduHandler starts requestLoginOut,
 * and the second response, with isLoginOutInter set, returns to the login screen or ends the
 * process.
 */
package com.pelvolix.mlds.business.setting.view;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.LoadCheckUpdata;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.dialog.ProgressDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置首页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = SettingActivity.class.getSimpleName();
    private View rootView;

    private MyDialog dialog; // 检查更新时的加载对话框
    /**
     * Shows the timed cache-clear progress, from 0 up to 100 in steps of 20.
     */
    private ProgressDialog proDialog;

    private RelativeLayout clear_cache_layout;
    private RelativeLayout feedback_layout;
    private RelativeLayout about_layout;
    private RelativeLayout updata_password_layout;
    private RelativeLayout check_updata_layout;
    private RelativeLayout Qr_code_layout;
    private Button setting_exit;

    private FileCache fileCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any click, so the clear thread started from onClick always has a cache
        // object to clear.
        fileCache = new FileCache(this);
        // The inflated view is kept because every row lookup and the exit popup anchor go through
        // rootView.
        rootView = InflaterUtils.inflater(this, R.layout.fragment_setting_pages);
        setContentView(rootView);
        initView();
    }

    private void initView() {
        // Both dialogs are created once here and reused on every later click.
        dialog = new MyDialog(this);
        proDialog = new ProgressDialog(this);
        clear_cache_layout = (RelativeLayout) rootView.findViewById(R.id.clear_cache_layout);
        feedback_layout = (RelativeLayout) rootView.findViewById(R.id.feedback_layout);
        about_layout = (RelativeLayout) rootView.findViewById(R.id.about_layout);
        updata_password_layout = (RelativeLayout) rootView.findViewById(R.id.updata_password_layout);
        check_updata_layout = (RelativeLayout) rootView.findViewById(R.id.check_updata_layout);
        Qr_code_layout = (RelativeLayout) rootView.findViewById(R.id.Qr_code_layout);
        setting_exit = (Button) rootView.findViewById(R.id.setting_exit);

        clear_cache_layout.setOnClickListener(this);
        feedback_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        check_updata_layout.setOnClickListener(this);
        Qr_code_layout.setOnClickListener(this);
        updata_password_layout.setOnClickListener(this);
        setting_exit.setOnClickListener(this);

        // Looked up on the activity rather than rootView, which works because setContentView has
        // already attached rootView.
        TitleView title = (TitleView) findViewById(R.id.title_bar_layout);
        title.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_setting));
    }

    @Override
    public void onClick(View v) {
        // Besides the setting rows, this also receives btn_sure and btn_cancel from the exit
        // popup, because showExitPUP registers this activity as their listener.
        switch (v.getId()) {
            case R.id.clear_cache_layout:
                // Progress and count are reset so that a repeated tap starts the animation again
                // from zero.
                proDialog.setProgress(0);
                proDialog.show();
                count = 0;
                // Timer(true) runs its task on a daemon thread, so the timer alone does not keep
                // the process alive.
                cleanTimer = new Timer(true);
                cleanTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Each tick raises count by one, from 1 up to 5. On the fifth tick the
                        // task and timer cancel themselves and clear their fields, but the message
                        // is still sent so the handler sees count equal to 5.
                        count++;
                        Message msg = new Message();
                        if (count >= 5) {
                            cleanTask.cancel();
                            cleanTimer.cancel();
                            cleanTask = null;
                            cleanTimer = null;
                        }
                        msg.what = 1001;
                        mHandler.sendMessage(msg);
                    }
                };
                // The first tick comes after 500 ms and then one every 500 ms, so the success
                // toast appears after about 2.5 seconds however long the wipe takes.
                cleanTimer.schedule(cleanTask, 500, 500);

                // 开始清除本地缓存
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // 清除图片的内存和磁盘缓存以及文件缓存
                        try {
                            // An exception from any of the three clears is only printed, and the
                            // timed progress still reaches 100 and reports success.
                            ZXYApplication.imageLoader.clearMemoryCache();
                            ZXYApplication.imageLoader.clearDiscCache();
                            fileCache.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.feedback_layout:
                ActivityUtils.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.about_layout:
                ActivityUtils.startActivity(this, AboutActivity.class);
                break;
            case R.id.updata_password_layout:
                ActivityUtils.startActivity(this, UpdataPasswordActivity.class);
                break;
            case R.id.check_updata_layout:
                // Without a network the check stops here with a toast, before the loading dialog
                // is shown.
                if (!PhoneUtils.isNetworkOk(SettingActivity.this)) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                } else {
                    // The dialog is shown before the thread starts, and mHandler cancels it when
                    // message 4097 or 4098 arrives.
                    dialog.show();
                    new Thread(new LoadCheckUpdata(SettingActivity.this, mHandler,
                            PreferencesDB.getInstance().getForceUpdate())).start();
                }
                break;
            case R.id.Qr_code_layout:
                ActivityUtils.startActivity(this, QrCodeActivity.class);
                break;
            case R.id.setting_exit:
                showExitPUP();
                break;
            case R.id.btn_sure:
                // The bottom popup is closed first, then the centered confirmation opens.
                exitPUP.dismiss();
                exitReminderDialog();
                break;
            case R.id.btn_cancel:
                exitPUP.dismiss();
                break;
            default:
                break;
        }
    }

    // 显示清除缓冲的效果
    private TimerTask cleanTask;
    private Timer cleanTimer;
    /**
     * Shared between the timer thread, which increments it, and mHandler on the main thread, which
     * reads it to set progress.
     */
    private int count = 0;
    /**
     * Created without a Looper argument while the activity is being built, so handleMessage runs
     * on the main thread and may touch the dialogs.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1001:
                    // For example, count 3 gives progress 60, and count 5 gives 100.
                    proDialog.setProgress(count * 20);
                    if (count >= 5) {
                        // 1002 is queued behind the current message, so the bar is set to 100
                        // before the toast and dismiss.
                        mHandler.sendEmptyMessage(1002);
                    }
                    break;
                case 1002: // 清除缓存结束
                    ToastUtils.show(SettingActivity.this,
                            ResourceUtils.getString(R.string.successful_removal));
                    try {
                        // The dismiss is wrapped so that an exception from it is only printed and
                        // does not escape the handler.
                        proDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 4097: // 新的版本更新对话框
                    // A new-version result only closes the loading dialog, while 4098 also shows
                    // the latest-version toast.
                    dialog.cancel();
                    break;
                case 4098: // 已经是最新的版本了
                    dialog.cancel();
                    ToastUtils.show(SettingActivity.this,
                            ResourceUtils.getString(R.string.latest_version));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Kept as a field so the btn_sure and btn_cancel branches of onClick can dismiss it. It is
     * replaced on each showExitPUP.
     */
    BottomPopupWindow exitPUP;

    /**
     * 显示用户退出页面
     */
    private void showExitPUP() {
        // A new popup is built on every tap of the exit button.
        exitPUP = new BottomPopupWindow(SettingActivity.this, R.layout.setting_exit_pup);
        exitPUP.showPopup(rootView);

        // The buttons are looked up in the popup's own content view, not in rootView.
        Button sureButton = (Button) exitPUP.getContentView().findViewById(R.id.btn_sure);
        Button cancelButton = (Button) exitPUP.getContentView().findViewById(R.id.btn_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // 退出登录的确认对话框
    private void exitReminderDialog() {
        final CenterPopupWindow pw = new CenterPopupWindow(this, true);
        pw.showPopup(pw.getContentView());

        pw.setContentLines(2);
        pw.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        pw.getContent().setText(ResourceUtils.getString(R.string.exit_login_not_receive_push_message));

        // 设置确定和取消的按钮，同时区分点击事件的类型
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    pw.dismiss();
                                                    try {
                                                        // Push shutdown and clearing notifications have
                                                        // their own try block, so a failure here does not
                                                        // skip the local logout steps below.
                                                        PushManager.stopWork(SettingActivity.this);
                                                        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                                        notificationMgr.cancelAll();
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    try {
                                                        // The push and auto-login flags and the avatar are
                                                        // cleared before any network call, so local logout
                                                        // happens even if the server calls never answer.
                                                        PreferencesDB.getInstance().setBaiduPush(false);
                                                        PreferencesDB.getInstance().setIsAutoLogin(false);
                                                        delHead();
                                                        if (PhoneUtils.isNetworkOk(SettingActivity.this)) {
                                                            unBindBaiduChannel();
                                                        } else {
                                                            // When offline, no server call is made. RESULT_OK is
                                                            // returned to the caller and this screen finishes.
                                                            setResult(RESULT_OK);
                                                            ActivityUtils.finishActivity(SettingActivity.this);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
        );
        pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   pw.dismiss();
                                               }
                                           }
        );
    }

    /**
     * Removes the cached avatar file head.jpg from the head path, and does nothing if the file is
     * absent.
     */
    private void delHead() {
        FileCache fileCache = new FileCache(this);
        String headPath = fileCache.getHeadPath("head.jpg");
        File file = new File(headPath);
        if (file.exists())
            file.delete();
    }

    /**
     * Sends the stored user id and channel id. The reply goes to unBindBaiduHandler while
     * isLoginOutInter is still false.
     */
    public void unBindBaiduChannel() {
        RequestTask.task(RequestTask.getUrl("user/unBindBaiduChannel"),
                RequestParams.getUnBaiduChannel(PreferencesDB.getInstance().getUserId(), PreferencesDB.getInstance().getChannelId()), unBindBaiduHandler);
    }

    /**
     * False while the unbind reply is pending. requestLoginOut sets it to true, so the shared
     * handler can tell the unbind reply from the logout reply.
     */
    private boolean isLoginOutInter;
    /**
     * This handler serves both requests. The first reply normally starts requestLoginOut, and the
     * second decides between re-login and exit.
     */
    public Handler unBindBaiduHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //参数错误
                    // Code 1 shows the load dialog with the not-logged-in hint only for the unbind
                    // reply. After logout it is ignored.
                    if (!isLoginOutInter) {
                        loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.mian_login_unlogin_hint));
                        loadDialog.loadDialogShow();
                    }
                    break;

                case 2: // 未读信息
                    break;

                case 3: // 退出后跳转到登录页重新登录
                    if (!isLoginOutInter) {
                        requestLoginOut();
                    } else {
                        loadDialog.loadDialogDismiss();
                        // The dialog text is restored to the loading message before leaving.
                        loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
                        try {
                            PreferencesDB.getInstance().setIsAutoLogin(false);
                            // Started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK. The isReLogin extra marks this as a return
                            // from logout.
                            Intent intent = new Intent(ZXYApplication.getContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isReLogin", true);
                            ZXYApplication.getContext().startActivity(intent);
                            ActivityUtils.finishActivity(SettingActivity.this);//销毁当前自己
                            // MainActivity is finished too, so only the login screen remains.
                            ActivityUtils.finishActivity(MainActivity.mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 5: // 不处理
                    break;

                // Any other code after the logout request finishes both screens and ends the
                // process with System.exit(0).
                default: // 其他情况：退出后结束应用
                    if (!isLoginOutInter) {
                        requestLoginOut();
                    } else {
                        loadDialog.loadDialogDismiss();
                        loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
                        ActivityUtils.finishActivity(SettingActivity.this);//销毁当前自己
                        ActivityUtils.finishActivity(MainActivity.mContext);
                        System.exit(0);
                    }
                    break;
            }
            // Returning true marks every message as handled by this callback.
            return true;
        }
    });

    //注销重新登录
    public void requestLoginOut() {
        // Set before the request is sent, so its reply takes the second branch of each case in
        // unBindBaiduHandler.
        isLoginOutInter = true;
        RequestTask.task(RequestTask.getUrl("user/loginOut"),
                RequestParams.getLoginOut(), unBindBaiduHandler);
    }
}
