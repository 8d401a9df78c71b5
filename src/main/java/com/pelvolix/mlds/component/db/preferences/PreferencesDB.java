/*
 * Wraps one key-value preference store behind typed getters and setters for login details,
 * list-refresh timestamps, update-server details, notice flags and push registration state. Every
 * method forwards to PreferencesUtils with a fixed key. Each read also supplies a fallback, which
 * is returned when that key was never written. The object holds no state of its own, so all
 * callers share what the store holds, and a value written through one setter is seen by every
 * later getter that uses the same key.
 */
package com.pelvolix.mlds.component.db.preferences;

import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class PreferencesDB {
	/**
	 * Marked volatile so that a thread seeing a non-null reference in the unsynchronized first
	 * check also sees the fully constructed object.
	 */
	private static volatile PreferencesDB instance;

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private PreferencesDB() {
	}

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops a second creation when two threads both passed the outer test before either
	 * took the lock.
	 */
	public static PreferencesDB getInstance() {
		// 对象实例化时与否判断（不使用同步代码块，instance不等于null时，直接返回对象，提高运行效率）
        if (instance == null) {
            //同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
            synchronized (PreferencesDB.class) {
                //未初始化，则初始instance变量
                if (instance == null) {
                    instance = new PreferencesDB();
                }
            }
        }
        return instance;
	}

	/**
	 * 存储用户密码
	 *
	 * @param content
	 */
	public void setUserPassword(String content) {
		// The key strings used here and below are what tie a value to its stored slot; renaming
		// one makes values saved earlier unreachable through the new key.
		PreferencesUtils.putString("password", content);
	}

	/**
	 * 获取用户密码
	 */
	public String getUserPassword() {
		// Returns an empty string when no password was ever stored.
		return PreferencesUtils.getString("password", "");
	}

	/*
	 * 存储用户名
	 */
	public void setLoginUserName(String loginName) {
		PreferencesUtils.putString("loginname", loginName);

	}

	/**
	 * 得到用户名
	 *
	 * @return 用户名
	 */
	public String getLoginUserName() {
		return PreferencesUtils.getString("loginname", "");
	}


	/**
	 * 存储最新课程加载的时间
	 *
	 * @param time
	 *            时间戳
	 */
	public void setCourseNewTime(long time) {
		PreferencesUtils.putLong("courseNewTime", time);
	}

	/**
	 * 获取最新课程加载的时间
	 */
	public long getCourseNewTime() {
		// Zero signals that no load time has been stored; every time getter below uses the same
		// fallback.
		return PreferencesUtils.getLong("courseNewTime", 0);
	}

	/**
	 * 存储热门课程加载的时间
	 *
	 * @param time
	 *            时间戳
	 */
	public void setCourseHotTime(long time) {
		PreferencesUtils.putLong("courseHotTime", time);
	}

	/**
	 * 获取热门课程加载的时间
	 */
	public long getCourseHotTime() {
		return PreferencesUtils.getLong("courseHotTime", 0);
	}

	/**
	 * 存储我的课程已开始的时间
	 *
	 * @param time
	 *            时间戳
	 */
	public void setMyCourseStudyTime(long time) {
		PreferencesUtils.putLong("studyTime", time);
	}

	/** 获取我的课程已开始的时间 */
	public long getMyCourseStudyTime() {
		return PreferencesUtils.getLong("studyTime", 0);
	}

	/**
	 * 存储我的课程已结束的时间
	 *
	 * @param time
	 *            时间戳
	 */
	public void setMyCourseStudyOverTime(long time) {
		PreferencesUtils.putLong("overStudyTime", time);
	}

	/** 获取我的课程已结束的时间 */
	public long getMyCourseStudyOverTime() {
		return PreferencesUtils.getLong("overStudyTime",
				0);
	}

	/**
	 * 存储课程目录加载的时间
	 *
	 * @param time
	 *            时间戳
	 */
	public void setCourseDirLoadTime(long time) {
		PreferencesUtils.putLong("dirTime", time);
	}

	/** 获取课程目录加载的时间 */
	public long getCourseDirLoadTime() {
		return PreferencesUtils.getLong("dirTime", 0);
	}

	/**
	 * 存储格言字符串
	 *
	 * @param maxim
	 *            格言
	 */
	public void setMaxim(String maxim) {
		PreferencesUtils.putString("maxim", maxim);
	}

	/** 获取格言字符串 */
	public String getMaxim() {
		return PreferencesUtils.getString("maxim", "");
	}

	/**
	 * 存储首页背景
	 *
	 * @param back
	 *            背景
	 */
	public void setHomeBackground(int back) {
		PreferencesUtils.putInt("homeBackground", back);
	}

	/** 获取首页背景 */
	public int getHomeBackground() {
		return PreferencesUtils.getInt("homeBackground", 0);
	}

	/** 未完成课程数 */
	public int getmy_unfinished_class_count() {
		return PreferencesUtils.getInt("my_unfinished_class_count", 0);
	}


	/**
	 * 存储最新APK的大小
	 *
	 * @param apkSize
	 *            apk大小
	 */
	public void setApkSize(int apkSize) {
		PreferencesUtils.putInt("apkSize", apkSize);
	}

	/** 获取最新APK的大小 */
	public int getApkSize() {
		// Falls back to -1 rather than 0, so a caller can tell a size that was never stored from a
		// stored size of zero.
		return PreferencesUtils.getInt("apkSize", -1);
	}

	/**
	 * 存储最新的APK的下载路径
	 *
	 * @param APKUrl
	 *            地址
	 */
	public void setAPKUrl(String APKUrl) {
		PreferencesUtils.putString("apkUrl", APKUrl);
	}

	/** 获取最新APK的下载路径 */
	public String getAPKUrl() {
		return PreferencesUtils.getString("apkUrl", "");
	}


	/**
	 * 存储未读消息的数量
	 *
	 * @param count
	 *            未读消息的数量
	 */
	public void setIsNewAswer(int count) {
		PreferencesUtils.putInt("isNewAnswer", count);
	}

	/** 获取存储未读消息的数量 */
	public int getIsNewAswer() {
		return PreferencesUtils.getInt("isNewAnswer", 0);
	}

	/**
	 * 存储我加载同学时的时间
	 *
	 * @param time
	 *            时间戳
	 */
	public void setLoadFriendTime(long time) {
		PreferencesUtils.putLong("friendTime", time);
	}

	/** 获取同学加载的时间 */
	public long getLoadFriendTime() {
		return PreferencesUtils.getLong("friendTime", 0);
	}

	/**
	 * 存储更新地址
	 *
	 * @param loadUrl
	 *            地址
	 */
	public void setLoadUrl(String loadUrl) {
		PreferencesUtils.putString("loadUrl", loadUrl);
	}

	/** 获取更新地址 */
	public String getLoadUrl() {
		return PreferencesUtils.getString("loadUrl", "");
	}

	/**
	 * 存储服务器更新时间
	 *
	 * @param serverUpdate
	 *            时间戳
	 */
	public void setServerUpdate(String serverUpdate) {
		// Stored under the generic key "date"; the neighbouring server fields also use short keys
		// ("version", "durl", "dsite", "description", "vdesc"), so any other code writing those
		// keys through PreferencesUtils shares these slots.
		PreferencesUtils.putString("date", serverUpdate);
	}

	/** 获取服务器更新时间 */
	public String getServerUpdate() {
		return PreferencesUtils.getString("date", "");
	}

	/**
	 * 存储服务器更新版本
	 *
	 * @param serverVersion
	 *            版本
	 */
	public void setServerVersion(String serverVersion) {
		PreferencesUtils.putString("version", serverVersion);
	}

	/** 获取服务器更新版本 */
	public String getServerVersion() {
		return PreferencesUtils.getString("version", "");
	}

	/**
	 * 存储服务器下载路径
	 *
	 * @param serverDurl
	 *            路径
	 */
	public void setServerDurl(String serverDurl) {
		PreferencesUtils.putString("durl", serverDurl);
	}

	/** 获取服务器下载路径 */
	public String getServerDurl() {
		return PreferencesUtils.getString("durl", "");
	}

	/**
	 * 存储服务器下载站点
	 *
	 * @param serverDsite
	 *            站点
	 */
	public void setServerDsite(String serverDsite) {
		PreferencesUtils.putString("dsite", serverDsite);
	}

	/** 获取服务器下载站点 */
	public String getServerDsite() {
		return PreferencesUtils.getString("dsite", "");
	}

	/**
	 * 存储服务器版本描述
	 *
	 * @param serverDescription
	 *            描述
	 */
	public void setServerDescription(String serverDescription) {
		PreferencesUtils.putString("description",
				serverDescription);
	}

	/** 获取服务器版本描述 */
	public String getServerDescription() {
		return PreferencesUtils.getString("description", "");
	}

	/**
	 * 存储服务器版本描述
	 *
	 * @param serverVDesc
	 *            描述
	 */
	public void setServerVDesc(String serverVDesc) {
		// Kept under "vdesc", apart from the "description" key used above, so the two descriptions
		// are independent values.
		PreferencesUtils.putString("vdesc", serverVDesc);
	}

	/** 获取服务器版本描述 */
	public String getServerVDesc() {
		return PreferencesUtils.getString("vdesc", "");
	}

	/**
	 * 存储提示信息
	 *
	 * @param alertMsg 信息
	 */
	public void setAlertMsg(String alertMsg) {
		PreferencesUtils.putString("alert_msg", alertMsg);
	}

	/** 获取提示信息 */
	public String getAlertMsg() {
		return PreferencesUtils.getString("alert_msg", "");
	}

	/**
	 * 存储是否不再显示提示信息
	 *
	 * @param noShowAlertMsg true or false
	 */
	public void setNotShowAlertMsg(boolean noShowAlertMsg) {
		PreferencesUtils.putBoolean("noshow_alert_msg", noShowAlertMsg);
	}

	/**
	 * 获取是否不再显示提示信息
	 *
	 */
	public boolean getNotShowAlertMsg() {
		// Reads false until setNotShowAlertMsg(true) has been stored.
		return PreferencesUtils.getBoolean("noshow_alert_msg", false);
	}

	/**
	 * 存储服务器机构平台使用标示
	 *
	 * @param type
	 *            标示
	 */
	public void setType(String type) {
		PreferencesUtils.putString("type", type);
	}

	/** 获取服务器机构平台使用标示 */
	public String getType() {
		// Unlike the other string getters, the fallback is "m", so a fresh store never yields an
		// empty type.
		return PreferencesUtils.getString("type", "m");
	}

	/**
	 * 存储服务器接口地址
	 *
	 * @param adapterUrl
	 *            接口地址
	 */
	public void setAdapterUrl(String adapterUrl) {
		PreferencesUtils.putString("adapterUrl", adapterUrl);
	}

	/** 获取服务器接口地址 */
	public String getApdaterUrl() {
		// Reads the same "adapterUrl" key that setAdapterUrl writes, despite the different
		// spelling of the method name.
		return PreferencesUtils.getString("adapterUrl", "");
	}

	/**
	 * 存储服务器频道地址
	 *
	 * @param mlds
	 *            频道地址
	 */
	public void setMlds(String mlds) {
		PreferencesUtils.putString("mlds", mlds);
	}

	/** 获取服务器频道地址 */
	public String getMlds() {
		// The stored value is fetched up to three times; when it is null or StringUtils.isEmpty
		// reports it empty, a fixed built-in channel address is returned instead, so this getter
		// never yields an empty result.
		if (PreferencesUtils.getString("mlds", "") == null
				|| StringUtils.isEmpty(PreferencesUtils.getString(
				"mlds", ""))) {
			return "http://mobile.example/zxy-mobile-new";

		} else {
			return PreferencesUtils.getString("mlds", "");

		}
	}

	/**
	 * 存储服务器二维码地址
	 *
	 * @param qrUrl
	 *            二维码地址
	 */
	public void setServerQrUrl(String qrUrl) {
		PreferencesUtils.putString("qrUrl", qrUrl);
	}

	/** 获取服务器二维码地址 */
	public String getServerQrUrl() {
		return PreferencesUtils.getString("qrUrl", "");
	}

	/** if is checkedUpdate */
	public void setIsUpdata(Boolean isUpdata) {
		PreferencesUtils.putBoolean("isUpdata", isUpdata);
	}

	public Boolean getIsUpdata() {
		// Boxes the primitive read into a Boolean; the fallback is false.
		return PreferencesUtils.getBoolean("isUpdata", false);
	}

	/** 设置自动登录 */
	public void setIsAutoLogin(Boolean autologin) {
		PreferencesUtils.putBoolean("isAutoLogin", autologin);
	}

	public Boolean getIsAutoLogin() {
		return PreferencesUtils.getBoolean("isAutoLogin", false);
	}

	/** 当前版本号 */
	public void setCurrentVesion(String version) {
		PreferencesUtils.putString("currentvesion", version);
	}

	public String getCurrentVesion() {
		// Returns the string "0" when no version has been stored, so a caller comparing versions
		// never gets an empty string.
		return PreferencesUtils.getString("currentvesion", "0");
	}

	/** isExitApp */
	public void setIsExitAPP(Boolean isExitApp) {
		PreferencesUtils.putBoolean("isExitApp", isExitApp);
	}

	public Boolean getIsExitApp() {
		return PreferencesUtils.getBoolean("isExitApp", false);
	}

	/**
	 * 百度推送，是否注册
	 *
	 */
	public void setBaiduPush(boolean bool) {
		PreferencesUtils.putBoolean("isBaidupushRegister", bool);
	}

	/**
	 * 百度推送，是否注册
	 *
	 */
	public boolean getBaiduPush() {
		return PreferencesUtils
				.getBoolean("isBaidupushRegister", false);
	}

	/**
	 * 是否是第一次启动APP
	 */
	public boolean getFirstOppen() {
		// Defaults to true, so the value reads true until setFirstOppen(false) has been stored.
		return PreferencesUtils.getBoolean("isFirstOppenApp", true);
	}

	public boolean setFirstOppen(boolean isFirst) {
		// Unlike the other setters, this one passes back the boolean that
		// PreferencesUtils.putBoolean returns.
		return PreferencesUtils.putBoolean("isFirstOppenApp", isFirst);
	}

	/**
	 * 获取百度推送的channelId
	 */
	public String getChannelId() {
		// Uses the one-argument getString, so the result for a missing key is whatever that
		// overload supplies rather than a fallback chosen here; getUserId below works the same
		// way.
		return PreferencesUtils.getString("channelId");
	}

	public void setChannelId(String channelId) {
		PreferencesUtils.putString("channelId", channelId);
	}

	/** 获取用户id */
	public String getUserId() {
		return PreferencesUtils.getString("userId");
	}

	public void setUserId(String userId) {
		PreferencesUtils.putString("userId", userId);
	}

	/** 是否强制升级 */
	public boolean getForceUpdate() {
		// Defaults to false, so no forced upgrade is reported until one has been stored.
		return PreferencesUtils.getBoolean("forceUpdate", false);
	}

	public void setForceUpdate(boolean force) {
		PreferencesUtils.putBoolean("forceUpdate", force);
	}

}
