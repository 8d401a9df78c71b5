/*
 * Application subclass that sets up shared static state when the process starts: skin resources
 * and package name, the image loader, the LitePal database, the version name, video playback, a
 * locale-change receiver and the project-config flag. Static getters load the login org, user id
 * and referer from the last stored UserBean on first need and cache them in static fields, so
 * later calls skip the database. The locale receiver closes tracked activities and ends the
 * process when the system language changes, unless isHideInternational is set. All static fields
 * are process-wide and are read by code that runs after onCreate.
 */
package com.pelvolix.mlds.business.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.gensee.common.GenseeConfig;
import com.pelvolix.mlds.business.main.controller.FragmentController;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.bean.project.ProjectConfigBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CrashHandler;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.HashMap;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class ZXYApplication extends LitePalApplication {

	/**
	 * Null until onCreate assigns it. initImageLoader reads it, so the assignment must come first.
	 */
	public static Context mContext;
	
	//跳过主题功能时获得的ImageLoader和基本配置信息
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;	//ImageLoader配置
	public static DisplayImageOptions circleOptions;		//圆形图片配置保存
	
	public static Resources skinResources; 		//轻客户端换肤 首页主题
	public static String skinPackageName; 		//轻客户端换肤 首页主题
	public static String org_name, user_id; 	//将基地、用户信息存起来，用于调用接口时的请求头信息
	public static String user_name2;
	public static boolean isRefresh;
	//轻客户端换肤 存储选择的图片路径
	public static HashMap<String, String> selectPathMap = new HashMap<String, String>();
	
	public static boolean isHideIndex; 			//是否隐藏首页
	public static boolean isHideShare; 			//是否隐藏登录页面的分享按钮
	public static boolean isHideCheckUpdate;	//是否隐藏稍后更新按钮，app包升级
	public static boolean isHideLoginOrg; 		//是否隐藏登录页面、扫一扫的基地地址
	public static boolean isHideFindPwdOrg; 	//是否隐藏找回密码页面的基地地址(由于登录时地址隐藏，所以找回密码应隐藏该地址)
	public static boolean isHideInternational;  //是否关闭国际化功能
	public static boolean isDefineAbout; 		//是否自定义关于页面，展示我们中地址的配置图片
	public static boolean isCanNotEditLoginOrg; 		//是否登录页面的基地地址不可编辑登录页面的基地地址，(如自定义基地后登录页面变成不可编辑状态)
	public static boolean isCanNotEditFindPwdOrg; //是否找回密码页面的基地地址可编辑
	public static boolean isOpenProjectConfig; 	//是否开启项目差异化配置功能
	
	/**
	 * An empty value means "not loaded yet", so the getter queries the database again.
	 */
	private static String referer = "";
	private static String referer2 = "";

    /**
     * Falls back to "1.0" when the package lookup fails.
     */
    public String localVersionName;
	
	public void onCreate() 
	{
		super.onCreate();
		GenseeConfig.thirdCertificationAuth = false;
        skinResources = getContext().getResources();//轻客户端换肤 首页主题
        skinPackageName = getContext().getPackageName();//轻客户端换肤 首页主题
        // Must be set before initImageLoader, which passes mContext to configImageLoader.
        mContext = this;
        initImageLoader();
        // Opens or creates the LitePal database before the findLast query at the end of onCreate.
        Connector.getDatabase(); // litepal

        //获取app版本号
        try {
            localVersionName= getPackageManager().getPackageInfo(getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            localVersionName="1.0";
            e.printStackTrace();
        }

        MobclickAgent.setDebugMode(true);

        // Initialisation errors are only logged, so startup continues without video support.
        try {
            Vitamio.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //广播监听手机语言切换
		registerReceiver(new LocaleChangeReceiver(), new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        //从数据库中获取是否开启差异化功能
        ProjectConfigBean projectConfigBean = DataSupport.findLast(ProjectConfigBean.class);
        // The flag only goes from false to true when a config row exists; nothing here resets it.
        if(projectConfigBean != null) {
            isOpenProjectConfig = true;
        }
	}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes in them can load.
        MultiDex.install(base);
    }

    /**
	 * 图片缓存地址
	 */
	@SuppressWarnings("deprecation")
	protected void initImageLoader() {
		// Initialises the shared singleton and sets the default display options; circleOptions is
		// not assigned here.
		imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderHelper.configImageLoader(mContext));
        options = ImageLoaderHelper.configDisplay();
    }
	
	
	/**
	 * 配置异常处理类
	 */
	@SuppressWarnings("unused")
	private void setCrashHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	/**
	 * If either cached value is empty, both are reloaded from the last UserBean. With no row,
	 * findLast yields null, the exception is logged and the old cached value (possibly null) is
	 * returned.
	 */
	public static String getLogin_Org(){
		if (StringUtils.isEmpty(org_name) || StringUtils.isEmpty(user_id)) {
			try {
				UserBean entity = DataSupport.findLast(UserBean.class);
				org_name = entity.getLogin_org();
				user_id = entity.getMy_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return org_name;
	}

	/**
	 * Uses the same refresh as getLogin_Org, so calling either one fills both cached fields.
	 */
	public static String getUserId_2(){
		if (StringUtils.isEmpty(org_name) || StringUtils.isEmpty(user_id)) {
			try {
				UserBean entity = DataSupport.findLast(UserBean.class);
				org_name = entity.getLogin_org();
				user_id = entity.getMy_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user_id;
	}
	
	/**
	 * Caches a complete header line. For example, a stored referer "abc" becomes
	 * "Referer:abc\r\n". Once non-empty, it is never re-read.
	 */
	public static String getReferer(){
		if (StringUtils.isEmpty(referer)) {
			try {
				UserBean entity = DataSupport.findLast(UserBean.class);
				String referer = entity.getReferer();
				ZXYApplication.referer = "Referer:"+referer+"\r\n";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ZXYApplication.referer;
	}

	/**
	 * The referer value alone (for a request header), e.g. "abc". It is cached on its own.
	 */
	public static String getReferer2(){
		// If the stored referer is null or empty, the cache stays empty and the next call queries
		// again.
		if (StringUtils.isEmpty(referer2)) {
			try {
				UserBean entity = DataSupport.findLast(UserBean.class);
				String referer = entity.getReferer();
				ZXYApplication.referer2 = referer;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ZXYApplication.referer2;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /**
     * 广播接收手机语言变化
     */
	public class LocaleChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		    //开启了国际化功能才走
			if (isHideInternational) {
				return;
			}

			if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
				try {
					// Drops the static controller so a new one is built on the next start.
					FragmentController.instance = null;
					//由于切换语言时可能未解压成功，所以删除已解压的资源，让重新解压
					File file = new File(GlobalConstants.saveDocCarchFileDir());
					// Deletes the extracted resources so they are unpacked again after restart.
					if(file.exists()) FileUtils.deleteFile(file);
					
					//将login页的退出登录变成不必在上传退出请求
					PreferencesDB.getInstance().setIsExitAPP(true);
					
					//将activity栈中的除了MainActivity之外的页面都关闭掉(由于close也是activity，前面依然在走到onResume，所以最后将MainActivity也关闭了，重新打开)
					//这里要判空
					if(!ListUtils.isEmpty(BaseActivity.activities)) {
						// Finishes each activity tracked by BaseActivity. MainActivity is then
						// finished separately below.
						for (Activity activity : BaseActivity.activities) {
		    				ActivityUtils.finishActivity(activity);
		    			}
	    			}
					
					ActivityUtils.finishActivity(MainActivity.mContext);
					
					// Ends the process. An exception earlier in the block is only logged, and the
					// app keeps running.
					System.exit(0);//自动关闭程序
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
}
