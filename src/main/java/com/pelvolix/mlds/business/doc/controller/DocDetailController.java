/*
 * Builds three sub-controllers for the document detail screen (tab pages, bottom reading bar and
 * download) and delegates work to them. Reading, size probing and opening all pass straight
 * through to the download controller. The tab-page controller is also the object returned as the
 * screen's layout controller for SimpleActivity. deleteDoc separately removes stored offline
 * copies and their database rows.
 */
package com.pelvolix.mlds.business.doc.controller;

import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.offline.controller.OffineDao;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DocDetailController implements SimpleActivity.SubDisControllerImpl{
	
	//界面的引用
	private DocDetailActivity activity;
	//Tab布局部分的控制引用
	private TabViewPagerController tabPagerController;
	//阅读部分的控制引用
	private TabBottomController tabBottomController;
	//下载文档的控制引用
	private DocDownloadController downloadController;
	
	/**
	 * The sub-controllers are created here, so every getter returns a non-null reference once
	 * construction finishes.
	 */
	public DocDetailController(DocDetailActivity activity) {
		this.activity = activity;
		init();
	}
	
	private void init() {
		tabPagerController = new TabViewPagerController(activity);
		tabBottomController = new TabBottomController(activity);
		downloadController = new DocDownloadController(activity);
	}
	
	/**
	 * Only makes the bottom start-reading bar visible; nothing else is reset.
	 */
	public void initLookStatus() {
		//底部开始阅读按钮
		activity.getTabBottomView().showView();
	}
	
	/**
	 * 删除文档
	 * @throws Exception
	 */
	public void deleteDoc() throws Exception{
		// Selects every offline record for the current org and user whose realyDownload column is
		// "0".
		List<OfflineDocInfoBean> infoBeans = DataSupport.where(" orgName = ? and user_id = ? and realyDownload = ?",
				ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),"0").find(OfflineDocInfoBean.class);
		List<OfflineDocInfoBean> removeBeans = new ArrayList<OfflineDocInfoBean>();
		for (final OfflineDocInfoBean offineDocInfoBean : infoBeans) {
			// The downloaded copy and the cache copy share the same doc_id sub-folder and file
			// name, each under its own base directory.
			File downed = new File(GlobalConstants.saveDocDownedFileDir() +  offineDocInfoBean.getDoc_id() + "/" + offineDocInfoBean.getFileName());
			File carch = new File(GlobalConstants.saveDocCarchFileDir() + offineDocInfoBean.getDoc_id() + "/" + offineDocInfoBean.getFileName());
			// Each file is deleted only if it exists, so a record whose files are already gone
			// still reaches the DAO delete below.
			if (downed.exists()) {
				downed.delete();
			}
			if (carch.exists()) {
				carch.delete();
			}
			OffineDao dao = new OffineDao();
			// The row is removed by doc id and title, after its files have been handled.
			dao.deleteDoc(offineDocInfoBean.getDoc_id(),offineDocInfoBean.getTitleName());
			removeBeans.add(offineDocInfoBean);
		}
	}
	
	/**
	 * 设置下载文档的属性
	 */
	public void setDownloadController(){
		// Must run before downloadFile, hasDownloadFile or finishDesDoc, because the download
		// controller builds its paths and encrypted file name here.
		downloadController.setDatas();
	}
	
	/**
	 * 从阅读按钮进入文档，如果本地存在，直接跳转到活动，否则弹出提示框
	 */
	public void downloadFile(boolean realyDownload) {
		downloadController.downloadFile(realyDownload);
	}
	
	/**
	 * 检查并非实际下载文件,目的为获取doc文件的大小
	 */
	public void loadDocLength(){
		downloadController.loadDocLength();
	}
	
	/**
	 * 完成的 操作
	 */
	public void finishDesDoc(){
		downloadController.openDesDoc();
	}

	public TabBottomController getTabBottomController() {
		return tabBottomController;
	}

	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
	}

	public boolean hasDownloadFile() {
		return downloadController.hasDownloadFile();
	}

	@Override
	public DisControllerImpl getDisControllerImpl() {
		return tabPagerController;
	}
	
	public DocDownloadController getDownloadController() {
		return downloadController;
	}
}
