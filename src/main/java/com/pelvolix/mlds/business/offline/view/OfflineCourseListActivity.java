/*
 * Shows one downloaded course as a list of chapters with their sections, where chapters are always
 * expanded. Users can open finished sections, pause unfinished ones, or select sections and delete
 * them. The course id comes from the launching Intent. Chapters load on a worker thread, and
 * mHandler then builds the adapter on the main thread. Download updates arrive as EventBus Intent
 * events, are filtered by course_id and go to the adapter. The download service is bound in
 * initEvent and unbound in onDestroy. The back path returns a result carrying the study progress.
 */
package com.pelvolix.mlds.business.offline.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.adapter.OfflineCourseListNewAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineCourseController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteFilePupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineCourseListActivity extends SimpleActivity  implements ExpandableListView.OnChildClickListener,PromptOnclickCallBack{
    /**
     * True while edit (delete-selection) mode is on; clickDeleteBtn flips it and onChildClick
     * reads it to pick between opening and selecting a section.
     */
    private boolean idOpenDelete = false;

    private OfflineCourseListNewAdapter adapter;

    private List<OfflineCourseChapterBean> parentBeans;

    private LinearLayout layDelete;

    private LinearLayout layout_course_check_download;

    private LinearLayout layout_course_all_check;

    private Button delete_btn;

    private TextView txt_course_all_check;

    private ImageView back_btn;

    /**
     * Mirrors the adapter's select-all state; it is updated from the adapter's return value rather
     * than being toggled blindly.
     */
    private boolean isAllCheck;

    private ExpandableListView dir_expandableListView;

    private OfflineCourseController controller;

    private RelativeLayout layout_course_hint;

    private BasePromptView promptView;

    /**
     * Filled from the launching Intent's "course_id" extra; used to drop download events for other
     * courses and passed to the adapter.
     */
    public String course_id = "";

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != adapter) {
                Bundle b = intent.getExtras();
                if(null!=b&&b.getString("course_id").equals(course_id)){
                    String down_state = intent.getStringExtra("state");
                    adapter.download_Broadcast(down_state, intent);
                }
            }
        }
    };


    @Override
    protected void initView() {
        layDelete = (LinearLayout) findViewById(R.id.course_detail_bottom_layout);
        back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
        dir_expandableListView = (ExpandableListView) findViewById(R.id.dir_expandableListView);
        layout_course_all_check = (LinearLayout) findViewById(R.id.layout_course_all_check);
        layout_course_check_download = (LinearLayout) findViewById(R.id.layout_course_check_download);
        txt_course_all_check = (TextView) findViewById(R.id.txt_course_all_check);
        delete_btn = (Button) findViewById(R.id.delete_btn);

        promptView=new BasePromptView(this,this);
        layout_course_hint = (RelativeLayout) findViewById(R.id.layout_course_hint);
        layout_course_hint.addView(promptView.getPromptView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initEvent() {
        controller=new OfflineCourseController(this);
        Intent intent = getIntent();
        // course_id must be set before loadDir and the service binding, because the adapter built
        // later and the event filter both depend on it.
        if (null != intent) {
            course_id = intent.getStringExtra("course_id");
        }
        back_btn.setOnClickListener(this);
        layout_course_all_check.setOnClickListener(this);
        layout_course_check_download.setOnClickListener(this);
        layout_course_hint.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        dir_expandableListView.setOnChildClickListener(this);

        //设置不收起父目录
        dir_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes every group click, so ExpandableListView never collapses
                // a chapter after setListViewData expands it.
                return true;
            }
        });

        loadDir();
		/* 绑定服务 */
        Intent intent1 = new Intent(this, OfflineDownloadService.class);
        // BIND_AUTO_CREATE starts the download service if it isn't running; the same connection
        // object must be passed to unbindService in onDestroy.
        bindService(intent1, controller.getConnection(), Context.BIND_AUTO_CREATE);
        //注册事件订阅者
        EventBus.getDefault().register(this);

    }

    /**
     * EventBus的订阅者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (null != adapter) {
            Bundle b = intent.getExtras();
            if(null!=b&&b.getString("course_id").equals(course_id)){
                String down_state = intent.getStringExtra("state");
                adapter.download_Broadcast(down_state, intent);
            }
        }
    }


    private void loadDir() {
        // Shows the loading prompt and hides the list and the delete bar until the worker thread
        // posts REFRESHDATAS.
        layout_course_hint.setVisibility(View.VISIBLE);
        promptView.displayLoad();
        layDelete.setVisibility(View.GONE);
        dir_expandableListView.setVisibility(View.GONE);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; only the Handler message below touches views.
                parentBeans = controller.getChapterBeans();
                mHandler.sendEmptyMessage(REFRESHDATAS);
            }
        }).start();
    }

    /**
     * Message code the worker thread sends once chapter data is loaded.
     */
    public final static int REFRESHDATAS = 0x0064;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Builds the list first and then swaps the loading prompt for it, so the list never
            // shows unfilled.
            if (msg.what == REFRESHDATAS) {
                setListViewData();
                dir_expandableListView.setVisibility(View.VISIBLE);
                layout_course_hint.setVisibility(View.GONE);
            }
        }
    };

    private void setListViewData() {
        // Rereads chapters here because startDelete also calls this after deleting, and the list
        // must reflect what remains on disk.
        parentBeans = controller.getChapterBeans();

        // A fresh adapter is created each time, so the adapter's selection and edit state start
        // over after every rebuild.
        adapter = new OfflineCourseListNewAdapter(this,parentBeans,course_id);
        dir_expandableListView.setAdapter(adapter);
        // Right after setAdapter no group is expanded, so the flat item count equals the number of
        // chapters; for example, 3 chapters give groups = 3 and groups 0, 1 and 2 are expanded.
        int groups = dir_expandableListView.getCount();
        dir_expandableListView.setGroupIndicator(null);

        // 展开全部章节
        for (int i = 0; i < groups; i++) {
            dir_expandableListView.expandGroup(i);
        }
        // With no chapters left the course has nothing to show, so the activity broadcasts a
        // refresh with the "delete" extra and closes itself.
        if(parentBeans.size()==0){
            Intent intent =new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
            intent.putExtra("delete","delete");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_prompt:
                if(!PhoneUtils.isNetworkOk(this)){
                    ToastUtils.show(this,preStr(R.string.common_network_wrong));
                    return;
                }
                loadDir();
                break;
            case R.id.common_activity_backImage:
                pressBack();
                break;
            case R.id.delete_btn:
                clickDeleteBtn();
                break;
            case R.id.layout_course_all_check:
                if (null != adapter) {
                    // setAllCheckBox returns the resulting state, and the label follows it: when
                    // everything is checked the button offers to cancel, otherwise it offers
                    // select-all.
                    isAllCheck = adapter.setAllCheckBox(!isAllCheck);
                    if (isAllCheck) {
                        txt_course_all_check.setText(getString(R.string.offline_fragment_cancle_check_btn));
                    } else {
                        txt_course_all_check
                                .setText(getString(R.string.offline_fragment_delete_all_btn));
                    }
                }
                break;
            case R.id.layout_course_check_download:
                // Counts the sections the adapter marks for deletion; zero shows a hint instead of
                // the confirmation popup.
                int countDelete = adapter.getCountDelete();
                if(countDelete==0){
                    ToastUtils.show(mContext,R.string.offline_fragment_delete_empty_hint);
                    return;
                }
                sureDete(countDelete);
                break;
            default:
                break;
        }

    }
    private void sureDete(int countSize){
        new DeleteFilePupWindow(mContext, new DeleteFilePupWindow.DeleFilePupImpl() {

            @Override
            public void startDelete() {
                OfflineCourseListActivity.this.startDelete();
            }
        }).showPopup(ResourceUtils.getString(R.string.offline_detail_course_delete_hint).replace("%s", String.valueOf(countSize)));
    }
    private void pressBack() {
        Intent intent = new Intent();
        intent.putExtra("study","study");
        // Progress is computed by the controller from the current chapter list and returned with
        // RESULT_OK and the "study" extra, so the caller can update its display.
        int progress=controller.calStudyProgress(parentBeans);
        intent.putExtra("progress",progress);
        setResult(RESULT_OK,intent);
        ActivityUtils.finishActivity(mContext);
    }

    public final static int CARCHCOURSECODE=50009;

    private void clickDeleteBtn() {
        // Toggles edit mode: entering shows the bottom delete bar and the cancel label, leaving
        // hides the bar and restores the edit label; the adapter receives the new state, the
        // opposite of idOpenDelete before the flip.
        if (idOpenDelete) {
            delete_btn.setText(preStr(R.string.offline_fragment_edit_btn));
            layDelete.setVisibility(View.GONE);
            if (null != adapter) {
                adapter.selectDelete(!idOpenDelete);
            }
        } else {
            delete_btn.setText(preStr(R.string.offline_fragment_cancle_btn));
            layDelete.setVisibility(View.VISIBLE);
            if (null != adapter) {
                adapter.selectDelete(!idOpenDelete);
            }
        }
        // Flipped last, because both branches above pass !idOpenDelete as the new state.
        idOpenDelete = !idOpenDelete;
    }

    private void startDelete() {
        // Order matters: the controller deletes selected items from parentBeans, the list is
        // rebuilt from what remains, and edit mode is then toggled, which closes it when deletion
        // started from edit mode.
        controller.startDelete(parentBeans);
        setListViewData();
        clickDeleteBtn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                pressBack();
                break;
            default:
                break;
        }
        // Every key is consumed here, not only back, so no key reaches the default handling; back
        // returns through pressBack with the progress result.
        return true;
    }

    @Override
    public SimpleControllerImpl getController() {
        return controller;
    }

    @Override
    public int getLayout() {
        return R.layout.offline_course_dir_list;
    }

    @Override
    public void refresh(int position) {

    }

    public OfflineCourseListNewAdapter getAdapter(){
        return adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // In normal mode a tap opens a finished section or passes an unfinished one to
        // pausePerClick; in edit mode it toggles that section's delete mark.
        if (!idOpenDelete) {// 非删除模式可以打开课件
            OfflineCourseSectionBean sectionBean = (OfflineCourseSectionBean) parentBeans.get(groupPosition).getItemlist().get(childPosition);
            //课件已下载完成
            if (sectionBean.getDown_state().equals("finish")) {
                adapter.openStudyPerClick(groupPosition, childPosition);
            } else {
                adapter.pausePerClick(groupPosition, childPosition);
            }
        } else {
            adapter.deletePerClick(groupPosition, childPosition);
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        //解绑service服务
        unbindService(controller.getConnection());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
