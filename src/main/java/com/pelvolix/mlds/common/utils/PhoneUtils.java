/*
 * Reads device, SIM, network, screen, package and storage facts through Android system services,
 * and hands some install, uninstall and launch intents to the platform. Several getters (IMEI,
 * WLAN and Bluetooth MAC, model, vendor, screen width, height and density) first read a value
 * cached in PreferencesUtils. They query the system only when that value is missing, then write
 * the result back, so later calls keep returning the first value found. The three screen getters
 * share one static DisplayMetrics that each refills before reading. Storage sizes flow from a
 * StatFs through the block helpers to Formatter for display. Many getters log and return null, "",
 * "0", "unknown" or -1 when the context or a service is missing.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取手机本身参数值的工具类
 */
public class PhoneUtils {
    
    /**
     * Shared by getScreenWidth, getScreenHeight and getDensity; each call overwrites it through
     * getMetrics before reading the one field it needs.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    public static int getStatusBarHeight(Context context){
        // Looks up the framework dimension status_bar_height by name and converts it to pixels; an
        // id of 0 (not found) or any exception leaves the result at 0.
        int statusBarHeight = 0;
        try {
            //获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取手机的IMEI
     * 
     * @return
     */
    public static String getImei(Context context) {
        // A null context returns null before the cache is read.
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        String imei = null;
        try {
            // The IMEI is cached under phone_imei, and TelephonyManager is queried only when
            // StringUtils.isEmpty reports the cached value empty. Whatever getDeviceId returns,
            // even null, is written back. An exception is logged, and imei keeps whatever was
            // assigned before it.
            imei = PreferencesUtils.getString("phone_imei");
            if (StringUtils.isEmpty(imei)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                PreferencesUtils.putString("phone_imei", imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().d("getImei error!");
        }
        LogUtils.getLogger().d(" string imei = " + imei);
        return imei;
    }

    /**
     * 获取WLAN MAC
     * 
     * @param context
     * @return
     */
    public static String getWlanMac(Context context) {

        String mac = "";
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        // This uses the same cache-then-query pattern under phone_wlan_mac, but without a try
        // block. When WifiManager or WifiInfo is missing, the empty value read from preferences is
        // returned and nothing is cached.
        mac = PreferencesUtils.getString("phone_wlan_mac");
        if (StringUtils.isEmpty(mac)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null == wifi) {
                LogUtils.getLogger().e(" WifiManager is null ");
                return mac;
            }
            WifiInfo info = wifi.getConnectionInfo();
            if (null == info) {
                LogUtils.getLogger().e(" WifiInfo is null ");
                return mac;
            }
            mac = info.getMacAddress();
            PreferencesUtils.putString("phone_wlan_mac", mac);
        }
        LogUtils.getLogger().d(" string mac = " + mac);
        return mac;
    }

    /**
     * 方法名称：getBTMac 参数：@return 描述：获取蓝牙 MAC
     */
    public static String getBTMac(Context context) {
        String btMac = "";
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        // The cache key is phone_bt_mac. A device without a default Bluetooth adapter returns the
        // empty cached value and stores nothing.
        btMac = PreferencesUtils.getString("phone_bt_mac");
        if (StringUtils.isEmpty(btMac)) {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (null == ba) {
                LogUtils.getLogger().e(" BluetoothAdapter is null ");
                return btMac;
            }
            btMac = ba.getAddress();
            PreferencesUtils.putString("phone_bt_mac", btMac);
        }
        LogUtils.getLogger().d(" string BTMac = " + btMac);
        return btMac;

    }

    /**
     * 方法名称：getLocalIPAddress 参数：@return 描述：wlan ip
     */
    public static String getLocalIPAddress() {
        String localIPV4Address = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        localIPV4Address = inetAddress.getHostAddress().toString();
                        return localIPV4Address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 方法名称：getSimSerialNumber 参数：@return 描述：卡序列号
     */
    public static String getSimSerialNumber(Context context) {

        String sim_serial = null;
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        // Not cached: each call asks TelephonyManager again, and an exception is logged and leaves
        // sim_serial null.
        try {
            TelephonyManager gsm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == gsm) {
                LogUtils.getLogger().e(" TelephonyManager is null ");
                return null;
            }
            sim_serial = gsm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string simSerialNumber = " + sim_serial);
        return sim_serial;
    }

    /**
     * 返回手机SIM卡状态
     * 
     * @param context
     * @return
     */
    public static Integer getSimStatus(Context context) {
        // Boxed so that null can mean the state could not be read, distinct from any SIM_STATE_*
        // value returned by getSimState.
        Integer simStatus = null;
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        try {
            TelephonyManager gsm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == gsm) {
                LogUtils.getLogger().e(" TelephonyManager is null ");
                return null;
            }
            simStatus = gsm.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d("  Integer simStatus = " + simStatus);
        return simStatus;
    }

    /**
     * 方法名称：getPhoneNum 参数：@return 描述：手机号
     */
    public static String getPhoneNum(Context context) {

        String phone_num = null;
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        // Not cached; the number TelephonyManager reports is returned as is and may be null.
        try {
            TelephonyManager gsm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == gsm) {
                LogUtils.getLogger().e(" TelephonyManager is null ");
                return null;
            }
            phone_num = gsm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string phoneNum = " + phone_num);
        return phone_num;
    }

    /**
     * Returns the consumer friendly device name
     */
    public static String getOsModel(Context context) {
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        // Build.MODEL is cached under phone_model. The context is only checked for null and is not
        // otherwise used.
        String model = PreferencesUtils.getString("phone_model");
        if (StringUtils.isEmpty(model)) {
            model = android.os.Build.MODEL;
            PreferencesUtils.putString("phone_model", model);
        }
        LogUtils.getLogger().d(" string model = " + model);
        return model;
    }

    /**
     * 方法名称：getPhoneVendor 参数：@return 描述：手机制造商
     */
    public static String getPhoneVendor(Context context) {
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        // Build.MANUFACTURER is cached under phone_vendor, on the same pattern as getOsModel.
        String vendor = PreferencesUtils.getString("phone_vendor");
        if (StringUtils.isEmpty(vendor)) {
            vendor = android.os.Build.MANUFACTURER;
            PreferencesUtils.putString("phone_vendor", vendor);
        }
        LogUtils.getLogger().d(" string vendor = " + vendor);
        return vendor;
    }

    /**
     * 方法名称：getImsi 参数：@return 描述：卡签约者标识号
     */
    public static String getImsi(Context context) {
        String imsi = null;
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        TelephonyManager mTelephonyMgr = null;
        try {
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == mTelephonyMgr) {
                LogUtils.getLogger().e(" TelephonyManager is null ");
                return null;
            }
            // A blank subscriber id leaves imsi null. A null one makes trim() throw, which the
            // catch logs, so the result is again null.
            if (!mTelephonyMgr.getSubscriberId().trim().equals("")) {
                imsi = mTelephonyMgr.getSubscriberId().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string imsi = " + imsi);
        return imsi;
    }

    public static boolean isNetworkOk(Context context) {
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return false;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectMgr) {
            LogUtils.getLogger().e(" ConnectivityManager is null ");
            return false;
        }
        // Any active network counts, whatever its connection state; having no active network gives
        // false.
        NetworkInfo activeNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return true;
        }
        return false;
    }

    public static String getNetworkType(Context context) {
        String netType = "unknown";
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return "unknown";
        }
        // Both services are fetched up front, but the TelephonyManager null check only matters in
        // the non-WiFi branch.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (null == mNetworkInfo) {
            LogUtils.getLogger().e(" NetworkInfo is null ");
            return "unknown";
        }
        // An active network of type TYPE_WIFI reports "WIFI" without consulting the telephony
        // network type.
        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else {
            if (null == telephonyManager) {
                LogUtils.getLogger().e(" TelephonyManager is null ");
                return "unknown";
            }
            int networkType = telephonyManager.getNetworkType();
            // Mobile types not listed below, such as HSPA, HSUPA or HSPAP, fall to default and
            // keep the initial "unknown".
            switch (networkType) {
            // 联通2g
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                // 电信2g
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netType = "2G";
                break;
            // 联通3G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                // 电信3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netType = "3G";
                break;
            // 4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                netType = "4G";
                break;
            default:
                break;
            }
        }
        LogUtils.getLogger().d(" string networkType = " + netType);
        return netType;
    }

    /**
     * 方法名称：getReleaseVersion 参数：@return 描述：系统版本号（去除首尾空白）
     */
    public static String getReleaseVersion() {
        String SDKVersion = null;
        try {
            // This returns a trimmed copy of Build.VERSION.RELEASE, whereas getDeviceVersion
            // returns the same value untrimmed.
            SDKVersion = android.os.Build.VERSION.RELEASE.trim();
        } catch (Exception e) {
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string SDKVersion = " + SDKVersion);
        return SDKVersion;
    }
    
    /**
     * 方法名称：getSDKVersion 参数：@return 描述：Returns the user-visible SDK version of the framework; its possible
     * values are defined in Build.VERSION_CODES
     */
    public static int getSDKVersion() {
        int SDKVersion = 0;
        try {
            // The initial 0 is returned only if reading SDK_INT throws.
            SDKVersion = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string SDKVersion = " + SDKVersion);
        return SDKVersion;
    }

    /**
     * 方法名称：getDeviceVersion 参数：@return 描述：系统版本号
     */
    public static String getDeviceVersion() {
        String deviceversion = null;
        try {
            deviceversion = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        return deviceversion;
    }

    public static String getVersionCode(Context context) {
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        PackageManager manager = context.getPackageManager();
        try {
            // Reads this app's own package info with no flags and returns the integer versionCode
            // as a decimal string, so 12 becomes "12". It returns null when the package is not
            // found.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            return String.valueOf(versionCode);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        return null;
    }

    public static String getVersionName(Context context) {
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return null;
        }
        PackageManager manager = context.getPackageManager();
        try {
            // The lookup is the same as in getVersionCode, but versionName is returned directly.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            return versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        return null;
    }

    /**
     * 方法名称：getOperator 参数：@param context 参数：@return 描述：获取运营商1-电信，2-移动，3-联通
     */
    public static String getOperator(Context context) {
        String Operator = "0";
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return "0";
        }
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (null == telephonyManager) {
            LogUtils.getLogger().e(" TelephonyManager is null ");
            return "0";
        }
        String subscriberId = telephonyManager.getSubscriberId();
        if (null == subscriberId) {
            LogUtils.getLogger().e(" SubscriberId is null ");
            return "0";
        }
        // Maps the subscriber id by its five-digit prefix: 46000 or 46002 gives "2", 46001 gives
        // "3", and 46003 gives "1". Any other prefix, or a missing context, service or id, gives
        // "0". For example, an id starting 46001 returns "3".
        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
            Operator = "2";
        } else if (subscriberId.startsWith("46001")) {
            Operator = "3";
        } else if (subscriberId.startsWith("46003")) {
            Operator = "1";
        }
        LogUtils.getLogger().d(" string Operator = " + Operator);
        return Operator;
    }

    public static Integer getScreenWidth(Context activity) {
        if (null == activity) {
            LogUtils.getLogger().e(" Context is null ");
            return -1;
        }
        // The context must be an Activity, because it is cast to one to reach its WindowManager. A
        // stored width of null or -1 is treated as uncached; otherwise the first measured width is
        // returned on every later call.
        Integer screenWidth = PreferencesUtils.getInt("phone_screen_width");
        // 这里应该做屏幕翻转判断
        if (null == screenWidth || -1 == screenWidth) {
            ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            PreferencesUtils.putInt("phone_screen_width", screenWidth);
        }
        LogUtils.getLogger().d(" Integer screenWidth = " + screenWidth);
        return screenWidth;
    }

    public static Integer getScreenHeight(Context activity) {
        if (null == activity) {
            LogUtils.getLogger().e(" Context is null ");
            return -1;
        }
        // This follows the same scheme as getScreenWidth under phone_screen_height, refilling the
        // shared displayMetrics before reading heightPixels.
        Integer screenHeight = PreferencesUtils.getInt("phone_screen_height");
        // 这里应该做屏幕翻转判断
        
        
        if (null == screenHeight || -1 == screenHeight) {
            ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            PreferencesUtils.putInt("phone_screen_height", screenHeight);
        }
        LogUtils.getLogger().d(" Integer screenHeight = " + screenHeight);
        return screenHeight;
    }

    public static String getResolution(Context activity) {
        StringBuffer sb = new StringBuffer();
        // Joins the two getters with '*', so a width of 1080 and a height of 1920 give
        // "1080*1920". A null context yields "-1*-1", since both getters return -1.
        sb.append(getScreenWidth(activity) + "*");
        sb.append(getScreenHeight(activity));
        return sb.toString();
    }

    public static Float getDensity(Context context) {
        if (null == context) {
            LogUtils.getLogger().e(" Context is null ");
            return -1f;
        }
        // Here only -1f marks the density as uncached, and the measured value is stored under
        // phone_density. The context is again cast to Activity.
        Float density = PreferencesUtils.getFloat("phone_density");
        // 这里应该做屏幕翻转判断
        if (-1f == density) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
            PreferencesUtils.putFloat("phone_density", density);
        }
        LogUtils.getLogger().d(" Float density = " + density);
        return density;
    }

    /** * 判断是否有sd卡 */
    public static boolean isSDCardReady() {
        // Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    
    /** * 卸载程序 */
    public static void unstallApk(Context context, String packageName) {
        
        // An ACTION_DELETE intent on a package: URI asks the system to show its uninstall prompt
        // for that package.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstall = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(uninstall);
    }

    
    /** * 安装app */
    public static void installFile(final Context context, final File file) {
        try {
            // Blocks the calling thread for 500 ms before launching. An interrupt is printed and
            // the install still proceeds.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The APK MIME type routes this view intent to the package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开安装好的Apk
     */
    public static void startApk(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage gives null for a package that is absent or has no launcher
            // activity. The resulting failure from startActivity, like any other exception, is
            // logged as not installed.
            Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(mIntent);
        } catch (Exception e) {
            LogUtils.getLogger().d(" is not install ");
        }
    }

    /**
     * 获得本地路径
     * 
     * @param albumName
     * @param fileName
     * @return
     */
    public static String getLocalSavePath(Context context, String albumName, String fileName) {
        StringBuffer sb = new StringBuffer();
        // The base is the external storage root when it is mounted, otherwise the app's private
        // files directory. Each non-empty segment is appended after a separator, so album photos
        // and file a.jpg on mounted storage give <external root>/photos/a.jpg. Nothing is created
        // on disk.
        if (isSDCardReady()) {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()); // 获取根目录
        } else {
            sb.append(context.getFilesDir().getAbsolutePath());
        }
        if (!StringUtils.isEmpty(albumName)) {
            sb.append(File.separator + albumName);
        }
        if (!StringUtils.isEmpty(fileName)) {
            sb.append(File.separator + fileName);
        }
        return sb.toString();
    }

    /**
     * 获取某个目录下的内存容量情况
     * 
     * @param path
     * @return
     */
    public static String getAvaiableAtDirectory(Context context, String path) {
        File file = new File(path);
        boolean isExist = file.exists();

        // A missing path returns an empty string instead of reaching StatFs. An existing path
        // reports the free space of the file system that contains it.
        if (isExist) {
            return formatFileSize(context, getAvailable(getStatFs(path)));
        } else {
            return "";
        }
    }

    /**
     * 获取ROM总容量
     * 
     * @return
     */
    public static String getROMTotal(Context context) {
        // Measures the file system holding Environment.getRootDirectory().
        return formatFileSize(context, getTotal(getRomStatFs()));
    }

    /**
     * 获取ROM可用容量
     * 
     * @return
     */
    public static String getROMAvailable(Context context) {
        return formatFileSize(context, getAvailable(getRomStatFs()));
    }

    /**
     * 获取SD卡总容量
     * 
     * @return
     */

    public static String getSDTotal(Context context) {
        // Unmounted external storage gives "" rather than a size; getSDAvailable follows the same
        // rule.
        if (isSDCardReady()) {
            return formatFileSize(context, getTotal(getSDStatFs()));
        }

        return "";
    }

    /**
     * 获取SD可用容量
     * 
     * @return
     */
    public static String getSDAvailable(Context context) {
        if (isSDCardReady()) {
            return formatFileSize(context, getAvailable(getSDStatFs()));
        }

        return "";
    }

    public static String formatFileSize(Context context, long fileSize) {
        // Converts a byte count into a short human-readable size string, with units and formatting
        // chosen by Formatter for the context.
        return Formatter.formatFileSize(context, fileSize);
    }

    public static long getTotal(StatFs statFs) {
        // The helpers return long, so the product is computed in 64-bit arithmetic: 1,000,000
        // blocks of 4096 bytes give 4,096,000,000 bytes, which would overflow an int.
        return getBlockCount(statFs) * getBlockCellSize(statFs);
    }

    public static long getAvailable(StatFs statFs) {
        // Multiplies the blocks available to applications by the block size, so the result is in
        // bytes.
        return getAvailableBlocksCount(statFs) * getBlockCellSize(statFs);
    }

    public static long getAvailableBlocksCount(StatFs statFs) {
        
        return statFs.getAvailableBlocks();
    }

    public static long getBlockCellSize(StatFs statFs) {
        return statFs.getBlockSize();
    }

    public static long getBlockCount(StatFs statFs) {
        return statFs.getBlockCount();
    }

    public static StatFs getSDStatFs() {
        // Uses the external storage directory; getSDTotal and getSDAvailable check isSDCardReady
        // before calling this.
        return getStatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static StatFs getRomStatFs() {
        return getStatFs(Environment.getRootDirectory().getPath());
    }

    public static StatFs getStatFs(String path) {
        return new StatFs(path);
    }

    public static int getVirtualBarHeigh(Context context){
        int vh =0;
        WindowManager windowManager = null;
        try {
            // getRealMetrics is found and called through reflection to fill dm with the full
            // physical display size. Subtracting the height the display reports to apps leaves the
            // rows withheld from apps, so 1920 - 1794 = 126. Any failure, including a missing
            // method or a null context, returns 0.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

}
