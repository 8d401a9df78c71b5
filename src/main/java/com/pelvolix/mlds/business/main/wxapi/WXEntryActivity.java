/*
 * Receives the WeChat SDK callback: the incoming intent is handed to WeiXinControll.api, which
 * calls onResp, and the activity then closes.
 */
package com.pelvolix.mlds.business.main.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.controller.WeiXinControll;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * <p/>
 * 微信分享回调Activity
 *
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		WeiXinControll.api.handleIntent(getIntent(), this);
	}

	/**
	 * 回调结果
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Finishes on every response, whatever its result code.
		ActivityUtils.finishActivity(this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
