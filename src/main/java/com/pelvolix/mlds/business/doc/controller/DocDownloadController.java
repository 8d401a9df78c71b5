/*
 * Opens a document from the detail screen. Media can be streamed straight from its URL. Otherwise
 * the file is downloaded, an encrypted cache copy is made, and that copy is opened in a media,
 * EPUB or PDF viewer. setDatas must run first; it fixes per-document downing, downed and cache
 * directories keyed by my_id, plus an AES-encrypted file name. downloadFile picks a branch from
 * which of those files exist and from the network type. On Wi-Fi it starts a size probe on a
 * worker thread; this class implements that probe's getDocSize and startDownloadDoc callbacks and
 * FrontDownload's success and failure callbacks.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.content.Intent;
import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DownedDocBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;

public class DocDownloadController implements FrontDownload.FrontDownloadImpl,LoadDocLengthRun.DocDownloadImpl{
	
	/**
	 * Filled by getDocSize and stays 0 until the probe reports. It is passed to FrontDownload and
	 * stored in the offline records.
	 */
	private int fileSize;
	private DocDetailActivity activity;
	private String secCarchPath;
	private String secDownedPath;
	private String secDowningPath;
	private String view_url;
	private String expendName;
	private String decFileName;
	private FrontDownload frontDownload;
	/**
	 * Kept so later callbacks (downloadSuccess, openDesDoc) know whether this was a real download;
	 * it is saved into the offline record.
	 */
	private boolean realyDownload;
	
	public DocDownloadController(DocDetailActivity activity) {
		this.activity = activity;
	}
	
	public void setDatas(){
		secDownedPath = GlobalConstants.saveDocDownedFileDir() + activity.getDetailBean().getMy_id() + "/";
		secDowningPath = GlobalConstants.saveDocDowningFileDir() + activity.getDetailBean().getMy_id() + "/";
		secCarchPath = GlobalConstants.saveDocCarchFileDir() + activity.getDetailBean().getMy_id() + "/";
		view_url = activity.getDetailBean().getUrl();
		// When the URL is empty, expendName and decFileName keep their previous values, which are
		// null the first time.
		if (!StringUtils.isEmpty(view_url)) {
			// The extension is the text after the last dot, so ".../report.pdf" gives "pdf". A URL
			// with no dot has lastIndexOf -1, which yields the whole URL.
			expendName = view_url.substring(view_url.lastIndexOf(".") + 1);
			// Slashes in the encrypted name become "$" so it can be used as a single file name
			// inside the per-document directory.
			decFileName = AESUtils.encryptStr(activity.getDetailBean().getName() + "." +expendName, "AES_KEY_PLACEHOLDER").replace("/", "$");
		}
	}
	
	public void downloadFile(boolean realyDownload) {
		// A document the activity already marks as downloaded is always treated as a real
		// download, whatever the argument.
		if (activity.isDownedDoc()) {
			this.realyDownload = true;
		}else {
			this.realyDownload = realyDownload;
		}
		if (StringUtils.isEmpty(view_url)) {
			((DocDetailActivity)activity).loadDialog.loadDialogDismiss();
			ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_head_look_refail));	
		}else {
			// Audio or video that is not being truly downloaded skips the local files entirely and
			// streams from the URL in the player.
			if(!realyDownload && (activity.getDetailBean().getType().equals("mp4") || activity.getDetailBean().getType().equals("mp3"))){
				VitamioPlayerActivity.videoImpl = null;
				MediaPlayBean mediaPlayBean = new MediaPlayBean();
				mediaPlayBean.setMediaTitle(activity.getDetailBean().getName());
				mediaPlayBean.setUrlType(activity.getDetailBean().getType());
				mediaPlayBean.setMideaUrl(activity.getDetailBean().getUrl());
				mediaPlayBean.setIs_private(activity.getDetailBean().getIs_private());
				Intent intent = new Intent(activity, VitamioPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isCarchLoad", true);
				bundle.putSerializable("serializeEntity", mediaPlayBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}else{
				// All three paths use the same encrypted name, so a file's stage is known only by
				// which directory holds it.
				String downingFilePath = secDowningPath + decFileName;
				String downedFilePath = secDownedPath + decFileName;
				String carchFilePath = secCarchPath + decFileName;
				File downingFile = new File(downingFilePath);
				File downFile = new File(downedFilePath);
				File carchFile = new File(carchFilePath);
				// When a downed copy exists, three cases follow. A file still in the downing
				// folder means work is in progress, so only the dialog shows. Equal byte counts
				// between the downed and cache copies mean encryption finished, so the file opens.
				// A size mismatch is treated as encryption still running.
				if (downFile.exists()) {
					if (downingFile.exists()) {
						((DocDetailActivity)activity).loadDialog.loadDialogShow();
					}else {
						if (carchFile.exists()) {
							if (FileUtils.getFileByte(downFile) == FileUtils.getFileByte(carchFile)) {
								//跳转
								openDesDoc();
								((DocDetailActivity)activity).loadDialog.loadDialogDismiss();
							} else {
								// 加密
								((DocDetailActivity)activity).loadDialog.loadDialogShow();
							}
						} else {
							// With a downed copy but no cache copy, type 1 builds the cache from
							// the existing download without a new record.
							startEncryptFile(1);
						}
					}
				}else {
					if (PhoneUtils.isNetworkOk(activity)) {
						// Only Wi-Fi starts the size probe automatically. Other connections
						// dismiss the dialog and show the mobile-network prompt, and no connection
						// at all shows a toast.
						if(PhoneUtils.getNetworkType(activity).equals("WIFI")){
							((DocDetailActivity)activity).loadDialog.loadDialogShow();
							loadDocLength();
						}else {
							((DocDetailActivity)activity).loadDialog.loadDialogDismiss();
							new NetWork2G3G4G(activity).show2G3G4G();
						}
					} else {
						ToastUtils.show(activity,activity.preStr(R.string.common_network_wrong));
					}
				}
			}
		}
	}
	
	//加密
	private void startEncryptFile(int type){
		DownedDocBean downedDocBean = null;
		// Type 0 follows a fresh download and needs a record bean; any other type passes null to
		// EncryptFileUtils.
		if (type == 0) {
			downedDocBean = new DownedDocBean();
			downedDocBean.setAuthor(activity.getDetailBean().getCreate_user());
			downedDocBean.setType(activity.getDetailBean().getType());
			downedDocBean.setTitleName(activity.getDetailBean().getName());
			downedDocBean.setFileName(decFileName);
			downedDocBean.setSize(fileSize);
			downedDocBean.setUrl(view_url);
			downedDocBean.setDoc_id(activity.getDetailBean().getMy_id());
		}
		EncryptFileUtils fileUtils = new EncryptFileUtils(activity, activity.getDetailBean(), downedDocBean, type, decFileName);
		fileUtils.onStartCommand();
	}
	
	@Override
	public void downloadSuccess() {
		// Records the finished download for the current org and user, saving it before encryption
		// starts. It then broadcasts the action string so the offline list can refresh.
		OfflineDocInfoBean docInfoBean = new OfflineDocInfoBean();
		docInfoBean.setOrgName(ZXYApplication.getLogin_Org());
		docInfoBean.setUser_id(ZXYApplication.getUserId_2());
		docInfoBean.setFileName(decFileName);
		docInfoBean.setTitleName(activity.getDetailBean().getName());
		docInfoBean.setSize(fileSize);
		docInfoBean.setUrl(view_url);
		docInfoBean.setAuthor(activity.getDetailBean().getCreate_user());
		docInfoBean.setType(activity.getDetailBean().getType());
		docInfoBean.setDoc_id(activity.getDetailBean().getMy_id());
		docInfoBean.setCover(activity.getDetailBean().getCover());
		docInfoBean.setRealyDownload(realyDownload);
		docInfoBean.save();
		startEncryptFile(0);
		activity.sendBroadcast(new Intent("com.pelvolix.mlds.business.offline.view.OfflineCourseFragment.refreshReceiver"));
	}

	@Override
	public void downloadFail() {
		ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_refail));
	}
	
	@Override
	public void getDocSize(int length){
		// Stores the probed length so startDownloadDoc and downloadSuccess can use it.
		fileSize = length;
	}
	
	@Override
	public void startDownloadDoc(){
		File file = new File(secDowningPath);
		// The downing directory must exist before FrontDownload writes into it.
		if (!file.exists()) {
			file.mkdirs();
		}
		if (StringUtils.isEmpty(view_url)) {
			ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_refail));
		}else {
			((DocDetailActivity)activity).loadDialog.loadDialogDismiss();
			String path = secDowningPath + decFileName;
			frontDownload = new FrontDownload(activity, this);
			// An exception from startDownload is printed only; downloadFail is not invoked from
			// here.
			try {
				frontDownload.startDownload(view_url, path, fileSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 检查并非实际下载文件,目的为获取doc文件的大小
	 */
	public void loadDocLength(){
		// The size probe runs on a new thread, so the network request does not block the calling
		// thread.
		new Thread(new LoadDocLengthRun(activity,this,view_url)).start();
	}
	
	/**
	 * 完成后文档打开
	 */
	public void openDesDoc(){
		// Tells the activity whether this copy came from a real download before any viewer starts.
		activity.setDownedDoc(realyDownload);
		// Media opens from the remote URL even after download. EPUB and every other type open the
		// decrypted cache path, and those other types go to the PDF viewer.
		if(activity.getDetailBean().getType().equals("mp4") || activity.getDetailBean().getType().equals("mp3")){
			// Each viewer's static callback field is cleared before launch so no earlier screen's
			// handler is reused.
			VitamioPlayerActivity.videoImpl = null;
			MediaPlayBean mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setMediaTitle(activity.getDetailBean().getName());
			mediaPlayBean.setUrlType(activity.getDetailBean().getType());
			mediaPlayBean.setMideaUrl(activity.getDetailBean().getUrl());
			mediaPlayBean.setIs_private(activity.getDetailBean().getIs_private());
			Intent intent = new Intent(activity, VitamioPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isCarchLoad", true);
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}else if (activity.getDetailBean().getType().equals("epub")) {
			EpubMainActivity.epubImpl = null;
			activity.startActivity(new Intent(activity, EpubMainActivity.class).putExtra("path", secCarchPath + decFileName));
		}else {
			PDFActivity.pdfImpl = null;
			MediaPlayBean mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setMediaTitle(activity.getDetailBean().getName());
			mediaPlayBean.setUrlType(activity.getDetailBean().getType());
			mediaPlayBean.setMideaUrl(secCarchPath + decFileName);
			mediaPlayBean.setIs_private(activity.getDetailBean().getIs_private());
			Intent intent = new Intent(activity,PDFActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
		}
	}
	
	public boolean hasDownloadFile(){
		// Checks only the downed folder; a copy still downing or only cached counts as absent. Any
		// exception is printed and yields false.
		boolean downedBoolean = false;
		try {
			String downedPath = secDownedPath + decFileName;
			downedBoolean = new File(downedPath).exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downedBoolean;
	}

	public void stopDownload(){
		// frontDownload exists only after startDownloadDoc has run, so before that there is
		// nothing to stop.
		if(frontDownload != null){
			frontDownload.onDestroy();
		}
	}
}
