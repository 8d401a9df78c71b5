/*
 * Opens a downloaded course section and records study progress when its viewer closes.
 * aesDecriptOpen readies the local file on a worker thread and posts to enCryHandler, whose call
 * to study takes either the online path, asking the server for the resume point through
 * studyHander, or the offline path, reading it from the local OfflineItemList table. Both paths
 * end in isMediaUrlType launching a viewer. The viewer calls a playBack overload, which
 * re-encrypts the file, settles lesson_status and either uploads progress through
 * StudyOnlineHandler or stores it in local tables. The chosen section, play bean, status and
 * cancel flag are fields shared by all these steps.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MediaBaseActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.model.media.VideoActivity;
import com.pelvolix.mlds.common.base.model.media.VideoImpl;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Acts as the callback for all four viewer types. isMediaUrlType stores this instance in the
 * viewer's static callback field before launching it, which is how the playBack overloads get
 * called.
 */
public class OfflineStudyController implements VideoImpl, Html5Impl,PDFImpl, EPUBImpl  {
    private OfflineCourseListActivity activity;
    public static final String BROWSED = "browsed";//用于标记已学课件
    /**
     * Built anew by play_ConnectNet or play_DisConnectNet for each opened section. It is later
     * read by failSerive, saveLastPlay, disConnectSave, the EPUB playBack and the offline
     * completion query, so it must be set before a viewer reports back.
     */
    private MediaPlayBean mediaPlayBean;
    /**
     * Either "completed" or "incomplete" for video; the other playBack overloads always set
     * "completed". It is written to the section row, sent with the upload and reused unchanged by
     * the retry button in showFailLoadCarchDialog.
     */
    private String lesson_status;
    /**
     * True when study found no network at launch. The video playBack combines it with the network
     * state at return to decide whether to recheck completion from the summed local study time.
     */
    private boolean isBeginDisNetWork;
    /**
     * The viewer whose result is being uploaded. StudyOnlineHandler drives its loading dialog and
     * finishes it, so each online playBack branch assigns it before calling saveStudyProgress.
     */
    private MediaBaseActivity mediaBaseActivity;
    private OfflineCourseChapterBean current_chapterBean;
    private OfflineCourseSectionBean current_sectionBean;
    /**
     * Completion thresholds as fractions: a stored user value of "80" becomes 0.8. The video path
     * counts a section as completed only when viewing progress is strictly above progress_length
     * and the study ratio strictly above total_playtime.
     */
    private float progress_length;
    private float total_playtime;
    /**
     * 视频的百分比进度值
     */
    private float vedioProgress;
    /**
     * 学时的百分比进度值
     */
    private float studyProgress;
    /**
     * 是否取消解密
     */
    private boolean cancleCrypt;
    /**
     * Last progress string, in the form "percent,position,videoTime,studyTime". It is kept in a
     * field so the retry button can resend the same value.
     */
    private String suspendData;
    private MyDialog dialog;
    /**
     * Takes its thresholds from the newest UserBean row. If that row is missing or a value is not
     * a number, the exception is printed and the unparsed thresholds stay 0.0, so any progress
     * above zero passes them. The list activity's loading dialog is reused for the decryption
     * wait.
     */
    public OfflineStudyController(OfflineCourseListActivity activity) {
        this.activity = activity;
        dialog=activity.loadDialog.dialog;
        UserBean userBean = DataSupport.findLast(UserBean.class);
        try {
            progress_length = Float.parseFloat(userBean.getProgress_length()) / 100.0F;
            total_playtime = Float.parseFloat(userBean.getTotal_playtime()) / 100.0F;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 学习离线课程
     * @param chapterBean
     * @param sectionBean
     * @param current
     * @param sectionPosition
     */
    public  void aesDecriptOpen(final String course_id, final OfflineCourseChapterBean chapterBean, final OfflineCourseSectionBean sectionBean, int current, final int sectionPosition){
        //点击学习课件记录课件的对象
        this.current_chapterBean=chapterBean;
        this.current_sectionBean= sectionBean;
        // The dialog is set up only when it is not already showing. A second tap while waiting
        // therefore keeps the earlier dismiss handler, which deletes the file path of the section
        // captured at that time.
        if(this.dialog!=null && !this.dialog.isShowing()) {
            dialog.setDismissImpl(new MyDialog.DialogDismissImpl() {
                @Override
                public void dismissControll() {
                    //取消解密文件
                    File localFile = new File(sectionBean.getSavelocalUrl());
                    if (localFile != null && localFile.exists()) {
                        localFile.delete();
                    }
                    cancleCrypt = true;
                }
            });
            dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
            dialog.show();
        }
        // Cleared only after the dialog is shown, so a cancel from an earlier open does not block
        // this one. The worker threads started below read this flag.
        cancleCrypt=false;
        //先加密  在解密
        if(sectionBean.getCryptState().equals("decrypt")) {//文件为解密文件
            final String saveLocalUrl = sectionBean.getSavelocalUrl();
            File file = new File(saveLocalUrl);
            File file1 = new File(saveLocalUrl + FileCoderUtils.ENCRYPTED_SUFFIX);
            if(file!=null && file.exists() &&(file1==null || !file1.exists())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Encrypting produces the encrypted twin first. The row is then
                            // switched to "encrypt", so a later open, or a waiting loop from
                            // another open, treats the file as encrypted.
                            FileCoderUtils.getInstance().doEncrypt(activity, saveLocalUrl);
                            ContentValues contentValues=new ContentValues();
                            contentValues.put("cryptState","encrypt");
                            DataSupport.updateAll(OfflineCourseSectionBean.class,contentValues,"orgName = ? and user_id = ? and child_id = ?", ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(), sectionBean.getChild_id());

                            //先文件加密，再解密
                            final File localFile = new File(saveLocalUrl);
                            if (localFile != null && localFile.exists()) {
                                localFile.delete();
                            }
                            FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
                            Bundle bundle = new Bundle();
                            bundle.putString("child_id", sectionBean.getChild_id());
                            Message message = new Message();
                            message.what = 0;
                            message.setData(bundle);
                            // Posting hands control back to the thread that created the
                            // controller, where enCryHandler calls study to open the section.
                            enCryHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<OfflineCourseSectionBean> sectionBeen;
                        // This polls the database every 100 ms until this section's row reports
                        // "encrypt". Only then does it mirror that state onto the in-memory list item
                        // and go on to decrypt. It keeps looping while the row is missing or still not
                        // encrypted, until the user closes the dialog.
                        while (true){
                            if(cancleCrypt)return;
                            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                            sectionBeen= DataSupport.where("orgName = ? and user_id = ? and course_id = ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),course_id,sectionBean.getChild_id()).find(OfflineCourseSectionBean.class);
                            if(sectionBeen==null || sectionBeen.size()<=0){
                                continue;
                            }
                            if(sectionBeen.get(0).getCryptState().equals("encrypt")){//已加密
                                ((OfflineCourseSectionBean) chapterBean.getItemlist().get(sectionPosition)).setCryptState("encrypt");
                                break;
                            }
                        }

                        try {
                            // A cancel that arrives after the loop exits does not stop decryption.
                            // isMediaUrlType checks cancleCrypt again before opening a local-file
                            // viewer.
                            FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
                            Bundle bundle = new Bundle();
                            bundle.putString("child_id", sectionBean.getChild_id());
                            Message message = new Message();
                            message.what = 0;
                            message.setData(bundle);
                            enCryHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        }else{//文件为加密文件，直接解密
            // Sections whose state is not "decrypt" are decrypted directly. In every worker, an
            // exception is only printed and no message is posted, so study is never reached for
            // that open.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String saveLocalUrl = sectionBean.getSavelocalUrl();
                        FileCoderUtils.getInstance().doDecrypt(activity,saveLocalUrl);
                        Bundle bundle=new Bundle();
                        bundle.putString("child_id",sectionBean.getChild_id());
                        Message message=new Message();
                        message.what=0;
                        message.setData(bundle);
                        enCryHandler.sendMessage(message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * builds the controller. study and the viewer launch therefore run there, not on the worker
     * threads.
     */
    @SuppressLint("HandlerLeak")
    Handler enCryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            if(msg.what==0 && bundle!=null) {
                try {
                    // Opens the section held in the fields rather than one named in the message.
                    // That is the most recently chosen section, even if an earlier decryption
                    // finishes later.
                    study(current_chapterBean,current_sectionBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 学习课程
     * @param chapterBean
     * @param sectionBean
     * @return 是否无网
     */
    public boolean study(OfflineCourseChapterBean chapterBean,OfflineCourseSectionBean sectionBean) {
        // Returns true when offline. The choice made here also sets isBeginDisNetWork, which the
        // video playBack reads when the viewer returns.
        boolean hasNet = PhoneUtils.isNetworkOk(activity);
        //有网络
        if (hasNet) {
            isBeginDisNetWork = false;
            play_ConnectNet(chapterBean, sectionBean);
            return false;
        } else {//无网络
            isBeginDisNetWork = true;
            play_DisConnectNet(chapterBean,sectionBean);
            return true;
        }
    }

    /**
     * 有网络时
     * @param chapterBean
     * @param sectionBean
     */
    private void play_ConnectNet(OfflineCourseChapterBean chapterBean, OfflineCourseSectionBean sectionBean) {
        mediaPlayBean = new MediaPlayBean();
        String urlType = sectionBean.getType();
        int size=sectionBean.getSize();
        String course_id = chapterBean.getCourse_id();
        String scorm_id = chapterBean.getParent_id();
        String item_id = sectionBean.getChild_id();
        String mediaTitle = sectionBean.getName();
        String mideaUrl = null;
        // mp4, mp3, p and epub play from the locally saved, decrypted path. h uses the download
        // URL. Any other type leaves the URL null.
        if(urlType.equals("mp4")|| urlType.equals("mp3")|| urlType.equals("p")|| urlType.equals("epub")){
            mideaUrl= sectionBean.getSavelocalUrl();
        }else if(urlType.equals("h")){
            mideaUrl=sectionBean.getDown_url();
        }

        mediaPlayBean.setCourse_id(course_id);
        mediaPlayBean.setRegisterId(chapterBean.getRegisterId());
        mediaPlayBean.setScorm_id(scorm_id);
        mediaPlayBean.setItem_id(item_id);
        mediaPlayBean.setMideaUrl(mideaUrl);
        mediaPlayBean.setMediaTitle(mediaTitle);
        mediaPlayBean.setUrlType(urlType);
        mediaPlayBean.setTime(sectionBean.getParam_string());
        mediaPlayBean.setMediaSize(size);
        //在不支持的url类型下不发送请求
        if(urlType.equals("f")|| urlType.equals("")) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
        }else{
            ((OfflineCourseController)activity.getController()).requestPlayInfoStartStudy(mediaPlayBean,this.studyHander);
        }
    }


    /**
     * Messages from requestPlayInfoStartStudy. 1 shows the loading dialog, and 3 carries the
     * server's play data as a String in obj. 4 and 7 fall back to the locally stored resume point
     * through failSerive, so a failed request still opens the section.
     */
    private Handler studyHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((OfflineCourseListActivity)activity).loadDialog.loadDialogShow();
                    break;
                case 7:
                    ((OfflineCourseListActivity)activity).loadDialog.loadDialogDismiss();
                    failSerive();
                    break;
                case 3:
                    String data= (String) msg.obj;
                    CoursePlayMsgBean coursePlayBean= ((OfflineCourseController)activity.getController()).parseCoursePlayBean(data);
                    // The server's lesson location becomes the resume point and replaces anything
                    // stored locally for this open.
                    mediaPlayBean.setSuspenddata(coursePlayBean.getLessonLocation());
                    mediaPlayBean.setTotalTime(coursePlayBean.getTotalTime());
                    isMediaUrlType(mediaPlayBean,1);
                    ((OfflineCourseListActivity)activity).loadDialog.loadDialogDismiss();
                    break;
                case 4:
                    ((OfflineCourseListActivity)activity).loadDialog.loadDialogDismiss();
                    failSerive();
                    break;
                default:
                    break;
            }
            return true;
        }
    });










    /**
     * 无网络时
     * @param chapterBean
     * @param sectionBean
     */
    private void play_DisConnectNet(OfflineCourseChapterBean chapterBean, OfflineCourseSectionBean sectionBean) {
        ((OfflineCourseListActivity)activity).loadDialog.loadDialogDismiss();
        // Builds the same play bean as the online path. Here the resume point comes from the local
        // OfflineItemList table instead of the server.
        mediaPlayBean = new MediaPlayBean();
        String urlType=sectionBean.getType();
        String course_id = chapterBean.getCourse_id();
        String scorm_id = chapterBean.getParent_id();
        String item_id = sectionBean.getChild_id();
        String mediaTitle = sectionBean.getName();

        String mideaUrl=null;
        if(sectionBean.getType().equals("mp4")|| sectionBean.getType().equals("mp3")|| sectionBean.getType().equals("p")
                || sectionBean.getType().equals("epub")){
            mideaUrl= sectionBean.getSavelocalUrl();
        }else if(sectionBean.getType().equals("h")){
            mideaUrl=sectionBean.getDown_url();
        }

        mediaPlayBean.setCourse_id(course_id);
        mediaPlayBean.setRegisterId(chapterBean.getRegisterId());
        mediaPlayBean.setScorm_id(scorm_id);
        mediaPlayBean.setItem_id(item_id);
        mediaPlayBean.setMideaUrl(mideaUrl);
        mediaPlayBean.setMediaTitle(mediaTitle);
        mediaPlayBean.setUrlType(urlType);
        mediaPlayBean.setTime(sectionBean.getParam_string());
        mediaPlayBean.setMediaSize(sectionBean.getSize());

        List<OfflineItemList> itemList = DataSupport.where("user_id = ? and scromId = ? and itemId = ? ", ZXYApplication.getUserId_2(),scorm_id,item_id).find(OfflineItemList.class);
        if(itemList.size()>0){
            // When several rows match, the last one returned is used. When none match, the resume
            // point is "0".
            OfflineItemList item = itemList.get(itemList.size()-1);
            mediaPlayBean.setSuspenddata(item.getSuspenddata());//断点上传数据：100，12,35,43
        }else{
            mediaPlayBean.setSuspenddata("0");//断点上传数据：2，12,35,43
        }
        isMediaUrlType(mediaPlayBean,0);
    }



    /**
     * Fallback for a failed play-info request. It repeats the offline path's local resume lookup
     * and then opens the viewer anyway.
     */
    private void failSerive(){
        List<OfflineItemList> itemList = DataSupport.where("user_id = ? and scromId = ? and itemId = ? ", ZXYApplication.getUserId_2(),mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id()).find(OfflineItemList.class);
        if(itemList.size()>0){
            OfflineItemList item = itemList.get(itemList.size()-1);
            mediaPlayBean.setSuspenddata(item.getSuspenddata());//断点上传数据：100，12,35,43
        }else{
            mediaPlayBean.setSuspenddata("0");//断点上传数据：2，12,35,43
        }
        isMediaUrlType(mediaPlayBean,0);
    }

    /**
     * 跳转到播放视频
     * @param mediaPlayBean
     */
    private void isMediaUrlType(MediaPlayBean mediaPlayBean,int type) {
        // Opens the viewer for the type after registering this controller as its static callback.
        // The local-file types stop if decryption was cancelled; h plays from a URL and skips that
        // check. A non-null type outside mp4, mp3, p, epub and h opens nothing and shows nothing.
        // Only a null type shows the unfit toast.
        String urlType=mediaPlayBean.getUrlType();
        if(urlType!=null){
            if(urlType.equals("mp4")|| urlType.equals("mp3")){
                if(cancleCrypt)return;
                VitamioPlayerActivity.videoImpl=this;
                Intent intent=new Intent(activity,VitamioPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCarchLoad",true);
                bundle.putSerializable("serializeEntity",mediaPlayBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (urlType.equals("p")) {
                if(cancleCrypt)return;
                PDFActivity.pdfImpl=this;
                Intent intent = new Intent(activity, PDFActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity",mediaPlayBean);
                intent.putExtras(bundle);
                intent.setAction(Intent.ACTION_VIEW);
                activity.startActivity(intent);
            } else if (urlType.equals("epub")) {
                if(cancleCrypt)return;
                EpubMainActivity.epubImpl=this;
                Intent intent=new Intent(activity,EpubMainActivity.class);
                intent.putExtra("path",mediaPlayBean.getMideaUrl());
                activity.startActivity(intent);
            }else if(urlType.equals("h") ){

                Html5Activity.html5Impl=this;
                Intent intent=new Intent(activity,Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity",mediaPlayBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }else{
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
        }
    }

    @Override
    public void playBack(VideoActivity videoActivity) {
        this.studyProgress = videoActivity.getStudyProgress();
        //视频的百分比进度值
        this.vedioProgress=videoActivity.getProgress();

        //播放完后重新加密文件
        deleteOfflineDescry(videoActivity);
        this.mediaBaseActivity=videoActivity;

        // Completion uses strict comparisons against the constructor's thresholds. With
        // progress_length 0.8 and total_playtime 0.5, progress 0.9 and study 0.6 give "completed".
        // Progress of exactly 0.8 gives "incomplete" unless the bean already says "completed".
        if ((vedioProgress>progress_length && studyProgress>total_playtime ) || videoActivity.getMediaPlayBean().getLesson_status().equals("completed"))
            lesson_status = "completed";
        else
            lesson_status = "incomplete";


        // When the network was off both at launch and at return, and the lesson is not yet
        // completed, completion is rechecked against the study time of every earlier local session
        // of this section.
        if(isBeginDisNetWork && !PhoneUtils.isNetworkOk(videoActivity) && !videoActivity.getMediaPlayBean().getLesson_status().equals("completed")){
            //查询录播本地本段视频播放时间总计的学时进度值
            try {
                List<OfflineUploadSectionString> uploadSectionBean = DataSupport.where("orgName = ? and user_id = ? and courseId = ? and scormId = ? and scormItemId = ? ",ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id()).find(OfflineUploadSectionString.class);
                if(!ListUtils.isEmpty(uploadSectionBean)){
                    long studyTimeCount=0;
                    for(OfflineUploadSectionString bean:uploadSectionBean){
                        // This sums the per-session seconds saved by disConnectSave. The row for
                        // the current session is written later, in disConnectSave, so it is not
                        // included.
                        studyTimeCount+=Long.parseLong(bean.getStudyTime());
                    }
                    //查询录播本地本段视频播放时间总计的学时进度值
                    float progress_playtime=(float)(studyTimeCount)/Float.parseFloat(videoActivity.getVedioTime());
                    // Example: sessions of 120 and 200 seconds with a video time of "600" give
                    // 320/600 ≈ 0.53. That is above a 0.5 threshold, so with viewing progress
                    // above progress_length the status becomes "completed". On a parse error the
                    // exception is printed and the earlier status stands.
                    if(vedioProgress>progress_length && progress_playtime>total_playtime){
                        lesson_status = "completed";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lesson_status",lesson_status);
            // The status is written whether or not the network is up, so the local row records
            // completion even when the upload below fails.
            DataSupport.updateAll(OfflineCourseSectionBean.class,contentValues," orgName = ? and user_id = ? and course_id = ? and child_id = ? ", ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),videoActivity.getMediaPlayBean().getCourse_id(),videoActivity.getMediaPlayBean().getItem_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Online, saveStudyProgress uploads and StudyOnlineHandler closes the viewer later.
        // Offline, the section is marked studied if both thresholds are met, the session is stored
        // locally and the viewer is closed at once.
        if(PhoneUtils.isNetworkOk(videoActivity)){
            saveStudyProgress(videoActivity.getMediaPlayBean(), videoActivity.getVideoViewCurrentPosition(), videoActivity.getInTime(), lesson_status, this.vedioProgress,videoActivity.getMediaPlayBean().getVedioTime());

        }else{
            //达到学习要求时，将课件标记为已学
            if(!current_sectionBean.getIsStudy().equals("studyed") && vedioProgress>this.progress_length && this.studyProgress>this.total_playtime){
                refreshOfflineStudyProgress();
            }
            disConnectSave(videoActivity.getInTime(), videoActivity.getVideoViewCurrentPosition(), videoActivity.getStudyTime(),this.vedioProgress,videoActivity.getMediaPlayBean().getVedioTime());
            ActivityUtils.finishActivity(videoActivity);
        }
    }







    @Override
    public void playBack(PDFActivity pdfActivity) {
        //视频的百分比进度值
        this.vedioProgress=pdfActivity.getProgress();
        //打开即视为已学
        refreshOfflineStudyProgress();
        //播放完后重新加密文件
        deleteOfflineDescry(pdfActivity);

        // A PDF counts as studied as soon as it is opened, so the status is forced to "completed".
        // The offline save passes a study total of 0 and an empty video time, which leaves the
        // progress string's third field empty, for example "100,3,,42".
        this.lesson_status = "completed";
        if(PhoneUtils.isNetworkOk(pdfActivity)){
            this.mediaBaseActivity=pdfActivity;
            saveStudyProgress(pdfActivity.getMediaPlayBean(),pdfActivity.getVideoViewCurrentPosition(),pdfActivity.getInTime(), this.lesson_status,this.vedioProgress,"");
        }else{
            disConnectSave(pdfActivity.getInTime(), pdfActivity.getVideoViewCurrentPosition(),0,this.vedioProgress,"");
        }
    }

    @Override
    public void playBack(Html5Activity html5Activity) {
        //视频的百分比进度值
        this.vedioProgress=html5Activity.getProgress();
        //打开即视为已学
        refreshOfflineStudyProgress();
        // This works like the PDF path but skips re-encryption, because h sections play from the
        // download URL rather than a local decrypted file.
        this.lesson_status = "completed";
        if(PhoneUtils.isNetworkOk(html5Activity)){
            this.mediaBaseActivity=html5Activity;
            saveStudyProgress(html5Activity.getMediaPlayBean(),html5Activity.getVideoViewCurrentPosition(),html5Activity.getInTime(), this.lesson_status,this.vedioProgress,"");
        }else{
            disConnectSave(html5Activity.getInTime(), html5Activity.getVideoViewCurrentPosition(),0,this.vedioProgress,"");
        }
    }

    @Override
    public void playBack(EpubMainActivity mediaBaseActivity) {
        //视频的百分比进度值
        this.vedioProgress=mediaBaseActivity.getProgress();

        //打开即视为已学
        refreshOfflineStudyProgress();

        //播放完后重新加密文件
        deleteOfflineDescry(mediaBaseActivity);

        this.lesson_status = "completed";
        if(PhoneUtils.isNetworkOk(mediaBaseActivity)){
            this.mediaBaseActivity=mediaBaseActivity;
            // Passes the controller's own mediaPlayBean because the EPUB reader was launched with
            // only a file path, not the bean.
            saveStudyProgress(mediaPlayBean,mediaBaseActivity.getVideoViewCurrentPosition(),mediaBaseActivity.getInTime(), this.lesson_status,this.vedioProgress,"");
        }else{
            disConnectSave(mediaBaseActivity.getInTime(), mediaBaseActivity.getVideoViewCurrentPosition(),0,this.vedioProgress,"");
        }
    }

    /**
     * 当网络连接正常，在线提交学习进度
     * @param mediaPlayBean
     * @param videoViewCurrentPosition
     * @param inTime
     * @param lesson_status
     * @param progress_length
     * @param vedioTime
     */
    private void saveStudyProgress(MediaPlayBean mediaPlayBean, int videoViewCurrentPosition, long inTime, String lesson_status,float progress_length, String vedioTime) {
        // RESULT_OK tells the caller that progress may have changed.
        activity.setResult(Activity.RESULT_OK);

        String location=videoViewCurrentPosition+"";//课程学习进度，断点续训
        // inTime is compared with the current epoch seconds. A viewer opened at second 1000 and
        // closed at 1300 gives a studyTime of "300".
        String studyTime=System.currentTimeMillis()/1000-inTime+"";
        // The local resume point is updated before the upload, so it survives a failed request.
        saveLastPlay(location,studyTime);
        // The parameter progress_length shadows the field and holds the caller's viewing fraction.
        // For example, 0.756, position 12345, video time "600" and 300 seconds give
        // "75,12345,600,300"; the int cast truncates the percentage.
        this.suspendData = (int)(progress_length*100)+","+location+","+vedioTime+","+studyTime;
        ((OfflineCourseController)activity.getController()).requestStudyOnlineProgress(mediaPlayBean, location, studyTime, lesson_status, StudyOnlineHandler,suspendData);
    }


    /**
     * Replies to requestStudyOnlineProgress. Every case except 3 uses mediaBaseActivity without a
     * null check, so it must be set before the request is sent.
     */
    private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://开始请求
                    mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_hit));
                    mediaBaseActivity.loadDialog.loadDialogShow();
                    break;
                case 4://数据请求失败
                case 8://网络异常
                    mediaBaseActivity.loadDialog.loadDialogDismiss();
                    mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
                    showFailLoadCarchDialog(mediaBaseActivity);
                    break;
                case 7://保存课程学习进度
                    mediaBaseActivity.loadDialog.loadDialogDismiss();
                    mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
                    // Codes "1" and "2" show the server's message and flag the viewer to finish
                    // itself. Any other code offers a retry.
                    if (StringUtils.isEquals(((BaseJson)msg.obj).getCode(),"1") || StringUtils.isEquals(((BaseJson) msg.obj).getCode(),"2")) {
                        ToastUtils.show(mediaBaseActivity,((BaseJson)msg.obj).getMsg());
                        mediaBaseActivity.setFinishActivity(true);
                    } else{
                        showFailLoadCarchDialog(mediaBaseActivity);
                    }
                    break;
                case 3://上传学习进度成功
                    if(mediaBaseActivity!=null && mediaBaseActivity instanceof VideoActivity) {
                        // Only video is checked here because the other viewers were already marked
                        // studied in playBack. In this scope progress_length is the field, the
                        // threshold.
                        if (!current_sectionBean.getIsStudy().equals("studyed") && vedioProgress > progress_length && studyProgress > total_playtime) {
                            refreshOfflineStudyProgress();
                        }
                    }
                    mediaBaseActivity.loadDialog.loadDialogDismiss();
                    mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
                    // The viewer is closed only after a successful upload.
                    ActivityUtils.finishActivity(mediaBaseActivity);
                    break;
            }
            return true;
        }
    });

    /**
     * 弹出加载重新加载的弹出框
     */
    private void showFailLoadCarchDialog(final MediaBaseActivity mediaBaseActivity) {
        // Retry resends the stored lesson_status and suspendData but recomputes location and
        // studyTime. The resent studyTime therefore includes the time the dialog was open, while
        // suspendData keeps the earlier value. Cancel closes the viewer without uploading;
        // saveStudyProgress has already saved the local resume point.
        try {
            final CenterPopupWindow centerPopupWindow = new CenterPopupWindow(mediaBaseActivity, true);
            centerPopupWindow.showPopup(centerPopupWindow.getContentView());
            centerPopupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
            centerPopupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_fail));
            centerPopupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_reload));
            centerPopupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_cancle));
            centerPopupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerPopupWindow.dismiss();
                    String location=mediaBaseActivity.getVideoViewCurrentPosition()+"";//课程学习进度，断点续训
                    String studyTime=System.currentTimeMillis()/1000-mediaBaseActivity.getInTime()+"";
                    ((OfflineCourseController)activity.getController()).requestStudyOnlineProgress(mediaBaseActivity.getMediaPlayBean(), location, studyTime, lesson_status, StudyOnlineHandler,suspendData);
                }
            });
            centerPopupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerPopupWindow.dismiss();
                    ActivityUtils.finishActivity(mediaBaseActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将当前课件标记为已学并刷新列表显示
     */
    private void refreshOfflineStudyProgress() {
        // Does nothing until a section has been chosen. Otherwise it updates the in-memory bean,
        // every row with this child id for the current organisation and user, and the list
        // adapter.
        if(current_sectionBean!=null) {
            current_sectionBean.setIsStudy("studyed");
            ContentValues contentValues = new ContentValues();
            contentValues.put("isStudy", current_sectionBean.getIsStudy());
            DataSupport.updateAll(OfflineCourseSectionBean.class, contentValues, "orgName = ? and user_id = ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), current_sectionBean.getChild_id());
            activity.getAdapter().setIsStudy(current_sectionBean.getChild_id());
        }
    }


    /**
     * Inserts or updates the resume point, keyed by organisation, user and item. The stored value
     * is the playback position, which the next offline open or failed request reads back as
     * suspenddata. The status text matches BROWSED.
     */
    private void saveLastPlay(String suspenddata, String studyTime) {
        List<OfflineItemList> findSingle = DataSupport.where("orgName = ? and user_id = ? and itemId = ?", ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(), mediaPlayBean.getItem_id()).find(OfflineItemList.class);
        if(findSingle.size()==0){
            OfflineItemList itemList=new OfflineItemList(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id(),suspenddata,"browsed");
            itemList.save();
        }else{
            OfflineItemList mediaPlayBean1 = findSingle.get(0);
            ContentValues contentValues=new ContentValues();
            contentValues.put("suspenddata",suspenddata);
            contentValues.put("lessonStatus","browsed");
            DataSupport.updateAll(OfflineItemList.class,contentValues,"orgName = ? and user_id = ? and scromId = ? and itemId = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean1.getScromId(), mediaPlayBean1.getItemId());

        }
    }


    /**
     * 无网络连接进行本地保存
     */
    private void disConnectSave(long inTime,int position,long totalTime,float progress_length,String vedioTime){
        // Seconds studied in this session, computed as in saveStudyProgress.
        String stringTimeWithStr = System.currentTimeMillis()/1000-inTime+"";
        String position1 = position+"";
        suspendData = (int)(progress_length*100)+","+position1+","+vedioTime+","+stringTimeWithStr;
        // A new upload row is saved on every offline return, so a section can build up several
        // rows. The video playBack sums their study times.
        OfflineUploadSectionString offlineUploadSectionBean = new OfflineUploadSectionString(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),mediaPlayBean.getCourse_id(),stringTimeWithStr,mediaPlayBean.getItem_id(),lesson_status,position1,mediaPlayBean.getScorm_id(),totalTime+"",suspendData);
        offlineUploadSectionBean.save();

        // Makes sure one course-level upload record exists per organisation, user, registration
        // and course. When created, its last argument is null.
        List<OfflineUploadCourseString> sectionBeen = DataSupport.where("orgName = ? and userId = ? and registerId = ? and courseId = ?",ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getRegisterId(), mediaPlayBean.getCourse_id()).find(OfflineUploadCourseString.class);
        if(sectionBeen.size()==0) {
            OfflineUploadCourseString uploadCourseBean = new OfflineUploadCourseString(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getRegisterId(),  mediaPlayBean.getCourse_id(),null);
            uploadCourseBean.save();
        }

        // Stores the playback position as the local resume point, the same value the online path
        // stores.
        saveLastPlay(position1,stringTimeWithStr);
    }

    /**
     * 文件解密播放完后，直接对文件重新加密
     */
    private void deleteOfflineDescry(MediaBaseActivity videoActivity) {
        //文件解密播放完后，直接对文件重新加密
        try {
            // Re-encrypts the file at the play bean's URL, which is the local decrypted path for
            // the file types. Failures are only printed.
            FileCoderUtils.getInstance().doEncrypt(videoActivity,videoActivity.getMediaPlayBean().getMideaUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
