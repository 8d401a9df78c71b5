/*
 * Startup screen that loads the project configuration and then sends the user on to the guide,
 * login or main screen. sendOrgRequest fetches the remote config when the network is up, or falls
 * back to the cached copy after a one-second timer. Either path ends in requestSuccessContrl,
 * which posts 0 or 1 to handler to pick the next screen. A deep link carrying tid and oid can take
 * over first: it either opens login directly, setting shareLoginStarted so the config path stops
 * routing, or auto-logs in through loginHandler with the last stored credentials.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.ProjectCofigController;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

@SuppressLint("HandlerLeak")
public class StartActivity extends BaseActivity implements DSInappDataListener ,LoadRequesHandlerCallBack{

	private BaseLoadDialog loadDialog;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Written on the main thread, but also read from the Timer thread through
	 * requestSuccessContrl, hence volatile.
	 */
	private volatile boolean shareLoginStarted = false;

	/**
	 * Handles the config request reply: 3 carries the payload text, while 7, 4 and 8 all fall back
	 * to the locally cached config.
	 */
	Handler orgHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Caches the new payload first, then parses it; if either step throws, startup
				// still continues through requestSuccessContrl.
				try {
					ProjectCofigController.updateLocalConfig(StartActivity.this, (String) msg.obj);
					// 设置本地配置信息
					ProjectCofigController.priseAndSaveProjectCofig((String) msg.obj);
					requestSuccessContrl();
				} catch (Exception e) {
					e.printStackTrace();
					// 设置配置信息
					requestSuccessContrl();
				}
				break;
			case 7:
				//使用本地缓存配置信息
				ProjectCofigController.priseAndSaveProjectCofig(ProjectCofigController.getLocalConfig(StartActivity.this));
				requestSuccessContrl();
				break;
			case 4:
				//使用本地缓存配置信息
				ProjectCofigController.priseAndSaveProjectCofig(ProjectCofigController.getLocalConfig(StartActivity.this));
				requestSuccessContrl();
				break;
			case 8:
				//设置本地缓存的配置信息
				ProjectCofigController.priseAndSaveProjectCofig(ProjectCofigController.getLocalConfig(StartActivity.this));
				requestSuccessContrl();
				break;
			default:
				break;
			}
			return true;
		}});

	/**
	 * Bound to the main looper, so navigation runs on the UI thread even when requestSuccessContrl
	 * is called from the Timer thread; 0 means a returning user and 1 a first open.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 0:
				//非首次打开
				if(!PreferencesDB.getInstance().getIsAutoLogin()){
					ActivityUtils.startActivityWithData(StartActivity.this, LoginActivity.class, getIntent().getData());
					ActivityUtils.finishActivity(StartActivity.this);
				}else{
					ActivityUtils.startActivityWithData(StartActivity.this, MainActivity.class, getIntent().getData());
					ActivityUtils.finishActivity(StartActivity.this);
				}
				break;
			case 1:
				// On a first open, the first-open flag is cleared only on this branch, which skips
				// the guide; the guide branch leaves it set.
				if(ZXYApplication.isHideIndex){
					ActivityUtils.startActivityWithData(StartActivity.this, LoginActivity.class, getIntent().getData());
					PreferencesDB.getInstance().setFirstOppen(false);//因为默认是true，所以载入一个判断时候首次打开
					ActivityUtils.finishActivity(StartActivity.this);
				}else{
					//这里跳的是引导页面
					ActivityUtils.startActivityWithData(StartActivity.this, GuideActivity.class, getIntent().getData());
					ActivityUtils.finishActivity(StartActivity.this); 
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//隐藏actionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置半透明导航栏
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_start);
		
		requestHandle = new BaseLoadRequestHandler(this, this);
		loadDialog =  new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		//设置配置信息
		sendOrgRequest();
		
		initShareTurn();
	}

	private void initShareTurn() {
		Uri data = getIntent().getData();
		if(data!=null){
			String tid= data.getQueryParameter("tid");
			String courseid = data.getQueryParameter("oid");
			String copid = data.getQueryParameter("cid");
			// Static copies are overwritten on every intent that has data; a parameter absent from
			// the URI leaves null here.
			share_type = tid;
			share_id = courseid;
			share_copid = copid;
			// Only a link with both tid and oid changes the flow; cid alone is just stored.
			if(!StringUtils.isEmpty(tid)&&!StringUtils.isEmpty(courseid)){
				goToActivityForType(tid, courseid);
			}

		}
	}

	private void sendOrgRequest(){
	    String url = "https://app.example/app/android-config.json";
		if(!PhoneUtils.isNetworkOk(StartActivity.this)){
			ToastUtils.show(StartActivity.this,ResourceUtils.getString(R.string.common_network_wrong));  
			// No network: a toast is shown and the cached config is used instead.
			requestLocalContrl();
		}else{
			//请求服务器配置信息
			RequestTask.sourceTask(url,null, orgHandler);
		}
	}

	public void requestLocalContrl(){
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			public void run() {
				//使用本地缓存配置信息
				ProjectCofigController.priseAndSaveProjectCofig(ProjectCofigController.getLocalConfig(StartActivity.this));
				requestSuccessContrl();
			}
		};
		// Runs once after 1000 ms on the Timer's own thread, not the UI thread.
		timer.schedule(task, 1000);
	}

	public void requestSuccessContrl(){
        // The config is applied even when a share login has already taken over, so later screens
        // see it.
        ProjectCofigController.setProjectConfig();
			if(shareLoginStarted){
				return;
			}
			if(PreferencesDB.getInstance().getFirstOppen()){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(0);
			}
	}

	/**
	 * Auto-login reply handler: 1 shows the load dialog, 7 and 4 dismiss it, and 3 stores the
	 * returned user.
	 */
	Handler loginHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				break;
			case 3:
				UserBean bean = JsonUtils.parseToObjectBean((String) msg.obj,UserBean.class);
				// Org, login name and password are copied from the last stored row before
				// deleteAll wipes the table, leaving one saved user.
				bean.setLogin_org(DataSupport.findLast(UserBean.class).getLogin_org());
				bean.setLogin_name(DataSupport.findLast(UserBean.class).getLogin_name());
				bean.setPassword(DataSupport.findLast(UserBean.class).getPassword());
				DataSupport.deleteAll(UserBean.class);
				Log.d("logincon","login3");

				// Completes skin fields lacking ".apk": for example "host/skin" becomes
				// "host/skin/android.apk" and "blue" becomes "blue.apk".
				if(bean.getSkin_url() !=null && !bean.getSkin_url().contains(".apk")){
					bean.setSkin_url(bean.getSkin_url()+"/android.apk");
				}
				if(bean.getSkin_name() !=null && !bean.getSkin_name().contains(".apk")){
					bean.setSkin_name(bean.getSkin_name()+".apk");
				}

				//未读消息数量
				bean.getUnread_count();
				bean.save();
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onStart() {
		super.onStart();
		// Registers this activity as the in-app data listener on each start; it is paired with
		// DeepShare.onStop in onStop.
		DeepShare.init(this, "YOUR_DEEPSHARE_APP_ID", this);
	}
	@Override
	public void onInappDataReturned(JSONObject dataFromDeepshare) {
		try {
			// A null or empty payload returns early; a missing or non-JSON "data" value raises
			// JSONException, which is caught and printed.
			if(dataFromDeepshare == null || dataFromDeepshare.length() == 0) return;
			new JSONObject(dataFromDeepshare.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void goToActivityForType(String tid,String courseid) {
		// Without auto-login, login opens with the link's id and type, and the flag stops the
		// config path from launching a second screen.
		if(!PreferencesDB.getInstance().getIsAutoLogin()){
			Map<String,Object> hm = new HashMap<String,Object>();
			hm.put("id", courseid);
			hm.put("type", tid);
			shareLoginStarted = true;
			ActivityUtils.startActivity(StartActivity.this, LoginActivity.class,hm);
			ActivityUtils.finishActivity(StartActivity.this);
		}else{
			// With auto-login, shareLoginStarted stays false, so the normal config routing still
			// runs alongside the login request.
			requestLogin();
		}
	}

	public void requestLogin(){
		// Credentials come from the most recently saved UserBean row.
		String org=DataSupport.findLast(UserBean.class).getLogin_org();
		String name=DataSupport.findLast(UserBean.class).getLogin_name();
		String pwd=DataSupport.findLast(UserBean.class).getPassword();
		String deviceModel = "";
		String deviceOsVersion ="";
		try{
			deviceModel = android.os.Build.MODEL;
			deviceOsVersion = android.os.Build.VERSION.RELEASE;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(PhoneUtils.isNetworkOk(StartActivity.this)){
			//自动登录
			RequestTask.task(RequestTask.getUrl("user/login"),RequestParams.get_LOGIN(org,name,pwd,deviceModel,deviceOsVersion), loginHandler);
		}else{
			// Offline, only a toast is shown, and no login is attempted.
			ToastUtils.show(StartActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	public static String share_type="";
	public static String share_id="";
	public static String share_copid="";

	@Override
	public void onSuccess(Map<String, Object> result, String message) {

	}
	@Override
	public void onFailed(String err) {

	}
	@Override
	public void onNewIntent(Intent intent){
		 // Replaces the stored intent so getIntent in handler and initShareTurn read the new link.
		 setIntent(intent);
		 initShareTurn();
	}
	public void onStop(){
		super.onStop();
		DeepShare.onStop();
	}
}
