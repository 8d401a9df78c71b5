/*
 * Custom view hosting two ListViews: the left one lists directories, and the right one lists the
 * children of the clicked entry. loadDir checks the network, shows a loading dialog and hands
 * dirHandler to the controller's requestDirData. When the controller posts message 3 with a JSON
 * string, requestSuccess builds the adapters and a worker thread saves the JSON and reads the top
 * level. The worker then posts GET_DIRPBEAN, so showParentLayout refreshes on the handler's
 * thread. Clicks either open children in the right list or pass the entry's name and rule id to
 * the controller's reshListData.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DirLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    protected Context mContext;
    protected ListView fListView;
    protected ListView sListView;
    /**
     * Set when a message 3 response arrives; once true, loadDir only slides the view in again.
     */
    protected boolean hasLoaded;//是否加载过了
    protected DirAdapter dirPAdapter;
    protected DirAdapter dirSAdapter;
    protected List<DirBean> dirPBeans;
    protected List<DirBean> dirSBeans;
    protected String jsonStr;
    public static final int GET_DIRPBEAN=0x9900;
    protected BaseLoadDialog loadDialog;
    protected DirControllerImpl dirImpl;
    /**
     * Blocks a second request while one is in flight, and is cleared after every message the
     * handler processes.
     */
    protected boolean isLoading;

    /**
     * Callbacks from the owning screen, which does the request, saving and lookups, while this
     * class displays the data and routes clicks.
     */
    public interface DirControllerImpl {
        boolean saveDirData(String jsonStr);

        List<DirBean> findFDirData(String fDirName);

        List<DirBean> findSDirData(String name,String rule_id,String my_id);

        void reshListData(String name,String rule_id);

        void noNetWork();

        void requestDirData(Handler handler);

        void showNoDatas();
    }

    public DirLayout(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_dir_layout, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        fListView = (ListView) findViewById(R.id.fListView);
        sListView = (ListView) findViewById(R.id.sListView);
    }


    private void initEvent() {
        loadDialog = new BaseLoadDialog();
        // The context must be an Activity, or this cast throws.
        loadDialog.createLoadDialog((Activity) mContext);
        fListView.setOnItemClickListener(this);
        sListView.setOnItemClickListener(this);
    }


    public void loadDir(DirControllerImpl impl) {
        this.dirImpl = impl;
        // The first call with network sends the request. A call made while loading, or after
        // loading succeeded, goes straight to showDir.
        if (!hasLoaded&&!isLoading) {
            if (!PhoneUtils.isNetworkOk(mContext)) {
                impl.noNetWork();
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                return;
            }
            isLoading=true;
            loadDialog.loadDialogShow();
            impl.requestDirData(dirHandler);
        } else {
            showDir();
        }
    }

    /**
     * Stores impl as well, so later callbacks reach the latest controller.
     */
    public void closeDir(DirControllerImpl impl,boolean isForce){
        this.dirImpl=impl;
        dissDir(isForce);
    }

    private void showDir() {
        setVisibility(View.VISIBLE);
        // Slides in from 1500 pixels above its resting place over 500 ms.
        TranslateAnimation tan = new TranslateAnimation(0, 0, -1500, 0);
        tan.setDuration(500);
        startAnimation(tan);
    }

    private void dissDir(boolean isForce) {
        // Without isForce, or when the view is already hidden, it is only hidden, with no
        // slide-out.
        if (getVisibility() == View.VISIBLE && isForce) {
            TranslateAnimation tan = new TranslateAnimation(0, 0, 0, -1500);
            tan.setDuration(500);
            startAnimation(tan);
        }
        setVisibility(View.GONE);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs this view;
     * loadDirRun posts to it from its worker thread.
     */
    protected Handler dirHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DIRPBEAN:
                    showParentLayout();//加载分类成功
                    break;
                // msg.obj must be the JSON String. hasLoaded is set right after the background
                // load starts and does not wait for it to finish.
                case 3://操作成功
                    jsonStr= (String) msg.obj;
                    requestSuccess();
                    hasLoaded = true;
                    break;
                // The dialog is dismissed but hasLoaded stays false, so the next loadDir sends the
                // request again.
                case 4:
                    ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_request_exception));
                    loadDialog.loadDialogDismiss();
                    break;
                // msg.obj must be a BaseJson, whose message is shown as a toast.
                case 7:
                    BaseJson baseJson= (BaseJson) msg.obj;
                    ToastUtils.show(mContext, baseJson.getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
            }
            // Runs for every message, including GET_DIRPBEAN from the worker thread.
            isLoading=false;
            return true;
        }
    });

    /**
     * Builds fresh lists and adapters on each success. Only the parent adapter is attached now;
     * the sub adapter is attached when a parent entry is first expanded.
     */
    protected void requestSuccess() {
        dirPBeans = new ArrayList<>();
        dirSBeans = new ArrayList<>();
        dirPAdapter = new DirAdapter(mContext, dirPBeans,DirAdapter.DIR_PARENT,fListView);
        dirSAdapter = new DirAdapter(mContext, dirSBeans,DirAdapter.DIR_SUB,sListView);
        fListView.setAdapter(dirPAdapter);
        new Thread(loadDirRun).start();

    }
    protected Runnable loadDirRun = new Runnable() {

        @Override
        public void run() {
            //查询分类的数据
            dirImpl.saveDirData(jsonStr);
            // The controller saves the JSON first, so the following top-level query, keyed by the
            // common_dir string, sees the new rows.
            dirPBeans.clear();
            dirPBeans
                    .addAll(dirImpl.findFDirData(ResourceUtils.getString(R.string.common_dir)));

            // The UI refresh is handed back to dirHandler so that views are touched on the
            // handler's thread, not the worker.
            Message msg = new Message();
            msg.what = GET_DIRPBEAN;
            dirHandler.sendMessage(msg);
        }
    };

    protected void showParentLayout() {
        // With no top-level rows, the controller's showNoDatas is called and the view is not slid
        // in.
        if (ListUtils.isEmpty(dirPBeans)) {
            if(dirImpl!=null){
                dirImpl.showNoDatas();
            }
            return;
        }
        loadDialog.loadDialogDismiss();
        showDir();
        dirPAdapter.notifyDataSetChanged(false);
    }

    protected void showSubLayout(DirBean dirP) {
        //更新数据
        dirSBeans.clear();
        // Children are looked up by the clicked parent's name, rule id and my_id.
        dirSBeans.addAll(dirImpl.findSDirData(
                dirP.getName(), dirP.getRule_id(),dirP.getMy_id()));
        // With no children, the controller's showNoDatas is called and the right column's
        // visibility is left unchanged.
        if (ListUtils.isEmpty(dirSBeans)) {
            if(dirImpl!=null){
                dirImpl.showNoDatas();
            }
            return;
        }
        // Refreshes with a row animation, then attaches the adapter and shows the right column.
        dirSAdapter.notifyDataSetChanged(true);
        sListView.setAdapter(dirSAdapter);
        sListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.fListView:
                dirPAdapter.setSelectItem(position);
                dirPAdapter.notifyDataSetChanged(false);
                DirBean dirPbean = dirPBeans.get(position);
                if (dirPbean.isHasSubDir()) {
                    showSubLayout(dirPbean);
                } else {
                    // A top-level entry named like the common_all string is reported under the
                    // common_dir name instead of its own.
                    String name=dirPbean.getName().equals(ResourceUtils.getString(R.string.common_all))?ResourceUtils.getString(R.string.common_dir):dirPbean.getName();
                    reshListData(name, dirPbean.getRule_id());
                }
                break;
            case R.id.sListView:
                DirBean dirSbean = dirSBeans.get(position);
                // For a sub entry named like common_all, its titleName is reported instead of its
                // name.
                String name=dirSbean.getName().equals(ResourceUtils.getString(R.string.common_all))?dirSbean.getTitleName():dirSbean.getName();
                reshListData(name, dirSbean.getRule_id());
                break;
        }
    }

    /**
     * Without network, only a toast is shown and the controller is not called.
     */
    public void reshListData(String name,String rule_id){
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_network_wrong));
        } else {
            dirImpl.reshListData(name, rule_id);
        }
    }
}
