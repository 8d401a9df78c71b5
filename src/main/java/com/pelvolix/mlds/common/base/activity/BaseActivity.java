/*
 * Common base for the app's activities: on creation it locks portrait, drops the window title,
 * reads an optional title from the intent and builds a loading dialog. A static list holds live
 * instances, added in onCreate and removed in onDestroy. mActivity points at the most recently
 * created instance, and RequestTask.currentActivity at the most recently resumed one. onResume and
 * onPause report page start and end to MobclickAgent under one fixed page name.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity{
	public static final String TITLE_NAME = "titleShowName";
	public static List<Activity> activities = new ArrayList<Activity>();
	public static Activity mActivity;
	public BaseLoadDialog loadDialog;
	
	
	protected String titleShowName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and the no-title feature are requested before super.onCreate, since
		// requestWindowFeature must run before any content is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//屏幕竖屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		
		titleShowName = this.getIntent().getStringExtra(TITLE_NAME);
		createDialog();
		if( activities == null ) activities = new ArrayList<Activity>();
		// Inserting at index 0 keeps the list newest first, so index 0 is the most recently
		// created activity not yet destroyed.
		activities.add(0, this);
	}
	
	/**
	 * 设置状态栏颜色，api版本21之下调用无效
	 * @param color 当前状态栏颜色
	 */
	protected void setTranslucentStatus(@ColorRes int color){
		// Below API 21 nothing happens. On 21 and above, the translucent flags are cleared so the
		// window draws its own bar backgrounds, the layout extends under both bars, and the same
		// color is used for the status bar and the navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ResourceUtils.getColor(color));
			window.setNavigationBarColor(ResourceUtils.getColor(color));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		RequestTask.currentActivity = this;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 网络检测
	 */
	public void isNetworkOk(){
		if( !PhoneUtils.isNetworkOk(this) ){
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
	}
	
	/**
	 * 创建加载动画
	 */
	public void createDialog(){
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (activities != null && activities.contains(this)) {
				activities.remove(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得字符串资源
	 */
	public String preStr(int id) {
		return ResourceUtils.getString(id);
	}


}
