/*
 * Checks a remote update date when constructed and decides whether login must reload its
 * configuration. The constructor starts the request, and RequestTask reports back through messages
 * to the handler field. Those messages show the dialog, report errors and timeouts, or pass the
 * response to doUpgradeInfo. An unchanged date with the update flag still set ends by signalling
 * uiHandler. Otherwise the new date is saved and LoginOrgHandler takes over the dialog.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

public class LoginUpgradeHandler {

    private Activity context;
    private Handler uiHandler;
    private BaseLoadDialog loadDialog;
    /**
     * Built with the Callback constructor, so it binds to the looper of the thread that creates
     * this object, and every message is handled there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_load_config_txt));
                    loadDialog.loadDialogShow();
                    break;
                case 3: // 更新
                    doUpgradeInfo((String) msg.obj);
                    break;
                case 4: // 错误
                // Both failure codes clear the update flag and still send uiHandler an empty
                // message, so the caller is released just as for an unchanged date.
                case 7:    // 失败
                    loadDialog.loadDialogDismiss();
                    loadFailure();
                    if (uiHandler != null) {
                        uiHandler.obtainMessage().sendToTarget();
                    }
                    break;
                // A timeout only shows a toast and dismisses the dialog; unlike failures, it
                // neither clears the update flag nor signals uiHandler.
                case 8: // 请求超时
                    ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
                    loadDialog.loadDialogDismiss();
                    break;

            }
            return true;
        }
    });

    public LoginUpgradeHandler(Activity context, BaseLoadDialog loadDialog, Handler mHandler) {
        this.context = context;
        this.uiHandler = mHandler;
        this.loadDialog = loadDialog;
        // Field initializers run before the constructor body, so handler already exists when the
        // request is handed it here.
        sendRequest();
    }

    private void sendRequest() {
        if (PhoneUtils.isNetworkOk(context)) { // 判断网络是否通畅
            // 通过URL 获得升级的信息
            RequestTask.sourceTask("http://updates.example/app/update-date.json", null, handler);
        } else {
            // Without a network no request is sent, so the dialog is never shown and uiHandler is
            // never signalled.
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 处理升级的信息
     *
     * @param resultString
     */
    private void doUpgradeInfo(String resultString) {
        // An empty response does nothing, leaving the dialog and uiHandler as they were.
        if (!StringUtils.isEmpty(resultString)) {
            String date = JsonUtils.getKeyResult(resultString, "date");

            // A matching date counts only while the flag is true. For example, a stored date equal
            // to the fetched one still triggers a reload if an earlier failure cleared the flag.
            if (StringUtils.isEquals(PreferencesDB.getInstance().getServerUpdate(), date)
                    && PreferencesDB.getInstance().getIsUpdata()) {
                LogUtils.getLogger().d("--------->版本相同");
                if (null != uiHandler)
                    uiHandler.obtainMessage().sendToTarget();
                loadDialog.loadDialogDismiss();
            } else {
                LogUtils.getLogger().d("--------->加载版本成功");
                // The fetched date is stored before the reload starts, and the same dialog is
                // handed to LoginOrgHandler.
                PreferencesDB.getInstance().setServerUpdate(date);
                new LoginOrgHandler(context, loadDialog);
            }
        }
    }

    private void loadFailure() {
        // Clearing this flag makes the next comparison in doUpgradeInfo fail, forcing a reload
        // even when the date is unchanged.
        PreferencesDB.getInstance().setIsUpdata(false);
        ToastUtils.show(context, ResourceUtils.getString(R.string.mian_login_config_failure));
    }
}
