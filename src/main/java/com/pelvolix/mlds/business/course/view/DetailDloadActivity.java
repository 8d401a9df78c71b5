/*
 * Offline download screen for one course. It reads the course identity from the launching intent
 * and loads the chapter and section tree, either from the static list cached on
 * CourseDetailActivity or by requesting it through the tab bottom controller, then shows the tree
 * fully expanded. Results come back through dirHandler, where background threads merge locally
 * stored chapter rows from LitePal before posting REFRESHDATA, which builds the adapter.
 * Download-all marks pending sections and tops running downloads up to three. Per-section progress
 * arrives both as a broadcast and as an EventBus Intent and is forwarded to the adapter.
 * nextDownload and stopDownload forward to the bound download service binder.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.DetailDloadAdapter;
import com.pelvolix.mlds.business.course.bean.ScormCategoryOfflineBean;
import com.pelvolix.mlds.business.course.controller.CourseDownloadController;
import com.pelvolix.mlds.business.course.controller.LoadScromLengthNewRun;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * File Description: 离线下载界面
 *
 */
public class DetailDloadActivity extends SimpleActivity implements PromptOnclickCallBack, ExpandableListView.OnChildClickListener {
    private ImageView back_btn;
    private ExpandableListView dir_expandableListView;
    private ScormCategoryOfflineBean scromCategoryOffline;
    /**
     * Chapter list shared by the adapter, the worker threads and returnBack; it comes either from
     * the static cache or from the parsed directory.
     */
    private List<OfflineCourseChapterBean> scormitemBeans;
    private BasePromptView promptView;
    private RelativeLayout layout_course_hint;
    /**
     * Message codes this class posts to dirHandler from its own worker threads.
     */
    public static final int REFRESHDATA = 100;
    public static final int DOWNLOADDATA = 101;
    private String course_id = "";
    private String registerId = "";
    private String cover_url = "";
    private String course_name = "";
    /**
     * Encrypted course name with every "/" replaced by "$". It is filled by whichever refresh
     * thread runs first and then handed to the adapter and the download controllers.
     */
    private String course_encriptName = "";
    private String description = "";
    private String course_type = "";
    private DetailDloadAdapter adapter;
    /**
     * Set once setLoadedData has built the adapter; download-all refuses to run before that.
     */
    private boolean hasInitData;
    private TextView allDownloadBtn;
    /**
     * Records that the mobile-network prompt came from download-all, so continuRequest resumes the
     * whole-course download rather than the adapter's single download.
     */
    public boolean isAllLoad2G3G4G;
    /**
     * Set as soon as download-all starts, so later taps short-circuit without rescanning every
     * section.
     */
    private boolean hasAllDownloaded;
    private TabBottomController tabBottomController;
    /**
     * Created while the activity is being constructed, so it runs on the main thread's looper;
     * worker threads post here to touch views and the adapter.
     */
    private Handler dirHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 加载成功
                case 3:
                    // msg.obj carries the raw directory response, which is parsed and then passed
                    // on to length loading.
                    requestSuccess((String) msg.obj);
                    break;
                // Codes 4 and 7 both show the service error prompt.
                case 4:
                    promptView.displayServiceError();
                    break;
                case 7:
                    promptView.displayServiceError();
                    break;
                // Shows the loading prompt on a white background.
                case 1:
                    promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                    promptView.displayLoad();
                    break;
                case 69912:
                    showLoadError();
                    break;
                case REFRESHDATA:
                    setLoadedData();
                    break;
                case 69911:
                    refreshData();
                    break;
                case DOWNLOADDATA:
                    // Redraws the new states, tells the offline list to refresh with an "add"
                    // extra, and dismisses the dialog that startDownload opened.
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
                    intent.putExtra("add", "add");
                    sendBroadcast(intent);
                    loadDialog.loadDialogDismiss();
                    break;
            }
            // Every message, including unknown codes, is reported as handled.
            return true;
        }
    });

    @Override
    protected void initView() {
        back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
        dir_expandableListView = (ExpandableListView) findViewById(R.id.dir_expandableListView);
        allDownloadBtn = (TextView) findViewById(R.id.txt_course_check_download);
        promptView = new BasePromptView(this, this);
        layout_course_hint = (RelativeLayout) findViewById(R.id.layout_course_hint);
        layout_course_hint.addView(promptView.getPromptView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registered here and unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);
    }
    private static final String TAG = "EVENTBUS_MESSAGE";
    /**
     * Events are ignored until the adapter exists. An event must carry a course_id extra, because
     * equals is called on that extra, and only events for this course reach the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        Log.e(TAG, "onMessageEvent: data is incomming");
        if (adapter != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                String course_id = bundle.getString("course_id");
                if(course_id.equals(this.course_id)){
                    String download_state = intent.getStringExtra("state");
                    adapter.download_Broadcast(download_state,intent);
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        course_id = intent.getStringExtra("course_id");
        registerId = intent.getStringExtra("registerId");
        cover_url = intent.getStringExtra("cover_url");
        course_name = intent.getStringExtra("name");
        description = intent.getStringExtra("description");
        course_type = intent.getStringExtra("course_type");
        // The base controller is cast to the tab controller, which handles directory requests,
        // parsing and progress calculation.
        tabBottomController = (TabBottomController) controllerImpl;

        back_btn.setOnClickListener(this);
        promptView.getLayoutPrompt().setOnClickListener(this);
        dir_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 分组不可折叠
                return true;
            }
        });
        // No cached tree means a network request, with results posted to dirHandler. Otherwise the
        // cached list is reused and only merged with stored rows while the loading prompt shows.
        if (CourseDetailActivity.downloadParentBeans == null) {
            tabBottomController.requestScormDir(course_id, dirHandler);
        } else {
            scormitemBeans = CourseDetailActivity.downloadParentBeans;
            promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
            promptView.displayLoad();
            refreshCarchData();
        }

        // Stop-download broadcasts go through the same course filter as the EventBus path.
        registerReceiver(downloadReceiver, new IntentFilter("com.pelvolix.mlds.business.cach.CourseDownloadService.stopDownload"));
        // myBinder stays null until onServiceConnected runs asynchronously.
        bindService(new Intent(this, OfflineDownloadService.class), connection, this.BIND_AUTO_CREATE);
        dir_expandableListView.setOnChildClickListener(this);
        allDownloadBtn.setOnClickListener(this);
    }

    /**
     * Runs off the main thread. For each chapter it loads the stored rows whose parent_id equals
     * the chapter's my_id for the current org, user and course, ordered by sortId, and merges only
     * the first row via refreshBean. For example, a chapter with my_id 12 takes the lowest-sortId
     * row with parent_id 12, and a chapter with no rows is left unchanged. It then posts
     * REFRESHDATA.
     */
    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(course_encriptName)) {
                    course_encriptName = AESUtils.encryptStr(course_name, "12312123").replace("/", "$");
                }
                CourseDownloadController controller = new CourseDownloadController(DetailDloadActivity.this, course_id, registerId);
                for (OfflineCourseChapterBean bean : scormitemBeans) {
                    List<OfflineCourseChapterBean> list = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, bean.getMy_id()).order("sortId").find(OfflineCourseChapterBean.class);
                    if (list != null && list.size() > 0) {
                        controller.refreshBean(bean, list.get(0));
                    }
                }
                dirHandler.sendEmptyMessage(REFRESHDATA);
            }
        }).start();
    }
    /**
     * Same lookup as refreshData, but the cached-tree path merges through refreshCarchBean
     * instead.
     */
    private void refreshCarchData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(course_encriptName)) {
                    course_encriptName = AESUtils.encryptStr(course_name, "12312123").replace("/", "$");
                }
                CourseDownloadController controller = new CourseDownloadController(DetailDloadActivity.this, course_id, registerId);
                for (OfflineCourseChapterBean bean : scormitemBeans) {
                    List<OfflineCourseChapterBean> list = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? ", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, bean.getMy_id()).order("sortId").find(OfflineCourseChapterBean.class);
                    if (list != null && list.size() > 0) {
                        controller.refreshCarchBean(bean, list.get(0));
                    }
                }
                dirHandler.sendEmptyMessage(REFRESHDATA);
            }
        }).start();
    }

    /**
     * Broadcasts the study progress calculated from the current chapter list to the offline list,
     * then finishes with RESULT_OK.
     */
    private void returnBack() {
        Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
        intent.putExtra("study", "study");
        intent.putExtra("course_id", course_id);
        intent.putExtra("progress", tabBottomController.calStudyProgress(scormitemBeans));
        sendBroadcast(intent);
        setResult(RESULT_OK);
        ActivityUtils.finishActivity(mContext);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_activity_backImage) {
            returnBack();
        } else if (id == R.id.layout_prompt) {
            // Retrying from the prompt re-requests the directory only when a network is available.
            if (!PhoneUtils.isNetworkOk(this)) {
                ToastUtils.show(this, preStr(R.string.common_network_wrong));
                return;
            } else {
                tabBottomController.requestScormDir(course_id, dirHandler);
            }
        } else if (id == R.id.txt_course_check_download) {
            // Download-all requires loaded data and at least one section still in "nodownload". On
            // Wi-Fi, matched by the exact string "WIFI", it starts immediately. On any other
            // network it sets isAllLoad2G3G4G and shows the mobile-network prompt.
            if (hasInitData) {
                if (hasAllDownloaded || hasAllDownload()) {
                    ToastUtils.show(mContext, preStr(R.string.offline_downloaded_all_course_hint));
                    return;
                }
                if (PhoneUtils.isNetworkOk(mContext)) {
                    String network_status = PhoneUtils.getNetworkType(mContext);
                    if (network_status.equals("WIFI")) {// wifi网络时直接下载
                        ToastUtils.show(mContext, preStr(R.string.offline_downloaded_insert_course_hint));
                        startDownload();
                    } else {
                        isAllLoad2G3G4G = true;
                        NetWork2G3G4G netWork2G3G4G = new NetWork2G3G4G((SimpleActivity)mContext);
                        netWork2G3G4G.show2G3G4G();
                    }
                } else {
                    ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
                }
            } else {
                ToastUtils.show(mContext, preStr(R.string.offline_downloaded_load_course_hint));
                return;
            }
        }
    }

    /**
     * hasAllDownloaded is set on the main thread before the worker starts, so a second tap returns
     * at once. The loading dialog opened here is dismissed by DOWNLOADDATA.
     */
    private void startDownload() {
        hasAllDownloaded = true;
        loadDialog.loadDialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (OfflineCourseChapterBean bean : scormitemBeans) {
                    for (OfflineCourseSectionBean sectionBean : bean.getItemlist()) {
                        // Only sections still in "nodownload" change. They are checked unless
                        // already downloaded, and mp4, mp3, p and epub sections with a positive
                        // size wait for download, while every other section is marked finished at
                        // once.
                        if (sectionBean.getDown_state().equals("nodownload")) {
                            if(!sectionBean.isHasDownload()){
                                sectionBean.setChecked(true);
                            }
                            String type = sectionBean.getType();
                            if ((type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub"))
                                    && sectionBean.getSize() > 0) {
                                sectionBean.setDown_state("waitting");
                            } else {
                                sectionBean.setDown_state("finish");
                            }
                            // The chapter is saved once for each pending section it contains, not
                            // once per chapter.
                            new CourseDownloadController(DetailDloadActivity.this, course_id, registerId,cover_url,course_name,course_encriptName,description,course_type,bean).saveData();
                        }
                    }
                }

                int downloading = adapter.searchDowningCounts();
                // Starts only enough downloads to reach three running: with one running, two
                // start; with three or more running, none start.
                for(int i = 0 ; i < 3 - downloading ; i++){
                    new CourseDownloadController(DetailDloadActivity.this, course_id, registerId).startDownload();
                }
                
                Message msg = new Message();
                msg.what = DOWNLOADDATA;
                dirHandler.sendMessage(msg);
            }
        }).start();
    }

    protected void requestSuccess(String dir) {
        // The parsed list replaces the chapter list, and LoadScromLengthNewRun then loads lengths
        // on its own thread and reports back through dirHandler.
        scromCategoryOffline = tabBottomController.parseScormOfflineDir(dir);
        scormitemBeans = scromCategoryOffline.getList();
        new Thread(new LoadScromLengthNewRun(course_id, scormitemBeans, dirHandler)).start();
    }

    @Override
    public SimpleControllerImpl getController() {
        return tabBottomController;
    }

    /**
     * Shows the empty prompt in place of the list.
     */
    protected void showLoadError() {
        promptView.displayEmpty();
        layout_course_hint.setVisibility(View.VISIBLE);
        dir_expandableListView.setVisibility(View.GONE);
    }

    private void setLoadedData() {
        // The list is cached statically, so reopening this screen skips the network request and
        // goes through refreshCarchData.
        CourseDetailActivity.downloadParentBeans = scormitemBeans;
        adapter = new DetailDloadAdapter(this, scormitemBeans, course_id, registerId,cover_url,course_name,course_encriptName,description,course_type);
        dir_expandableListView.setAdapter(adapter);
        // Straight after setAdapter no group is expanded yet, so the flat count equals the number
        // of groups.
        int groupCount = dir_expandableListView.getCount();
        // 将所有的列表显示出来
        dir_expandableListView.setGroupIndicator(null);
        // Every group is expanded, and since group clicks return true, none can be collapsed.
        for (int i = 0; i < groupCount; i++) {
            dir_expandableListView.expandGroup(i);
        }

        layout_course_hint.setVisibility(View.GONE);
        dir_expandableListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        hasInitData = true;
        promptView.getLayoutPrompt().setVisibility(View.GONE);
    }

    @Override
    public void refresh(int mPosition) {
    }

    /**
     * The base handling runs first, then isAllLoad2G3G4G picks between the whole-course download
     * and the adapter's own pending download.
     */
    @Override
    public void continuRequest() {
        super.continuRequest();
        if(isAllLoad2G3G4G){
            ToastUtils.show(mContext, preStr(R.string.offline_downloaded_insert_course_hint));
            startDownload();
        }else{
            adapter.startDownload();
        }
    }


    /**
     * Applies the same adapter check and course filter as onMessageEvent.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    String course_id = bundle.getString("course_id");
                    if(course_id.equals(DetailDloadActivity.this.course_id)){
                        String download_state = intent.getStringExtra("state");
                        adapter.download_Broadcast(download_state,intent);
                    }
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.course_activity_detail_dload_new;
    }



    /**
     * Every key is consumed; Back goes through returnBack so that progress is broadcast before
     * finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnBack();
                break;

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen finishes on every result before the data is examined.
        finish();
        if (requestCode == 50009 && RESULT_OK == resultCode) {

            if (null != data) {

                String delete_data = data.getStringExtra("delete");

                // A "delete" result removes the stored course rows for this course_id and
                // refreshes the offline list.
                if (!TextUtils.isEmpty(delete_data) && delete_data.equals("delete")) {
                    DataSupport.deleteAll(OfflineCourseInfoBean.class, "course_id = ?",
                            course_id);
                    Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
                    sendBroadcast(intent);
                }
                String study_data = data.getStringExtra("study");
                // A "study" result writes the returned progress, defaulting to 0, to this org,
                // user and course, then refreshes the offline list.
                if (!TextUtils.isEmpty(study_data) && study_data.equals("study")) {
                    int progress = data.getIntExtra("progress", 0);
                    ContentValues values = new ContentValues();
                    values.put("progress",progress);
                    DataSupport.updateAll(OfflineCourseInfoBean.class, values, "orgName = ? and user_id = ? and course_id = ?",
                            ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id);
                    Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
                    sendBroadcast(intent);
                }

            }
        }
    }


    /**
     * Set in onServiceConnected, and dereferenced by nextDownload and stopDownload.
     */
    private OfflineDownloadServiceIBinder myBinder;

    public void nextDownload(String courseId,String my_id,String parent_id) {
        myBinder.nextDownload(courseId, my_id,parent_id);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (OfflineDownloadServiceIBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void stopDownload(String course_id,String my_id,String parent_id,String state) {
        myBinder.stopDownload(course_id, my_id,parent_id,state);
    }

    @Override
    protected void onDestroy() {
        // The service and receiver are released before super.onDestroy, and EventBus last.
        unbindService(connection);
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public DetailDloadAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A finished section opens study content; any other state goes to the adapter's pause
        // handling. Returning false leaves the click unconsumed.
        if(scormitemBeans.get(groupPosition).getItemlist().get(childPosition).getDown_state().equals("finish")){
            adapter.openStudyPerClick(groupPosition,childPosition);
        }else {
            adapter.pausePerClick(groupPosition,childPosition);
        }
        return false;
    }

    /**
     * Returns false at the first section still in "nodownload"; an empty tree counts as fully
     * downloaded.
     */
    public boolean hasAllDownload() {
        for (OfflineCourseChapterBean chapterBean : scormitemBeans) {
            for (OfflineCourseSectionBean sectionBean : chapterBean.getItemlist()) {
                if(sectionBean.getDown_state().equals("nodownload")){
                    return false;
                }
            }
        }
        return true;
    }
}
