/*
 * Checks for an app update and reports the result through Android handlers. run compares the
 * server version stored in preferences with the application's local version name. When the server
 * is newer, it builds a CheckUpdataBean from the stored server fields and posts it as message
 * 4097; otherwise it posts 4098. upgradeHandler passes either code on to afterHandler and shows
 * the update dialog for 4097. run itself always sends afterHandler a 4099 carrying the boolean
 * result.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.CheckUpdataBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.service.UpdataService;

public class LoadCheckUpdata implements Runnable {

	private Context mContext;
	private CenterPopupWindow updateApp; // 更新提示框

	private Handler afterHandler;
	/**
	 * When true, the dialog uses CenterPopupWindow's three-argument form and gets no ignore
	 * button.
	 */
	private boolean forceUpdate = false;

	public LoadCheckUpdata(Context context, Handler afterHandler, boolean forceUpdate) {
		mContext = context;
		this.afterHandler = afterHandler;
		this.forceUpdate = forceUpdate;
	}

	/**
	 * This handler is created as a field, so it binds to the Looper of the thread that constructs
	 * the object. The dialog is shown on that thread even when run executes somewhere else.
	 */
	Handler upgradeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				// afterHandler is notified before the dialog is built. Because dialog errors are
				// caught and printed, the notification is never lost to them.
				if (afterHandler != null) {
					Message after_msg = new Message();
					after_msg.what = 4097;
					afterHandler.sendMessage(after_msg);
				}
				try {
					showUpdataDialog((CheckUpdataBean) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4098:
				if (afterHandler != null) {
					Message after_msg = new Message();
					after_msg.what = 4098;
					afterHandler.sendMessage(after_msg);
				}
				break;
			}
			return true;
		}
	});

	@Override
	public void run() {
		// Both values are plain strings. If either one has no nonzero digit, the result counts as
		// no update.
		boolean isNewVersion = new CheckForUpdates().checkApkVersion(PreferencesDB.getInstance().getServerVersion(), ((ZXYApplication) mContext.getApplicationContext()).localVersionName);
		if (isNewVersion) {
			CheckUpdataBean updataBean = new CheckUpdataBean();
			updataBean.setVersion(PreferencesDB.getInstance().getServerVersion());
			updataBean.setUrl(PreferencesDB.getInstance().getServerDurl());
			updataBean.setDescription(PreferencesDB.getInstance().getServerDescription());
			// The download URL is also saved as the APK URL before any dialog can appear.
			PreferencesDB.getInstance().setAPKUrl(PreferencesDB.getInstance().getServerDurl());
			Message msg = new Message();
			msg.obj = updataBean;
			msg.what = 4097;
			upgradeHandler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 4098;
			upgradeHandler.sendMessage(msg);
		}
		// This is sent directly, while 4097 and 4098 pass through upgradeHandler first.
		// afterHandler can therefore receive 4099 before the forwarded code.
		if (afterHandler != null) {
			Message after_msg = new Message();
			after_msg.what = 4099;
			after_msg.obj = isNewVersion;
			afterHandler.sendMessage(after_msg);
		}
	}

	/**
	 * 版本更新提示框
	 */
	public void showUpdataDialog(CheckUpdataBean server_version_entity) {

		if (forceUpdate) {
			updateApp = new CenterPopupWindow(mContext, true, true);
		} else {
			updateApp = new CenterPopupWindow(mContext, true);
		}
		updateApp.showPopup(updateApp.getContentView());
		updateApp.getTitle().setText(ResourceUtils.getString(R.string.common_app_new_version) + server_version_entity.getVersion());

		// An empty description hides the content view entirely.
		if (StringUtils.isEmpty(server_version_entity.getDescription())) {
			updateApp.getContent().setVisibility(View.GONE);
		} else {
			updateApp.getContent().setVisibility(View.VISIBLE);
			updateApp.getContent().setPadding(DisplayUtils.dip2px(mContext, 10), DisplayUtils.dip2px(mContext, 5), DisplayUtils.dip2px(mContext, 10), DisplayUtils.dip2px(mContext, 5));
			// Each full-width semicolon becomes a line break, so a description "A；B" shows A and B
			// on two lines.
			updateApp.getContent().setText(server_version_entity.getDescription().replaceAll("；", "\n"));
		}
		updateApp.getContent().setGravity(Gravity.LEFT);
		updateApp.getRightBtn().setText(ResourceUtils.getString(R.string.common_app_new_version_update));

		// Only a non-forced update gets a labelled ignore button that dismisses the dialog. In
		// forced mode, the left button is not configured here.
		if (!forceUpdate) {
			updateApp.getLeftBtn().setText(ResourceUtils.getString(R.string.common_app_new_version_ignore));
			updateApp.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateApp.dismiss();
				}
			});
		}
		updateApp.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The service is started with an empty intent, so nothing is passed to it
				// directly.
				Intent intent = new Intent();
				intent.setClass(mContext, UpdataService.class);
				mContext.startService(intent);
				updateApp.dismiss();
			}
		});
		updateApp.getTitle().setVisibility(View.VISIBLE);
	}

}
