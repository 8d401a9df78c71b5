package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WeChat SDK's link to WeChat, playing WeChat itself: it keeps the last request
 * sent (lastReq) and, as WeChat does, opens the app's ".wxapi.WXEntryActivity" with the answer;
 * handleIntent there hands a success SendMessageToWX.Resp to the app's IWXAPIEventHandler.onResp.
 */
public class WXApiImpl implements IWXAPI {
	private static final String EXTRA_TRANSACTION = "_wxapi_stand_in_transaction";
	private static final Map<String, BaseResp> pending = new HashMap<String, BaseResp>();
	public static BaseReq lastReq;

	private final Context context;
	private final String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		// The app id is ignored and true is always returned in this stub, unlike the WeChat SDK,
		// which registers the app id with the installed WeChat.
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		// Always true in this stub, unlike the WeChat SDK, which checks whether WeChat is
		// installed on the device.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		lastReq = req;
		String transaction = req.transaction == null ? String.valueOf(System.currentTimeMillis()) : req.transaction;
		ComponentName entry = findEntryActivity();
		if (entry == null) {
			return false;
		}
		synchronized (pending) {
			pending.put(transaction, new SendMessageToWX.Resp(BaseResp.ErrCode.ERR_OK, transaction));
		}
		Intent intent = new Intent().setComponent(entry).putExtra(EXTRA_TRANSACTION, transaction)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		String transaction = intent == null ? null : intent.getStringExtra(EXTRA_TRANSACTION);
		BaseResp resp;
		synchronized (pending) {
			resp = transaction == null ? null : pending.remove(transaction);
		}
		if (resp == null) {
			return false;
		}
		handler.onResp(resp);
		return true;
	}

	/** The app's activity whose name ends in ".wxapi.WXEntryActivity", where WeChat answers. */
	private ComponentName findEntryActivity() {
		try {
			ActivityInfo[] activities = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			if (activities != null) {
				for (ActivityInfo info : activities) {
					if (info.name.endsWith(".wxapi.WXEntryActivity")) {
						return new ComponentName(context.getPackageName(), info.name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
