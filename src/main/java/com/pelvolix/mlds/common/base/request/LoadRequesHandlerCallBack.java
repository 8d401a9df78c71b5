package com.pelvolix.mlds.common.base.request;

import java.util.Map;

/**
 * 请求成功回调：BaseLoadRequestHandler 在请求成功后调用
 */
public interface LoadRequesHandlerCallBack {

	/**
	 * @param resultParams 发请求时传入的回传参数（可能为null）
	 * @param result       服务器返回的data内容
	 */
	void onSuccess(Map<String, Object> resultParams, String result);
}
