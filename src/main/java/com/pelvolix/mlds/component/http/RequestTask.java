/*
 * Turns the app's async HTTP calls into numbered Messages on the caller's Handler: 1 start, 2
 * progress, 3 success data, 4 failure, 5 finish, 6 cancel, 7 server-reported error, 8 socket
 * timeout. For JSON replies, every "id": key is renamed to "my_id": before parsing, and
 * JsonUtils.isRequestSuccess chooses between message 3 and message 7. In task and httpParams,
 * error codes 0504 and 0003 also register noLoginReceiver and send a broadcast limited to this
 * package. The receiver uses the static isNoLogin flag so that, while one re-login popup is
 * pending, further broadcasts are ignored; the popup is built on the static currentActivity. The
 * popup's button clears auto-login, opens the login screen, finishes the open activities and exits
 * the process.
 */
package com.pelvolix.mlds.component.http;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hqft.mlds.business.main.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.Header;

public class RequestTask {
	/**
	 * Shared by every request. sendBroadcastToLogin registers it again on each 0504 or 0003 reply,
	 * just before sending the intent it listens for.
	 */
	static BroadcastReceiver noLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast on this action without the "unLogin" extra is ignored.
			if ("unLogin".equals(intent.getStringExtra("unLogin"))) {
				// isNoLogin stops several failing requests from stacking popups: the first
				// broadcast sets it, and later ones are ignored until the popup's button resets
				// it.
				if (!isNoLogin) {
					isNoLogin = true;
					goLogin(intent.getStringExtra("message"));
				}

			}
		}
	};
	private static final String TAG = "RequestTask task";
	/**
	 * Set to true by the receiver. It goes back to false only in the dismiss callback of the
	 * re-login button.
	 */
	public static boolean isNoLogin = false;
	/**
	 * Only task's success path reads this. It receives the reply code for both success and error
	 * replies, after the handler messages are queued.
	 */
	public static BaseLoadRequestHandler.AfterRefreshUI afterRefreshUI;
	/**
	 * goLogin builds its popup on whatever activity this holds when the broadcast arrives, so
	 * callers keep it pointed at the foreground screen.
	 */
	public static Activity currentActivity;

	/**
	 * Joins the stored base and the path with exactly one slash; base "host" and path "api/x" give
	 * "host/api/x". A base ending in a slash would give a double slash.
	 */
	public static String getUrl(String pathUrl){
		StringBuffer url = new StringBuffer(PreferencesDB.getInstance().getMlds());
		url.append("/").append(pathUrl);
		return url.toString();
	}

	/**
	 * Same joining rule as getUrl, but starts from the second stored base address.
	 */
	public static String getAUrl(String pathUrl){
		StringBuffer url = new StringBuffer(PreferencesDB.getInstance().getApdaterUrl());
		url.append("/").append(pathUrl);
		return url.toString();
	}
	/**
	 *
	 * @param url
	 * @param params
	 * @param handler
	 * @param mesagWhat
	 *            - handler的方法msg
	 */
	public static void task(String url, Map<String, Object> params,
			final Handler handler, final Integer... mesagWhat) {
		// The what codes below are the contract with callers; httpParams, sourceTask and taskLogin
		// send the same numbers for the same events.
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				LogUtils.getLogger().i(TAG, "-------------->onFinish()");
				// Message 5 is queued after the success or failure handling, so callers can hide
				// progress whatever the outcome.
				handler.obtainMessage(5)
						.sendToTarget();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtils.getLogger().i(TAG, "-------------->onCancel()");
				handler.obtainMessage(6)
						.sendToTarget();
			}

			@Override
			public void onStart() {
				super.onStart();
				LogUtils.getLogger().i(TAG, "-------------->onStart()");
				handler.obtainMessage(1)
						.sendToTarget();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				LogUtils.getLogger().i(TAG, "-------------->onProgress()");
				handler.obtainMessage(2)
						.sendToTarget();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
				try {
					// This string is only logged; the parse below repeats the replace. The plain
					// text replace also renames matches in nested objects, e.g. {"id":7} becomes
					// {"my_id":7}.
					String json = new String(responseBody).replace("\"id\":","\"my_id\":");
					LogUtils.getLogger().i(TAG, json);
					JSONObject jsonObject = JSON
							.parseObject(new String(responseBody).replace("\"id\":","\"my_id\":"));
					if (JsonUtils.isRequestSuccess(jsonObject)) {
						// The extra values fill arg1 and arg2 only when they are nonzero.
						// task(u,p,h,10,20) sends arg1 10 and arg2 20, while (10) or (10,0) sends
						// arg1 10 and arg2 0. With no value, or a null or 0 first value, only the
						// data is sent and both args stay 0.
						if (mesagWhat.length > 0 && mesagWhat[0] != null && mesagWhat[0] !=0) {
							if (mesagWhat.length >1&& mesagWhat[1] != null && mesagWhat[1] !=0 ) {
								handler.obtainMessage(3,
										mesagWhat[0], mesagWhat[1], JsonUtils.getData(jsonObject)).sendToTarget();
							}else {
								handler.obtainMessage(3,
										mesagWhat[0],0, JsonUtils.getData(jsonObject)).sendToTarget();
							}
						}else {
							handler.obtainMessage(3,
									JsonUtils.getData(jsonObject)).sendToTarget();
						}
					} else {
						//互踢
						BaseJson baseJson = null;
						// For 0504 the handler gets a fresh BaseJson with an empty msg instead of
						// the server's body.
						if(jsonObject.getString("code").equals("0504")){
							baseJson = new BaseJson();
							baseJson.setMsg("");
							baseJson.setCode("0504");
							handler.obtainMessage(7,
									baseJson).sendToTarget();
						}else{
							// Any other error code is parsed from the raw body, where "id" is not
							// renamed, and sent as message 7.
							handler.obtainMessage(7,
									JsonUtils.parseToObjectBean(
											new String(responseBody), BaseJson.class)).sendToTarget();
						}
						// Code 0011 never triggers the broadcast. A first extra value of 9999 lets
						// a caller receive message 7 without the re-login popup, and
						// sendBroadcastToLogin itself acts only on 0504 and 0003.
						if(!jsonObject.getString("code").equals("0011")) {
							if(!(mesagWhat.length >0 && mesagWhat[0] != null && mesagWhat[0] == 9999))
								sendBroadcastToLogin(jsonObject.getString("code"), JsonUtils.getData(jsonObject), jsonObject.getString("msg"));
						}
					}
					// Not reached if parsing or a code lookup threw above.
					if(afterRefreshUI != null) {
						afterRefreshUI.refrshUI(jsonObject.getString("code"));
					}

				} catch (Exception e) {
					// A body that fails to parse yields neither message 3 nor message 7; the
					// caller then sees only message 5 from onFinish.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				LogUtils.getLogger().i(TAG, "-------------->onFailure()");
				LogUtils.getLogger().i(TAG, error.toString());
				// Timeouts get their own code, 8. Every other failure becomes 4, and neither
				// message carries the status code or the body.
				if (error instanceof SocketTimeoutException) {
					handler.obtainMessage(8)
							.sendToTarget();
				} else {
					handler.obtainMessage(4)
							.sendToTarget();
				}
			}
		});
	}

	/**
	 *  根据返回码发送广播，提示重新登录
	 * @param code
	 * @param data
	 * @param message
	 */
	private static void sendBroadcastToLogin(String code, String data, String message){
		// Stays empty only until one of the two handled codes sets it; any other code returns
		// before anything is registered or sent.
		String strMsg = "";
		if (code.equals("0504") ){
			//互踢
			String entrance = JsonUtils.getKeyResult(data, "client_type");
			String entranceTxt = "";
			// client_type "6" is shown as Android and every other value as IOS.
			if (entrance.equals("6"))
				entranceTxt = "Android";
			else
				entranceTxt = "IOS";
			// The text is hint1, the reply's time, hint2, the platform, then hint3, read from the
			// reply's data field.
			strMsg = ResourceUtils.getString(R.string.commont_relogin_dialog_hint1) +
					JsonUtils.getKeyResult(data, "time") + ResourceUtils.getString(R.string.commont_relogin_dialog_hint2)
					+ entranceTxt + ResourceUtils.getString(R.string.commont_relogin_dialog_hint3);

		}else if (code.equals("0003"))
			strMsg = ResourceUtils.getString(R.string.commont_relogin_dialog_hint4) ;
		else
			return;


		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On Android 13 and later a runtime receiver must declare whether it is exported; not
			// exported means only broadcasts from inside the app reach it.
			ZXYApplication
					.getContext()
					.registerReceiver(
							noLoginReceiver,
							new IntentFilter(
									"com.pelvolix.mlds.business.unlogin"),
							Context.RECEIVER_NOT_EXPORTED);
		} else {
			ZXYApplication
					.getContext()
					.registerReceiver(
							noLoginReceiver,
							new IntentFilter(
									"com.pelvolix.mlds.business.unlogin"));
		}
		// The receiver acts only when the "unLogin" extra equals "unLogin", and it reads the popup
		// text from "message".
		Intent intent = new Intent();
		intent.setAction("com.pelvolix.mlds.business.unlogin");
		// Setting the package keeps delivery inside this app, also on versions below Android 13
		// where the receiver is registered without a flag.
		intent.setPackage(ZXYApplication.getContext().getPackageName());
		intent.putExtra("unLogin", "unLogin");
		intent.putExtra("message", strMsg);
		// 发送广播
		ZXYApplication.getContext().sendBroadcast(intent);
	}

	/*
	 * 带文件httpParams通用请求方法
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void httpParams(String url, com.loopj.android.http.RequestParams params,
			final Handler handler) {
		// Same message codes as task, but there are no arg1/arg2 values, no 9999 opt-out and no
		// afterRefreshUI call.
		HttpUtils.httpParams(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				LogUtils.getLogger().i(TAG, "-------------->onFinish()");
				handler.obtainMessage(5)
						.sendToTarget();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtils.getLogger().i(TAG, "-------------->onCancel()");
				handler.obtainMessage(6)
						.sendToTarget();
			}

			@Override
			public void onStart() {
				super.onStart();
				LogUtils.getLogger().i(TAG, "-------------->onStart()");
				handler.obtainMessage(1)
						.sendToTarget();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Unlike the other methods, progress is not logged here.
				handler.obtainMessage(2)
						.sendToTarget();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
				try {
					LogUtils.getLogger().i(TAG,
							new String(responseBody).replace("\"id\":","\"my_id\":"));
					JSONObject jsonObject = JSON
							.parseObject(new String(responseBody).replace("\"id\":","\"my_id\":"));
					if (JsonUtils.isRequestSuccess(jsonObject)) {
						// The data is sent with arg1 and arg2 both 0.
						handler.obtainMessage(
								3,
								JsonUtils.getData(jsonObject)).sendToTarget();
					} else {
						//互踢
						BaseJson baseJson = null;
						if(jsonObject.getString("code").equals("0504")){
							baseJson = new BaseJson();
							baseJson.setMsg("");
							baseJson.setCode("0504");
							handler.obtainMessage(7,
									baseJson).sendToTarget();
						}else{
							handler.obtainMessage(7,
									JsonUtils.parseToObjectBean(
											new String(responseBody), BaseJson.class)).sendToTarget();
						}

						// Every code except 0011 is passed on; sendBroadcastToLogin then ignores
						// all but 0504 and 0003.
						if(!jsonObject.getString("code").equals("0011"))
							sendBroadcastToLogin(jsonObject.getString("code"), JsonUtils.getData(jsonObject), jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				LogUtils.getLogger().i(TAG, "-------------->onFailure()");
				LogUtils.getLogger().i(TAG, error.toString());
				if (error instanceof SocketTimeoutException) {
					handler.obtainMessage(8)
							.sendToTarget();
				} else {
					handler.obtainMessage(4)
							.sendToTarget();
				}
			}
		});
	}
	/**
	 * GET请求，结果以字符串返回
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void sourceTask(String url, Map<String, Object> params,
			final Handler handler) {
		// This GET path skips the id renaming, the success check and the login-code handling. The
		// whole body goes to the handler as text.
		HttpUtils.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				LogUtils.getLogger().i(TAG, "-------------->onFinish()");
				handler.obtainMessage(5)
						.sendToTarget();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtils.getLogger().i(TAG, "-------------->onCancel()");
				handler.obtainMessage(6)
						.sendToTarget();
			}

			@Override
			public void onStart() {
				super.onStart();
				LogUtils.getLogger().i(TAG, "-------------->onStart()");
				handler.obtainMessage(1)
						.sendToTarget();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				LogUtils.getLogger().i(TAG, "-------------->onProgress()");
				handler.obtainMessage(2)
						.sendToTarget();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
				try {
					LogUtils.getLogger().i(TAG,
							new String(responseBody));
					// obj is the full response text; callers parse it themselves.
					handler.obtainMessage(
							3,
							new String(responseBody)).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				LogUtils.getLogger().i(TAG, "-------------->onFailure()");
				LogUtils.getLogger().i(TAG, error.toString());
				// Timeouts are not told apart here; every failure is message 4.
				handler.obtainMessage(4)
						.sendToTarget();
			}
		});
	}

	/**
	 * Called from the receiver with the text built in sendBroadcastToLogin. Only the right button
	 * is wired, and exceptions while building the popup are printed and swallowed.
	 */
	private static void goLogin(String message) {

		try {
			final CenterPopupWindow gotoLoginWindow = new CenterPopupWindow(currentActivity, true, true);
			gotoLoginWindow.showPopup(gotoLoginWindow.getContentView());

			gotoLoginWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			gotoLoginWindow.getContent().setText(message);
			gotoLoginWindow.getRightBtn().setText(ResourceUtils.getString(R.string.re_login));

			gotoLoginWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Resetting isNoLogin in the dismiss callback lets a later login-code
					// broadcast show a new popup.
					gotoLoginWindow.dismiss(new CenterPopupWindow.DismissInter() {
						@Override
						public void dissmissControll() {
							isNoLogin = false;
						}
					});

					try {
						// Auto-login is cleared before the login screen starts with isReLogin set
						// to true.
						PreferencesDB.getInstance().setIsAutoLogin(false);
						Intent it = new Intent(ZXYApplication.getContext(), LoginActivity.class);
						// Android requires NEW_TASK when an activity is started from the
						// application context rather than from an activity.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("isReLogin", true);
						ZXYApplication.getContext().startActivity(it);
						// Each tracked activity is finished, and then the main screen, before the
						// process is ended.
						if (!ListUtils.isEmpty(BaseActivity.activities)) {
							for (Activity activity : BaseActivity.activities) {
								ActivityUtils.finishActivity(activity);
							}
						}
						ActivityUtils.finishActivity(MainActivity.mContext);
						// System.exit(0) ends the process, so every static field here, including
						// isNoLogin, starts fresh on the next launch.
						System.exit(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void taskLogin(String url,Map<String, Object> params,final Handler handler) {
		// A POST like task, but errors reach the handler only as message 7. No code triggers the
		// re-login broadcast or afterRefreshUI.
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				LogUtils.getLogger().i(TAG, "-------------->onFinish()");
				handler.obtainMessage(5).sendToTarget();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtils.getLogger().i(TAG, "-------------->onCancel()");
				handler.obtainMessage(6).sendToTarget();
			}

			@Override
			public void onStart() {
				super.onStart();
				LogUtils.getLogger().i(TAG, "-------------->onStart()");
				handler.obtainMessage(1).sendToTarget();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				LogUtils.getLogger().i(TAG, "-------------->onProgress()");
				handler.obtainMessage(2).sendToTarget();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
				try {
					String json = new String(responseBody).replace("\"id\":","\"my_id\":");
					LogUtils.getLogger().i(TAG, json);
					// Unlike task, the renamed text is parsed once and reused for both logging and
					// parsing.
					JSONObject jsonObject = JSON.parseObject(json);
					if (JsonUtils.isRequestSuccess(jsonObject)) {
						handler.obtainMessage(3,JsonUtils.getData(jsonObject)).sendToTarget();
					} else {
						// The error bean is parsed from the raw body, where "id" is not renamed.
						handler.obtainMessage(7,
								JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				LogUtils.getLogger().i(TAG, "-------------->onFailure()");
				LogUtils.getLogger().i(TAG, error.toString());
				if (error instanceof SocketTimeoutException) {
					handler.obtainMessage(8).sendToTarget();
				}else{
					handler.obtainMessage(4).sendToTarget();
				}
			}
		});
	}

	/**
	 * Passing null stops the code notifications from task.
	 */
	public static void setAfterRefreshUI(BaseLoadRequestHandler.AfterRefreshUI afterRefreshUI1) {
		afterRefreshUI = afterRefreshUI1;
	}
}
