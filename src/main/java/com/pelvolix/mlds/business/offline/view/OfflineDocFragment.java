/*
 * Lists downloaded documents and opens them from a cached copy with a viewer chosen by file type.
 * It also handles deleting documents through check boxes, long-press choices, or an edit mode
 * driven by the host. When the cached copy is missing or its size differs, EncryptFileUtils builds
 * it and then calls updateDocDetailBean through a static hook. The fragment sets that hook while
 * it is visible and clears it when hidden or destroyed. openDoc reads type, file name and title
 * from fields that the last item click set. The list reloads from OfflineController on a
 * broadcast, on setData, on a tap of the empty view and after deletes.
 */
package com.pelvolix.mlds.business.offline.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.adapter.OfflineDocAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteCarchPup;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteFilePupWindow;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDocFragment extends SimpleFragment implements View.OnClickListener,AdapterView.OnItemClickListener,EncryptFileUtils.UpDateDocDetailBeanInter,OfflineController.OfflineControllerImpl,AdapterView.OnItemLongClickListener{
    private ListView doclistview;
    private OfflineDocAdapter adapter;
    private List<OfflineDocInfoBean> docInfoBeans;
    /**
     * type, docDownedFile and decfileName hold the last tapped document so openDoc can run later
     * from the EncryptFileUtils callback, which passes only the doc id.
     */
    private String type="";
    private String docDownedFile;
    private String decfileName;
    private boolean isAllCheck=false;
    private Activity activity;
    private OfflineController controller;
    private LinearLayout nodataLayout;

    @Override
    protected void initView() {
        doclistview= (ListView) baseView.findViewById(R.id.doc_base_listview);
        nodataLayout = (LinearLayout) baseView.findViewById(R.id.layout_no_data);
    }

    @Override
    protected void initEvent() {
        activity=getActivity();
        controller=new OfflineController(activity,this);
        // docInfoBeans is one list shared with the adapter; later reloads clear and refill it in
        // place, so notifyDataSetChanged is enough to show them.
        docInfoBeans=new ArrayList<OfflineDocInfoBean>();
        docInfoBeans.addAll(controller.getDocInfoBean());
        // showPage(true) on an empty list also deletes the whole doc download folder through
        // FileUtils.deleteDocDownload.
        showPage(true);
        adapter=new OfflineDocAdapter(getActivity(),docInfoBeans);
        doclistview.setAdapter(adapter);
        doclistview.setOnItemClickListener(this);
        doclistview.setOnItemLongClickListener(this);
        nodataLayout.setOnClickListener(this);
        // Listens for the refresh action named for OfflineCourseFragment; onDestroyView
        // unregisters it.
        IntentFilter filter = new IntentFilter("com.pelvolix.mlds.business.offline.view.OfflineCourseFragment.refreshReceiver");
        activity.registerReceiver(refreshReceiver, filter);
        // Registers this fragment as the target of EncryptFileUtils' finished-cache callback,
        // which leads to openDoc.
        EncryptFileUtils.upDateDocDetailBeanInter3=this;
    }
    /**
     * isDelete decides whether an empty list also wipes the doc download folder; the broadcast
     * refresh passes false, so that path only updates visibility.
     */
    private void showPage(boolean isDelete) {
        if (ListUtils.isEmpty(docInfoBeans)) {
            nodataLayout.setVisibility(View.VISIBLE);
            doclistview.setVisibility(View.GONE);
            if(isDelete){
                FileUtils.deleteDocDownload();
            }
        }else{
            nodataLayout.setVisibility(View.GONE);
            doclistview.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 监听更新相关的广播事件
     */
    BroadcastReceiver refreshReceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //清空当前已更新的数据源
            docInfoBeans.clear();
            //获取最新的文档列表
            docInfoBeans.addAll(controller.getDocInfoBean());
            adapter.notifyDataSetChanged();
            // Visibility is updated after the data change, so an emptied list switches to the
            // no-data view.
            showPage(false);

        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        OfflineDocInfoBean bean = docInfoBeans.get(position);
        docDownedFile=bean.getFileName();
        type=bean.getType();
        decfileName=bean.getTitleName();
        // The document opens only when the cached copy exists and has the same byte size as the
        // download. If the sizes differ, the stale copy is deleted and rebuilt. If there is no cached copy,
        // EncryptFileUtils builds one and calls back updateDocDetailBean.
        if(controller.isDownedFileExit(bean.getDoc_id(),docDownedFile)){
            if(controller.isDownCarchFileExit(bean.getDoc_id(),docDownedFile)){
                File docFileName=new File(GlobalConstants.saveDocDownedFileDir()+bean.getDoc_id()+"/"+docDownedFile);
                File docCarchedFileName=new File(GlobalConstants.saveDocCarchFileDir()+bean.getDoc_id()+"/"+docDownedFile);
                long downFileSize=FileUtils.getFileByte(docFileName);
                long carchFileSize=FileUtils.getFileByte(docCarchedFileName);
                if(downFileSize==carchFileSize){
                    openDoc(bean.getDoc_id());
                }else{
                    docCarchedFileName.delete();
                    // The last two arguments to EncryptFileUtils (1 and "") match the other call
                    // below, and both calls end in updateDocDetailBean.
                    new EncryptFileUtils(activity, bean.getDoc_id(), docDownedFile, 1, "").onStartCommand();
                }
            }else{
                new EncryptFileUtils(activity, bean.getDoc_id(), docDownedFile, 1, "").onStartCommand();
            }
        }

    }
    /**
     * 按文件类型打开缓存目录中的文档
     */
    private void openDoc(String docId){
        // mp4 and mp3 go to the Vitamio player, epub to the epub reader, and any other type to
        // PDFActivity. Each path clears that screen's static callback field before starting it.
        if(type.equals("mp4")||type.equals("mp3")){
            VitamioPlayerActivity.videoImpl=null;
            MediaPlayBean media_bean = new MediaPlayBean();
            media_bean.setMediaTitle(decfileName);
            media_bean.setUrlType(type);
            media_bean.setMideaUrl(GlobalConstants.saveDocCarchFileDir()+docId+"/"+docDownedFile);
            Intent intent = new Intent(activity, VitamioPlayerActivity.class);
            Bundle bundle = new Bundle();
            // isCarchLoad tells the player that the URL is a local cached file path.
            bundle.putBoolean("isCarchLoad", true);
            bundle.putSerializable("serializeEntity",media_bean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }else if(type.equals("epub")){
            EpubMainActivity.epubImpl=null;
            Intent intent = new Intent(activity, EpubMainActivity.class);
            String path=  GlobalConstants.saveDocCarchFileDir()+docId+"/"+docDownedFile;
            intent.putExtra("path", path);
            activity.startActivity(intent);
        }else{
            PDFActivity.pdfImpl=null;
            MediaPlayBean media_bean = new MediaPlayBean();
            media_bean.setMediaTitle(decfileName);
            media_bean.setUrlType(type);
            media_bean.setMideaUrl(GlobalConstants.saveDocCarchFileDir()+docId+"/"+docDownedFile);
            Intent intent = new Intent(activity, PDFActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("serializeEntity", media_bean);
            intent.putExtras(b);
            intent.setAction(intent.ACTION_VIEW);
            activity.startActivity(intent);
        }
    }
    // 初始化数据
    public void setData(){
        docInfoBeans.clear();
        docInfoBeans.addAll(controller.getDocInfoBean());
        // Unlike onRefreshDoc, setData builds a new adapter, so any check-box or edit state held
        // by the old adapter is dropped.
        adapter=new OfflineDocAdapter(getActivity(),docInfoBeans);
        doclistview.setAdapter(adapter);
        showPage(true);
    }

    public List<?> getDownedDocBeans(){
        return docInfoBeans;
    }

    public void openDelete(boolean isOpen){
        if(null!=adapter){
            adapter.openDelete(isOpen);
        }
    }

    public void setAllCheck(boolean ischeck){
        isAllCheck=ischeck;
    }

    /**
     * The label is chosen from isAllCheck before the toggle: if nothing is checked yet the button
     * turns to cancel, otherwise back to select-all; isAllCheck then takes the adapter's returned
     * state.
     */
    public void allCheckDelete(TextView txt_course_all_check){
        if(!isAllCheck){
            txt_course_all_check.setText(preStr(R.string.offline_fragment_cancle_check_btn));
        }else{
            txt_course_all_check.setText(preStr(R.string.offline_fragment_delete_all_btn));
        }
        isAllCheck=adapter.setAllCheckBox(!isAllCheck);

    }
    public void deleteDoc(){
        // The controller checks whether any bean is marked for deletion; with none, a hint is
        // shown and no popup opens.
        if(!controller.hasCheckDocDelete(docInfoBeans)){
            ToastUtils.show(getActivity(),preStr(R.string.offline_fragment_delete_empty_hint));
        }else{
            sureDete() ;
        }
    }
    private void sureDete(){
        new DeleteFilePupWindow(activity, new DeleteFilePupWindow.DeleFilePupImpl() {

            @Override
            public void startDelete() {

                try {
                        // controller.deleteDoc returns the beans it deleted, and removeAll drops
                        // them from the shared list; an empty result leaves the list unchanged.
                        // Any exception is only printed, so the list may then keep stale entries.
                        docInfoBeans.removeAll(controller.deleteDoc(docInfoBeans));
                        adapter.notifyDataSetChanged();
                        // Passing true means that deleting the last document also clears the
                        // download folder.
                        showPage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).showPopup(ResourceUtils.getString(R.string.offline_detail_course_delete_nohint));
    }


    @Override
    public int getLayout() {
        return R.layout.offline_fragment_list;
    }

    @Override
    public void updateDocDetailBean(String doc_id) {
        // Called by EncryptFileUtils once the cached copy is ready; it reuses the fields set by
        // the last item click.
        openDoc(doc_id);
    }


    public void onRefreshDoc() {
        docInfoBeans.clear();
        docInfoBeans.addAll(controller.getDocInfoBean());
        showPage(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_no_data:
                onRefreshDoc();
                // Tapping the empty view reloads from the controller; if still empty, a toast says
                // there are no documents.
                if (ListUtils.isEmpty(docInfoBeans)){
                    ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_doc));
                }
                break;
        }
    }
    @Override
    public void deleteDownload(String doc_id,String docType,String saveType) {
    }
    @Override
    public void onDestroyView() {
        try {
            // Exceptions from unregistering are caught and printed, so super.onDestroyView still
            // runs; if unregister throws, the callback clear below is skipped.
            activity.unregisterReceiver(refreshReceiver);
            EncryptFileUtils.upDateDocDetailBeanInter3=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a visible fragment stays the EncryptFileUtils target, so a cache finishing while
        // hidden does not open a viewer from this tab.
        if(hidden){
            EncryptFileUtils.upDateDocDetailBeanInter3=null;
        }else{
            EncryptFileUtils.upDateDocDetailBeanInter3=this;
        }

        super.onHiddenChanged(hidden);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Long press offers two choices: mark only this document, or mark every document. Both go
        // through the same confirmation and delete path as the edit mode.
        new DeleteCarchPup().showDeltePup(activity, ResourceUtils.getString(R.string.doc_detail_delete_doc_hint), new DeleteCarchPup.DeleteFileImple() {

            @Override
            public void deleteSingleFile() {
                // Adds this item to any marks already set, then asks for confirmation.
                docInfoBeans.get(position).setSelectDelete(true);
                sureDete();
            }

            @Override
            public void deleteAllFile() {
                for(OfflineDocInfoBean bean:docInfoBeans){
                    bean.setSelectDelete(true);
                }
                sureDete();
            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }
}
