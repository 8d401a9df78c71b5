/*
 * Backs the offline screen by listing the current user's downloaded courses and documents through
 * OffineDao. It reports whether any item is marked for deletion, and deletes marked items from
 * disk, from the download bookkeeping and from the database. A ServiceConnection stores the
 * download service binder when it connects. getMyBinder therefore returns null until the caller
 * has bound with getConnection and the connection has completed. Removing each section's download
 * is handed to the OfflineControllerImpl callback given to the constructor.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineController implements SimpleActivity.SimpleControllerImpl{
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the bound service to return an OfflineDownloadServiceIBinder.
			// onServiceDisconnected leaves this reference in place.
			myBinder = (OfflineDownloadServiceIBinder) service;
		}
	};
	private OfflineDownloadServiceIBinder myBinder;

	private OfflineControllerImpl controllerImpl;
	private OffineDao dao;

	public OfflineController(Context context, OfflineControllerImpl controllerImpl) {
		this.controllerImpl = controllerImpl;
		dao = new OffineDao();
		

	}

	public List<OfflineCourseInfoBean> getCourseInfoBean(){
		return dao.getCourseInfoBean();
	}

	public List<OfflineDocInfoBean> getDocInfoBean(){
		return dao.getDocInfoBean();
	}

	/**
	 * 判断是否有选中的课程被删除
	 * @param list
	 * @return
	 */
	public boolean hasCheckCourseDelete(List<OfflineCourseInfoBean> list){
		boolean hasCheck = false;
		if(list!=null)
			for(OfflineCourseInfoBean bean:list){
				// The assignment inside the condition records the flag and stops at the first
				// marked bean. A null or empty list gives false.
				if(hasCheck = bean.isSelectDelete()){
					break;
				}
			}
		return hasCheck;
	}

	/**
	 * 判断是否有选中的资料被删除
	 * @param list
	 * @return
	 */
	public boolean hasCheckDocDelete(List<OfflineDocInfoBean> list){
		boolean hasCheck = false;
		if(list!=null)
			for(OfflineDocInfoBean bean:list){
				if(hasCheck = bean.isSelectDelete()){
					break;
				}
			}
		return hasCheck;
	}

	public OfflineDownloadServiceIBinder getMyBinder() {
		return myBinder;
	}

	public ServiceConnection getConnection() {
		return connection;
	}

	public interface OfflineControllerImpl{
		/**
		 * deleteCourse calls this with the course's org and user and each section's child_id as
		 * the third argument.
		 */
		public void deleteDownload(String orgName, String user_id, String fullpathUrl);
	}
	/**
	 * 删除选中的课程
	 */
	public List<OfflineCourseInfoBean> deleteCourse(List<OfflineCourseInfoBean> list) throws Exception{
		List<OfflineCourseInfoBean> delList = new ArrayList<>();
		// A null list throws NullPointerException. Unmarked beans are skipped, and the returned
		// list holds only the beans removed.
		for(OfflineCourseInfoBean bean:list){
			if(bean.isSelectDelete()){
				String course_id = bean.getCourse_id();
				// The course's files sit under the downloaded-course directory, in a folder named
				// by the bean's course_encriptName.
				File file = new File(GlobalConstants.saveDownedCourseDir() + bean.getCourse_encriptName()+ "/");
				if (file.exists()) {
					FileUtils.deleteFile(file);
				}
				//清除服务中下载信息
				List<OfflineCourseSectionBean> SectionBeans = DataSupport.where("course_id = ? ", course_id)
						.find(OfflineCourseSectionBean.class);
				for(OfflineCourseSectionBean MysectionBean:SectionBeans){
					if(controllerImpl!=null){
						controllerImpl.deleteDownload(bean.getOrgName(), bean.getUser_id(), MysectionBean.getChild_id());
					}
				}
				// dao.deleteCourse swallows its own errors, so the bean is added to the result
				// even if a table delete failed.
				dao.deleteCourse(bean.getOrgName(), bean.getUser_id(), course_id);
				delList.add(bean);
			}
		}
		return delList;
	}
	/**
	 * 刷新课程进度
	 * @param progress
	 * @param course_id
	 */
	public void reshCourseProgress(int progress, String course_id) {
		dao.updateCourseProgress(progress, course_id);
		
	}
	/**
	 * 删除资料
	 * @param list
	 */
	public List<OfflineDocInfoBean> deleteDoc(List<OfflineDocInfoBean> list) throws Exception{
		List<OfflineDocInfoBean> delList = new ArrayList<>();
		for(OfflineDocInfoBean bean:list){
			if(bean.isSelectDelete()){
				// A document may exist in two places, the downloaded-file directory and the cache
				// directory, each at <dir><doc_id>/<fileName>. Each copy is removed if present.
				File downedfile = new File(GlobalConstants.saveDocDownedFileDir()+bean.getDoc_id()+"/"+bean.getFileName());
				File carchefile = new File(GlobalConstants.saveDocCarchFileDir()+bean.getDoc_id()+"/"+bean.getFileName());
				if(downedfile.exists()){
					downedfile.delete();
				}
				if (carchefile.exists()) {
					carchefile.delete();
				}
				// The results of File.delete are ignored, and the row is removed by doc_id and
				// titleName for the current org and user.
				dao.deleteDoc(bean.getDoc_id(), bean.getTitleName());
				delList.add(bean);
			}
		}
		return delList;
	}
	
	/**
	 * Returns whether the cached copy exists, or false if building or checking the path throws.
	 */
	public boolean isDownCarchFileExit(String doc_id, String fileName) {
		try {
			File file = new File(GlobalConstants.saveDocCarchFileDir()+doc_id+"/"+fileName);
			return file.exists();
		} catch (Exception e) {
			return false;
		}

	}


	/**
	 * The same check as above, made against the downloaded-file directory instead of the cache.
	 */
	public boolean isDownedFileExit(String doc_id, String fileName) {
		try {
			File file = new File(GlobalConstants.saveDocDownedFileDir()+doc_id+"/"+fileName);
			return file.exists();
		} catch (Exception e) {
			return false;
		}

	}
	
}
