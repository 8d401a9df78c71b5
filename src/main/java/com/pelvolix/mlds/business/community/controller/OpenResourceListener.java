/*
 * Opens an attachment when its view is clicked. After a network check, and a confirm popup when
 * not on Wi-Fi, the URL suffix decides what happens: audio and video stream in
 * VitamioPlayerActivity, while PDF and EPUB open as local files. Local files live under
 * saveDownedCourseDir() plus "carch/". A missing file is fetched by a LoadDocLengthRun thread,
 * which reports back through getDocSize and startDownloadDoc, and FrontDownload then calls
 * downloadSuccess or downloadFail. openPDFOrEpub sets the path field before any download starts,
 * and downloadSuccess reuses it, so that method must run first.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.AttachList;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;

public class OpenResourceListener implements View.OnClickListener,
		LoadDocLengthRun.DocDownloadImpl, FrontDownload.FrontDownloadImpl {
	AttachList bean;
	Context context;

	public OpenResourceListener(Context context, AttachList bean) {
		this.bean = bean;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// An empty URL makes the click do nothing, with no message shown.
		if (StringUtils.isEmpty(bean.getUrl()))
			return;
		if (PhoneUtils.isNetworkOk(context)) {
			// Any network type other than exactly "WIFI" shows the confirm popup, and only its
			// right button goes on to open the resource.
			if (!"WIFI".equals(PhoneUtils.getNetworkType(context))) {
				show2G3G4G();
			} else {
				isMediaUrlType(bean);
			}
		}else{
			ToastUtils.show(
					context,
					ResourceUtils.getString(R.string.common_Off_the_net));
			
		}
	}

	/**
	 * The left button only dismisses the popup. The right one dismisses it and then opens the
	 * attachment, so cancelling leaves nothing started.
	 */
	public void show2G3G4G() {
		final CenterPopupWindow popupwindow = new CenterPopupWindow(context,
				true);
		popupwindow.showPopup(popupwindow.getContentView());
		popupwindow.getTitle().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_title_txt));
		popupwindow.getContent().setText(
				ResourceUtils.getString(R.string.doc_detail_head_look_network_type));
		popupwindow.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupwindow.getRightBtn().setText(
				ResourceUtils.getString(R.string.doc_detail_head_look_continu));

		popupwindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				popupwindow.dismiss();
			}
		});

		popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				popupwindow.dismiss();
				isMediaUrlType(bean);
			}
		});
	}

	/**
	 * Matching is by case-sensitive suffix without the dot. So "a.MP4" falls through to the
	 * unsupported toast, and any URL ending in "mp4" counts as media. A null URL does nothing.
	 */
	private void isMediaUrlType(AttachList bean) {
    	String url = bean.getUrl();
		if (url!=null) {
			if (url.endsWith("mp4") || url.endsWith("mp3")){
				openVideoOrAudio(bean);
			}else if (url.endsWith("pdf")){
				openPDFOrEpub(bean);
			}else if (url.endsWith("html")){
				// HTML links are not opened here.
			}else if (url.endsWith("epub")){
				openPDFOrEpub(bean);
			}else{
				ToastUtils.show(
						context,
						ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
			}
		}
	}
	
	/**
	 * A URL ending in "/docs/guide.pdf" gives the file name "guide.pdf". A URL with no slash gives
	 * lastIndexOf -1, so the whole URL becomes the name.
	 */
	private void openPDFOrEpub(AttachList bean) {
		String fileName = bean.getUrl().substring(
				bean.getUrl().lastIndexOf("/") + 1);
		// The path is kept on the instance because downloadSuccess opens the same file once the
		// download ends.
		path = GlobalConstants.saveDownedCourseDir() + "carch/"+ fileName;
		if (isFileThere(fileName)) {
			if (bean.getUrl().endsWith("epub")) {
				openEPUB(bean,path);
			} else if(bean.getUrl().endsWith("pdf")){
				openPDF(bean,path);
			}
		} else {
			// The context is cast to BaseActivity here and in startDownloadDoc, so any other
			// Context type fails with ClassCastException.
			new Thread(new LoadDocLengthRun((BaseActivity) context, this, bean.getUrl())).start();
		}
	}

	/**
	 * Audio and video are not downloaded. The remote URL goes to VitamioPlayerActivity in a
	 * MediaPlayBean under "serializeEntity", together with "isCarchLoad" set to true.
	 */
	private void openVideoOrAudio(AttachList bean) {
		Intent intent;
		VitamioPlayerActivity.videoImpl = null;
		intent = new Intent(context, VitamioPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCarchLoad", true);
		MediaPlayBean mediaPlayBean = new MediaPlayBean();
		mediaPlayBean.setMideaUrl(bean.getUrl());
		mediaPlayBean.setMediaTitle(bean.getName());
		bundle.putSerializable("serializeEntity", mediaPlayBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private boolean isFileThere(String fileName) {
		File file = new File(GlobalConstants.saveDownedCourseDir()
				+ "carch/"+ fileName);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * The local file path, not the remote URL, is passed as the media URL to PDFActivity. The
	 * static player flag and pdfImpl are reset before the start.
	 */
	private void openPDF(AttachList bean,String localUrl) {
		Intent intent;
		VitamioPlayerLayout.isPlayVedioNow = false;
		PDFActivity.pdfImpl = null;

		intent = new Intent(context, PDFActivity.class);
		Bundle bundle = new Bundle();

		MediaPlayBean mediaPlayBean = new MediaPlayBean();
		mediaPlayBean.setMediaTitle(bean.getName());
		mediaPlayBean.setMideaUrl(localUrl);
		bundle.putSerializable("serializeEntity", mediaPlayBean);
		intent.putExtras(bundle);
		intent.setAction(Intent.ACTION_VIEW);
		context.startActivity(intent);
	}

	/**
	 * EPUB gets the local path as a plain "path" extra rather than in a MediaPlayBean.
	 */
	private void openEPUB(AttachList bean,String localUrl) {
		Intent intent;
		MP4PlayLayout.isPlayVedioNow = false;
		EpubMainActivity.epubImpl = null;
		intent = new Intent(context, EpubMainActivity.class);
		intent.putExtra("path", localUrl);
		context.startActivity(intent);
	}
	/**
	 * Stays 0 until getDocSize runs, and is passed unchanged to FrontDownload as the expected
	 * length.
	 */
	private int fileSize;
	/**
	 * Set only in openPDFOrEpub and read by downloadSuccess.
	 */
	private String path;
	@Override
	public void getDocSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public void startDownloadDoc() {
		String fileName = bean.getUrl().substring(
				bean.getUrl().lastIndexOf("/") + 1);
		// Creates the "carch" folder when it is absent, so the download target has a parent
		// directory.
		File file = new File(GlobalConstants.saveDownedCourseDir() + "carch");
		if (!file.exists()) {
			file.mkdirs();
		}
		if (StringUtils.isEmpty(bean.getUrl())) {
			ToastUtils.show(
					context,
					ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
			return;
		} else {
			((BaseActivity) context).loadDialog.loadDialogDismiss();
			FrontDownload download = new FrontDownload(context, this);
			try {
				download.startDownload(bean.getUrl(),
						GlobalConstants.saveDownedCourseDir()+ "carch/"+ fileName, fileSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void downloadSuccess() {
		// Only URLs ending in epub or pdf open. Any other suffix finishes with nothing shown.
		if (bean.getUrl().endsWith("epub")) {
			openEPUB(bean,path);
		} else if(bean.getUrl().endsWith("pdf")){
			openPDF(bean,path);
		}
	}

	@Override
	public void downloadFail() {
		ToastUtils.show(context,
				ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
	}

}
