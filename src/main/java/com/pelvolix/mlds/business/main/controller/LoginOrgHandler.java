/*
 * Fetches the org config as soon as it is constructed, and spreads the parsed values into
 * PreferencesDB and the LitePal tables. Request progress reaches orgHandler as message codes: code
 * 1 shows the load dialog, code 3 carries the body to setOrg, and the failure codes clear the
 * update flag and show a toast. setOrg stores the type, the site address and the server keys,
 * shows any alert message, and then calls saveOrgDB. saveOrgDB replaces the site table and adds
 * the default org to login history if it is not there yet. The isUpdata flag is true only after a
 * parse finishes without an exception.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.bean.SitesBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录前加载机构配置（android-config.json）：机构类型、站点地址、二维码、服务端版本与更新信息、
 * 提示信息，并把站点存入数据库、把配置的默认机构记入历史登录机构。请求在构造时发出。
 */
public class LoginOrgHandler {

	/** 机构配置地址，与 MainController 加载的是同一个文件 */
	private static final String ORG_CONFIG_URL = "https://learning.example/app/android-config.json";

	/**
	 * The screen used for toasts and for the alert popup.
	 */
	private Activity context;
	private BaseLoadDialog loadDialog;

	/**
	 * Built with the looper of the constructing thread, which is the UI thread when an activity
	 * creates this. The dialog calls and toasts below therefore run there.
	 */
	Handler orgHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_load_config_txt));
				loadDialog.loadDialogShow();
				break;
			case 3:
				loadDialog.loadDialogDismiss();
				// msg.obj holds the response body as a String; the dialog is closed before parsing
				// starts.
				setOrg((String) msg.obj);
				break;
			case 4:
			case 7:
				loadDialog.loadDialogDismiss();
				// Clears the flag so nothing treats the config as freshly loaded after a failed
				// request.
				PreferencesDB.getInstance().setIsUpdata(false);
				ToastUtils.show(context, ResourceUtils.getString(R.string.mian_login_config_failure));
				break;
			case 8:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			case 5:
				// 首次请求已结束，此后网络恢复时 LoginActivity 可以重新请求
				LoginActivity.isFirstQuestConfig = false;
				break;
			}
			return true;
		}
	});

	public LoginOrgHandler(Activity context, BaseLoadDialog loadDialog) {
		this.context = context;
		this.loadDialog = loadDialog;
		if (PhoneUtils.isNetworkOk(context)) {
			// No request parameters are sent; all replies come back through orgHandler.
			RequestTask.sourceTask(ORG_CONFIG_URL, null, orgHandler);
		} else {
			// With no network there is no request, so this clears the flag at once, just as
			// message 5 would after a request.
			LoginActivity.isFirstQuestConfig = false;
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * 处理机构配置
	 */
	private void setOrg(String jsons) {
		if (StringUtils.isEmpty(jsons)) {
			// An empty body leaves every stored value and the update flag untouched, and shows no
			// toast.
			return;
		}
		try {
			// The type is stored first because the branch below reads it back from PreferencesDB.
			PreferencesDB.getInstance().setType(JsonUtils.getKeyResult(jsons, "type"));
			// An empty or missing sites array makes sites.get(0) throw below, which the catch
			// turns into the failure toast.
			List<SitesBean> sites = JsonUtils.parseToObjectList(JsonUtils.getKeyResult(jsons, "sites"), SitesBean.class);
			// 类型为a时站点地址是适配器地址，登录时再按机构取频道地址
			if (PreferencesDB.getInstance().getType().equals("a")) {
				PreferencesDB.getInstance().setAdapterUrl(sites.get(0).getMurl());
			} else {
				PreferencesDB.getInstance().setMlds(sites.get(0).getMurl());
			}
			// Runs before the remaining keys are stored, so the popup can appear even if a later
			// step throws.
			ShowAlertMsgPop.judgeAlertMsg(context, JsonUtils.getKeyResult(jsons, "alert_msg"));
			PreferencesDB.getInstance().setServerQrUrl(JsonUtils.getKeyResult(jsons, "qrurl"));
			PreferencesDB.getInstance().setServerVersion(JsonUtils.getKeyResult(jsons, "version"));
			PreferencesDB.getInstance().setServerDescription(JsonUtils.getKeyResult(jsons, "description"));
			PreferencesDB.getInstance().setServerDsite(JsonUtils.getKeyResult(jsons, "dsite"));
			PreferencesDB.getInstance().setServerDurl(JsonUtils.getKeyResult(jsons, "durl"));
			PreferencesDB.getInstance().setServerVDesc(JsonUtils.getKeyResult(jsons, "vdesc"));
			// Set before saveOrgDB and the force-update flag, so an exception in either of those
			// steps sends control to the catch, which sets the flag back to false.
			PreferencesDB.getInstance().setIsUpdata(true);
			saveOrgDB(JsonUtils.getKeyResult(jsons, "sites"));
			// Only "2", in any letter case, marks a forced update; a missing or different value
			// stores false.
			PreferencesDB.getInstance().setForceUpdate("2".equalsIgnoreCase(JsonUtils.getKeyResult(jsons, "reminderFlag")));
		} catch (Exception e) {
			e.printStackTrace();
			// Keys stored before the failure keep their new values; only the flag is reset.
			PreferencesDB.getInstance().setIsUpdata(false);
			ToastUtils.show(context, ResourceUtils.getString(R.string.mian_login_config_failure));
		}
	}

	/**
	 * 站点存入数据库，配置的默认机构（dsite）不在历史登录机构中时加入
	 */
	private void saveOrgDB(String sites) {
		// Parses the same sites text again, this time into LitePal rows.
		List<OrgBean> orgs = JsonUtils.parseToObjectList(sites, OrgBean.class);
		// Old rows are removed first, so afterwards the table holds exactly the current config's
		// sites, duplicates included.
		DataSupport.deleteAll(OrgBean.class);
		DataSupport.saveAll(orgs);
		// Looks up the configured default org (dsite) among the freshly saved sites by name.
		List<OrgBean> org = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite()).find(OrgBean.class);
		// A history row is added only when dsite names a saved site, that site has a non-empty
		// name, and history has no row with that name yet. For example, dsite "X" with site X
		// present and no "X" in history adds one row, and a second load finds it and adds nothing.
		if (!ListUtils.isEmpty(org) && !StringUtils.isEmpty(org.get(0).getName())
				&& ListUtils.isEmpty(DataSupport.where("name = ?", org.get(0).getName()).find(HistoryOrgBean.class))) {
			HistoryOrgBean historyOrgBean = new HistoryOrgBean();
			historyOrgBean.setName(org.get(0).getName());
			historyOrgBean.setMurl(org.get(0).getMurl());
			// The current time makes the new row the newest entry in history.
			historyOrgBean.setCreateTime(System.currentTimeMillis());
			historyOrgBean.save();
		}
	}
}
