/*
 * Puts a connectivity check in front of both sendRequest forms of BaseLoadRequestHandler and
 * routes accepted requests through TRequestTask.task with the inherited handler. When PhoneUtils
 * reports no network, a toast is shown and the method returns without starting a task, so the
 * handler receives nothing for that call.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.app.Activity;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class TBaseLoadRequestHandler extends BaseLoadRequestHandler{

	public TBaseLoadRequestHandler(Activity context, LoadRequesHandlerCallBack loadCallBack) {
		super(context, loadCallBack);
	}
	
	@Override
	public void sendRequest(String url, Map<String, Object> params) {
		// 检测网络状态
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		TRequestTask.task(url,params,handler);
	}
	
	@Override
	public void sendRequest(String url, Map<String, Object> params, Map<String, Object> resultParams) {
		// 检测网络状态
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// resultParams is stored only after the network check passes, so an offline call leaves
		// the previous resultParams in place; each call that gets through replaces them.
		this.resultParams = resultParams;
		TRequestTask.task(url,params,handler);
	}
}
