/*
 * Runs the login flow as soon as an instance is constructed. For account type "a", it first looks
 * up the organisation's site address through mldsHandler and stores it as the Mlds preference,
 * then logs in. Other types log in directly. Login replies arrive at loginHandler. On success,
 * loginSuccess stores the user and records the organisation in history. It then opens MainActivity
 * and finishes the current activity. Both handlers share the loading dialog and the message codes
 * 1 (show loading), 3 (success), 4, 7 and 8 (failure, with 7 carrying a BaseJson message).
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 登录业务处理类
 *
 */
public class LoginHandler {

	private BaseLoadDialog loadDialog;
	private LoginParams loginParams;
	/**
	 * This must be an Activity, because loginSuccess reads its launch intent and finishes it.
	 */
	private Activity context;

	public LoginHandler(Activity context, BaseLoadDialog loadDialog, LoginParams loginParams) {
		this.context = context;
		this.loginParams = loginParams;
		this.loadDialog = loadDialog;
		LogUtils.getLogger().d("--->机构==" + loginParams.toString());
		// The dialog is created before the request starts, because both handlers show and dismiss
		// it.
		this.loadDialog.createLoadDialog(context);
		startRequest();
	}

	/**
	 * 启动登录请求，类型为"a"时先获取机构的站点地址，再进行登录
	 */
	private void startRequest() {
		// The organisation is checked here as well as in verifyLogin, because the site-address
		// lookup itself needs it.
		if (PreferencesDB.getInstance().getType().equals("a")) {
			if (PhoneUtils.isNetworkOk(context)) {
				if (StringUtils.isEmpty(loginParams.getOrg())) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.login_verify_empy_org));
				} else {
					RequestTask.task(RequestTask.getAUrl("user/loadSiteAddr"), RequestParams.get_LOGIN_MLDS(loginParams.getOrg()), mldsHandler, 9999);
				}
			} else {
				ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			}
		} else {
			requestLogin();
		}
	}

	Handler mldsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;

			case 3:// 请求成功
				loadDialog.loadDialogDismiss();

				try {
					// A failed parse is only printed. Login then proceeds with whatever site
					// address was stored before.
					PreferencesDB.getInstance().setMlds(JsonUtils.getKeyResult((String) msg.obj, "siteAddr"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 开始验证用户信息
				requestLogin();
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				// A failed lookup ends the flow, and no login request is made.
				ToastUtils.show(context, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));// 获取失败
				break;
			case 7:

				loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});
	Handler loginHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;

			case 3:// 请求成功
				// The loading dialog stays open until loginSuccess has stored the user.
				loginSuccess((String) msg.obj);
				break;
			case 4:
				// Unlike the site lookup, a failure here closes the dialog without a message.
				loadDialog.loadDialogDismiss();
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});

	/**
	 * 开始请求登录
	 *
	 */
	private void requestLogin() {
		if (verifyLogin()) {
			// The push flag is cleared even when sendRequest returns early for lack of network.
			sendRequest(RequestParams.get_LOGIN(loginParams.getOrg(), loginParams.getName(), loginParams.getPwd(), loginParams.getModel(), loginParams.getRelease()));
			PreferencesDB.getInstance().setBaiduPush(false);
		}
	}

	private void sendRequest(Map<String, Object> params) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		// The sending method is chosen by the type of the host activity.
		if (context instanceof LoginActivity) {
			RequestTask.taskLogin(RequestTask.getUrl("user/login"), params, loginHandler);
		} else {
			RequestTask.task(RequestTask.getUrl("user/login"), params, loginHandler);
		}

	}

	// 验证登录
	private boolean verifyLogin() {
		// Organisation, name and password are checked in that order. The first empty one shows its
		// own message and stops the login.
		if (!StringUtils.isEmpty(loginParams.getOrg()) && loginParams.getOrg().length() > 0) {
		} else {
			ToastUtils.show(context, ResourceUtils.getString(R.string.login_verify_empy_org));
			return false;
		}
		if (!StringUtils.isEmpty(loginParams.getName()) && loginParams.getName().length() > 0) {
		} else {
			ToastUtils.show(context, ResourceUtils.getString(R.string.login_verify_empy_user_name));
			return false;
		}
		if (!StringUtils.isEmpty(loginParams.getPwd()) && loginParams.getPwd().length() > 0) {
		} else {
			ToastUtils.show(context, ResourceUtils.getString(R.string.login_verify_empy_pwd));
			return false;
		}
		return true;
	}

	// 登陆成功
	private void loginSuccess(String jsonObject) {
		// An empty reply returns at once, skipping every step below.
		if (StringUtils.isEmpty(jsonObject))
			return;
		UserBean bean = JsonUtils.parseToObjectBean(jsonObject, UserBean.class);

		bean.setLogin_org(loginParams.getOrg());
		bean.setLogin_name(loginParams.getName());
		bean.setPassword(loginParams.getPwd());
		Log.d("logincon", "login1");

		// A skin URL "…/skin" becomes "…/skin/android.apk", and a skin name "blue" becomes
		// "blue.apk". Values that already contain ".apk" are left unchanged.
		if (bean.getSkin_url() != null && !bean.getSkin_url().contains(".apk")) {
			bean.setSkin_url(bean.getSkin_url() + "/android.apk");
		}
		if (bean.getSkin_name() != null && !bean.getSkin_name().contains(".apk")) {
			bean.setSkin_name(bean.getSkin_name() + ".apk");
		}

		// All rows are deleted first, so only the latest logged-in user is stored.
		DataSupport.deleteAll(UserBean.class);
		bean.save();

		// These static fields expose the logged-in identity to the rest of the app.
		ZXYApplication.org_name = bean.getLogin_org();
		ZXYApplication.user_id = bean.getMy_id();
		ZXYApplication.user_name2 = bean.getLogin_name();

		loadDialog.loadDialogDismiss();
		saveHistoryLogOrg();
		// The data URI of the intent that opened this activity is forwarded to MainActivity.
		ActivityUtils.startActivityWithData(context, MainActivity.class, context.getIntent().getData());
		ActivityUtils.finishActivity(context);

	}

	// 保存历史登录机构
	private void saveHistoryLogOrg() {
		// 查询SqlLite中是否有该条记录，如果有，则更新该记录的登陆时间，没有则添加一条数据
		List<HistoryOrgBean> hitoryLogOrgs = DataSupport.where("name =? ", loginParams.getOrg()).find(HistoryOrgBean.class);
		// Rows are matched by organisation name. A new row takes the site address currently in
		// preferences, which the type "a" flow has just set.
		if (ListUtils.isEmpty(hitoryLogOrgs)) {
			HistoryOrgBean historyLogOrgBean = new HistoryOrgBean();
			if (StringUtils.isEmpty(loginParams.getOrg())) {
				// 机构名称为空
			} else {
				historyLogOrgBean.setName(loginParams.getOrg());
				historyLogOrgBean.setMurl(PreferencesDB.getInstance().getMlds());
				historyLogOrgBean.setCreateTime(System.currentTimeMillis());
				boolean save = historyLogOrgBean.save();
				LogUtils.getLogger().d("保存历史登录机构成功------>" + save);
			}
		} else {
			HistoryOrgBean bean = hitoryLogOrgs.get(0);
			bean.setCreateTime(System.currentTimeMillis());
			// Only the first matching row has its time refreshed, and the update is applied by its
			// id.
			bean.update(bean.getId());
		}
	}

}
