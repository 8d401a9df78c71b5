/*
 * Runs section downloads for offline courses as a started and bound Android service built on
 * MultiDownloadService. onStartCommand or nextDownload writes download into a section's down_state
 * and starts a thread that creates or reuses an OfflineDownloader, kept in a map keyed by org,
 * user and child id. Downloader messages arrive on mHandler, which reposts them through EventBus
 * as Intents with a state extra; a finish message calls nextDownload for the same course, so
 * waiting sections run one after another. A connectivity receiver sets every downloader's pause
 * style on network loss or return, and the binder lets controllers look up, stop, delete or
 * advance downloads.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.component.download.back.MultiDownloadService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class OfflineDownloadService extends MultiDownloadService {
    public static final String TAG = "CourseDownloadService";

    /**
     * Action set on every status Intent posted to EventBus; subscribers read the state extra to
     * tell download, finish, pause and startdown apart.
     */
    public final static String DOWNLOAD_RECEIVER = "com.pelvolix.mlds.business.cach.CourseDownloadService.stopDownload";
    private NetState receiver;
    /**
     * Keys join org, user id and section child_id with underscores, e.g. orgA_u1_c9; entries are
     * added in startDownload and removed only by deleteDownload.
     */
    private Map<String, OfflineDownloader> downloaders = new HashMap<String, OfflineDownloader>();
    private MyBinder mBinder = new MyBinder();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Each recognized code copies the message Bundle into an Intent and adds a state
            // extra; any other code is ignored.
            switch (msg.what) {
                case 69906: {// 下载中
                    Intent intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    Bundle bundle = msg.getData();
                    intent.putExtras(bundle);
                    intent.putExtra("state", "download");
                    toSendBroadcase(intent);
                    break;
                }
                case 69907: {// 下载完成
                    Bundle bundle = msg.getData();
                    Intent intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    intent.putExtras(bundle);
                    intent.putExtra("state", "finish");
                    Log.i("此处操作：", "发送下载完毕广播...");
                    toSendBroadcase(intent);
                    // Only a finish looks up the next waiting section of the same course, using
                    // the current login org and user with the bundle's course_id.
                    if (bundle != null) {//查询是否有需要下载的文件
                        String course_id = bundle.getString("course_id");
                        nextDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id);
                    }
                    break;
                }
                case 69908: {// 下载暂停
                    Intent intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    Bundle bundle = msg.getData();
                    intent.putExtras(bundle);
                    intent.putExtra("state", "pause");
                    Log.i("此处操作：", "发送暂停下载广播...");
                    toSendBroadcase(intent);
                    break;
                }
                case 69905: {// 即将开始
                    Intent intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    Bundle bundle = msg.getData();
                    intent.putExtras(bundle);
                    intent.putExtra("state", "startdown");
                    Log.i("此处操作：", "发送开始下载广播...");
                    toSendBroadcase(intent);
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 注册网络状态变化的监听
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() executed");
        receiver = new NetState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * 把传入的小节标记为正在下载，并在新线程中启动它的下载任务
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        Log.d(TAG + "地址", this.toString());
        // Nothing is started when the intent is null.
        if (intent != null) {
            OfflineCourseSectionBean sectionBean = (OfflineCourseSectionBean) intent.getSerializableExtra("downBean");
            // The state is written before the thread starts, so the database shows the section as
            // downloading at once, before startDownload runs.
            changeDownloadState(sectionBean.getChild_id(), "download");//立马更改当前状态为正在下载
            Log.i("即将下载的课程 id 和文件 id 是：", sectionBean.getCourse_id() + "------" + sectionBean.getChild_id());
            new Thread(new StartDownload(sectionBean)).start();//这里是与并发相关的
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始启动一个线程下载
     */
    private synchronized void startDownload(OfflineCourseSectionBean sectionBean) {
        // The method is synchronized, so two threads starting the same section cannot both create
        // a downloader for one key.
        String key = ZXYApplication.getLogin_Org() + "_" + sectionBean.getUser_id() + "_" + sectionBean.getChild_id();
        OfflineDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new OfflineDownloader(this, sectionBean, mHandler);
            downloaders.put(key, downloader);
        }
        // A downloader already running for this key makes the call a no-op, so repeated start
        // requests do not launch a second download.
        if (downloader.isdownloading())
            return;
        // 这里会检查最新数据库保存的信息。然后执行开始下载
        downloader.getDownloaderInfors();
        downloader.download();
    }


    /**
     * 停止该下载
     */
    private void stopDownload(String orgName, String user_id, String downfile_id,
                              String state) {
        // The database state is updated even when no downloader exists for the key, so a section
        // that never started still gets the new state.
        changeDownloadState(downfile_id, state);
        String key = orgName + "_" + user_id + "_" + downfile_id;
        OfflineDownloader downloader = downloaders.get(key);
        if (downloader == null)
            return;
        downloader.getChildBean().setDown_state(state);//这里影响到后面，判断暂停的状态
        // Pause is requested only when the downloader is running.
        if (downloader.isdownloading())
            downloader.pause();
    }

    /**
     * Synchronized, so posts from different threads go out one at a time.
     */
    private synchronized void toSendBroadcase(Intent intent) {
        EventBus.getDefault().post(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client receives the same MyBinder, which works on this service's map and
        // private methods.
        return mBinder;
    }

    /**
     * Exposes the service through OfflineDownloadServiceIBinder; the controller casts the IBinder
     * it receives straight to that interface.
     */
    private class MyBinder extends Binder implements OfflineDownloadServiceIBinder {

        @Override
        public OfflineDownloader getDownloader(String orgname, String user_id,
                                               String child_id) {
            String key = orgname + "_" + user_id + "_" + child_id;
            return downloaders.get(key);
        }

        @Override
        public void stopDownload(String orgName, String user_id,
                                 String downfile_id, String state) {
            OfflineDownloadService.this.stopDownload(orgName, user_id,
                    downfile_id, state);
        }

        @Override
        public void deleteDownload(String orgname, String user_id, String child_id) {
            // Pauses a running download and drops its map entry, so a later start for the same key
            // builds a new downloader; the database is left to the caller.
            String key = orgname + "_" + user_id + "_" + child_id;
            OfflineDownloader downloader = getDownloader(orgname, user_id,
                    child_id);
            if (downloader == null) {
                return;
            } else {
                /**
                 * 停止正在进行的下载，并从下载任务表中移除该任务
                 */
                if (downloader.isdownloading())
                    downloader.pause();
                downloaders.remove(key);
            }
        }

        @Override
        public void nextDownload(String orgName, String user_id, String course_id) {
            OfflineDownloadService.this.nextDownload(orgName, user_id, course_id);
        }
    }

    /**
     * 查询该课程是否还有课程没有下载完，开始下一个下载
     */
    private void nextDownload(String orgName, String user_id, String course_id) {
        Log.i("正在查询课程是否有文件需要下载…… 课程id是：", course_id);
        // Only sections of type mp4, mp3, p or epub in state waitting qualify; no order is given,
        // so the first row the query returns is chosen.
        List<OfflineCourseSectionBean> sectionBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and (type = ? or type = ? or type = ? or type = ?) and down_state = ? ", orgName, user_id, course_id, "mp4", "mp3", "p", "epub", "waitting").find(OfflineCourseSectionBean.class);
        // One section is started per call; its finish message calls back here, so the rest of the
        // course follows one at a time.
        if (sectionBeans != null && sectionBeans.size() > 0) {
            OfflineCourseSectionBean sectionBean = sectionBeans.get(0);
            changeDownloadState(sectionBean.getChild_id(), "download");//立马更改当前状态为正在下载
            Log.i("即将下载的课程 id 和文件 id 是：", course_id + "------" + sectionBean.getChild_id());
            new Thread(new StartDownload(sectionBean)).start();//这里是与并发相关的
            Log.i("下载结果：", "已添加下载，请到离线缓存查看！");
        } else {
            Log.i("下载结果：", "没有视频或文档可下载");
        }
    }

    /**
     * 这里只是改变数据库中缓存数据保存下来而已
     *
     * @param childid 对应的是课程的小节
     * @param state
     */
    private void changeDownloadState(String childid, String state) {
        // The row filter uses the current login org and user from ZXYApplication with the given
        // child_id, and every matching row gets the new down_state.
        ContentValues values = new ContentValues();
        values.put("down_state", state);
        DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id =  ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), childid);
    }


    /**
     * Moves startDownload off the calling thread; since startDownload is synchronized, concurrent
     * threads wait on the service instance.
     */
    class StartDownload implements Runnable {

        private OfflineCourseSectionBean downBean;

        public StartDownload(OfflineCourseSectionBean downBean) {
            super();
            this.downBean = downBean;
        }

        @Override
        public void run() {
            startDownload(downBean);
        }


    }

    // 广播接受器。用来监听网络变化
    private class NetState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The mobile network is checked first; on devices without one, only wifi is checked.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            if (gprs != null) {// 有移动网络
                NetworkInfo networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Offline means neither mobile nor wifi reports connected; every known downloader
                // then gets pause style 2.
                if (!gprs.isConnected() && !networkInfo.isConnected()) {// 没有网络连接
                    Log.i("网络状态：", "断网");
                    for (OfflineDownloader downloader : downloaders.values()) {
                        // 停止网络下载
                        downloader.setPauseStyle("2");
                    }
                } else {
                    // When connected, each downloader's pause style returns to 0 and nextDownload
                    // runs once per distinct course id in the set, so a course with several
                    // downloaders is queried only once.
                    Log.i("网络状态：", "联网");
                    Set<String> ids = new HashSet<String>();
                    for (OfflineDownloader downloader : downloaders.values()) {
                        downloader.setPauseStyle("0");
                        ids.add(downloader.getCourse_id());
                    }
                    for (String id : ids) {
                        nextDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), id);
                    }
                }
            } else {// 没有移动网络，只看 wifi
                NetworkInfo networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Same decision as above, based on wifi alone.
                if (!networkInfo.isConnected()) {
                    Log.i("网络状态：", "断网");
                    for (OfflineDownloader downloader : downloaders.values()) {
                        downloader.setPauseStyle("2");
                    }
                } else {
                    Log.i("网络状态：", "联网");
                    Set<String> ids = new HashSet<String>();
                    for (OfflineDownloader downloader : downloaders.values()) {
                        downloader.setPauseStyle("0");
                        ids.add(downloader.getCourse_id());
                    }
                    for (String id : ids) {
                        nextDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), id);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; clearing the field stops a second pass
        // from unregistering it twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        Log.d(TAG, "onDestroy() executed");
    }

}
