/*
 * Wraps network requests for an activity. Each send method checks connectivity, toasting and
 * returning when offline, then passes the url, the parameters and the shared handler to a request
 * task. Messages arriving on that handler drive one loading dialog and the toasts, and on success
 * they pass the stored resultParams and the response string to the callback. The flags
 * connShowDialog, noNeedLoading and isCallBack, set before a request, decide whether the dialog is
 * shown or kept open and whether the callback fires.
 */
package com.pelvolix.mlds.common.base.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.TRequestTask;

import java.util.Map;

public class BaseLoadRequestHandler {
	protected Activity context;
	private LoadRequesHandlerCallBack callBack;
	public BaseLoadDialog loadDialog;
	
	/**
	 * 传递回调参数
	 */
	protected Map<String, Object> resultParams;

	/**
	 * 是否需要显示请求中的dialog
	 */
	private boolean connShowDialog = false;

	/** 是否包含handler的回调 是 true 否 false */
	private boolean isCallBack = true;

	/**
	 * 网络请求有数据回来时的处理handler
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		// Handler() binds to the looper of the thread that builds this object, so construct it on
		// the UI thread, since every case touches the dialog or shows toasts.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 请求开始
				//noNeedLoading 默认值为false，false为需要loading状态  true  为不需要loading状态
				if (!noNeedLoading) {
					loadDialog.loadDialogShow();
				}
				break;

			case 3: // 成功
				// 如果设置了显示，则在成功则不关闭请求框
				if (connShowDialog == false) {
					loadDialog.loadDialogDismiss();
				}
				 // 成功
				if (isCallBack) {
					// msg.obj must be the response String here; resultParams is whatever the last
					// send call stored, possibly null.
					callBack.onSuccess(resultParams, (String) msg.obj);
				}
	
				break;

			case 8: // 超时
				ToastUtils.show(context, ResourceUtils
						.getString(R.string.request_timeout_error));
				// Timeout and unknown error always dismiss the dialog, whatever connShowDialog
				// says.
				loadDialog.loadDialogDismiss();
				break;

			// Codes 5 and 6 only close the dialog, and only when connShowDialog is false, with no
			// toast and no callback.
			case 5:
			case 6:
				// 如果设置了显示，则不关闭请求框
				if (connShowDialog == false) {
					loadDialog.loadDialogDismiss();
				}
				break;

			case 7: // 显示返回的错误信息
				// msg.obj must be a BaseJson here; an empty message falls back to the
				// unknown-error text.
				BaseJson msgBean = (BaseJson) msg.obj;
				if (StringUtils.isEmpty(msgBean.getMsg())) {
					ToastUtils.show(context, ResourceUtils
							.getString(R.string.request_unknown_error));
				} else {
					ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				}
				loadDialog.loadDialogDismiss();
				break;

			case 4: // 未知错误
				loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ResourceUtils
						.getString(R.string.request_unknown_error));
				break;

			default:
				break;
			}

		};
	};

	/**
	 * RequestTask刷新ui回调接口，子类使用
	 */
	public interface AfterRefreshUI {
		public void refrshUI(Object... params);
	}

	/**
	 * RequestTask刷新ui接口，子类使用
	 */
	private AfterRefreshUI afterRefreshUI;

	
	/**
	 * @param context
	 *            所在的activity
	 * @param callBack
	 *            传递回调，监听回调的发生
	 */
	public BaseLoadRequestHandler(Activity context, LoadRequesHandlerCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
		// loadDialog has no initializer, so this check always passes and each handler gets its own
		// dialog.
		if (loadDialog == null) {
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog(context);
		}
	}
	
	/**
	 * 测试接口
	 * 
	 * @param url
	 * @param params
	 */
	public void TsendRequest(String url, Map<String, Object> params) {
		// When offline the toast is the only feedback: nothing is sent to the handler, so the
		// dialog never shows.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils
					.getString(R.string.common_network_wrong));
			return;
		}

		// 刷新视图回调
		if (afterRefreshUI != null) {
			RequestTask.setAfterRefreshUI(afterRefreshUI);
		}

		TRequestTask.task(url, params, handler);

	}


	/**
	 * @param url
	 *            接口地址
	 * @param params
	 *            map参数
	 */
	public void sendRequest(String url, Map<String, Object> params) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils
					.getString(R.string.common_network_wrong));
			return;
		}

		// 刷新视图回调
		if (afterRefreshUI != null) {
			RequestTask.setAfterRefreshUI(afterRefreshUI);
		}

		// This overload leaves resultParams unchanged, so onSuccess receives the map from an
		// earlier three-argument call.
		RequestTask.task(url, params, handler);

	}

	/**
	 * @param url
	 *            接口地址
	 * @param params
	 *            map参数
	 * @param resultParams
	 *            传递参数
	 */
	public void sendRequest(String url, Map<String, Object> params,
			Map<String, Object> resultParams) {

		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils
					.getString(R.string.common_network_wrong));
			return;
		}

		// Stored before dispatch so it is in place when the success message arrives; this overload
		// does not register afterRefreshUI.
		this.resultParams = resultParams;

		RequestTask.task(url, params, handler);

	}

	/**
	 * @param url
	 *            接口地址
	 * @param params
	 *            RequestParams参数
	 * @param resultParams
	 *            传递参数
	 */
	public void sendRequest(String url, RequestParams params,
			Map<String, Object> resultParams) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils
					.getString(R.string.common_network_wrong));
			return;
		}
		this.resultParams = resultParams;

		RequestTask.httpParams(url, params, handler);

	}

	/**
	 * 设置是否显示请求中的状态框 true 显示请求中 false 提示关闭
	 * 
	 * @param isShow
	 */
	public void setConnShowDialog(boolean isShow) {
		this.connShowDialog = isShow;
	}

	/**
	 * 是否显示loading 如果为true;则请求成功时不隐藏loading true 不隐藏 默认值为false
	 * 
	 * @return
	 */
	public boolean isConnShowDialog() {
		return connShowDialog;
	}

	/**
	 * 移除回调接口 true 有回调 false 无回调 默认 有回调
	 * 
	 * @param isCall
	 */
	public void removeHandler(boolean isCall) {
		// false stops only the onSuccess call; dismissing and error toasts still happen.
		this.isCallBack = isCall;
	}

	
	//noNeedLoading 默认值为false，false为需要loading状态  true  为不需要loading状态
	private boolean noNeedLoading;
	
	
	/**
	 * true skips showing the dialog at request start, while later codes still call dismiss.
	 */
	public void setNoNeedLoading(boolean noNeedLoading) {
		this.noNeedLoading = noNeedLoading;
	}

	public void setAfterRefreshUI(AfterRefreshUI afterRefreshUI) {
		this.afterRefreshUI = afterRefreshUI;
	}
}
