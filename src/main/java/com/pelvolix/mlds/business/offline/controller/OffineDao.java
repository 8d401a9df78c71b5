/*
 * Wraps LitePal queries on the offline course and document tables. Reads, document deletion and
 * progress updates are scoped to the logged-in org and user, read from ZXYApplication at call
 * time. deleteCourse instead takes the org and user as arguments. Query and delete errors are
 * printed and swallowed, so callers get an empty list or a silent no-op. updateCourseProgress has
 * no such guard, so its exceptions reach the caller.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ContentValues;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OffineDao {

	public List<OfflineCourseInfoBean> getCourseInfoBean(){
		List<OfflineCourseInfoBean> allData = new ArrayList<OfflineCourseInfoBean>();
		try {
			// Because the list starts empty, a failing query returns an empty list rather than
			// null.
			allData = DataSupport.where("orgName = ? and user_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2()).find(OfflineCourseInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allData;
	}
	
	public List<OfflineDocInfoBean> getDocInfoBean(){
		List<OfflineDocInfoBean> allData = new ArrayList<OfflineDocInfoBean>();
		try {
			// Only documents whose realyDownload column equals "1" are returned.
			allData = DataSupport.where("orgName = ? and user_id = ? and realyDownload = ?", 
					ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),"1").find(OfflineDocInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allData;
	}
	
	public void deleteDoc(String docId,String title_name){
		try{
		DataSupport.deleteAll(OfflineDocInfoBean.class, "orgName = ? and user_id = ? and doc_id = ? and titleName = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), docId ,title_name);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void deleteCourse(String orgName,String user_id,String cousrse_id){
		// Four tables are cleared by the same org, user and course key. They share one try block,
		// so an exception in one delete skips the deletes after it.
		try{
		//删除多线程下载信息
		DataSupport.deleteAll(MultiDownloadInfo.class, "orgName = ? and user_id = ? and course_id = ?",
				orgName, user_id, cousrse_id);
		//删除课程信息
		DataSupport.deleteAll(OfflineCourseInfoBean.class, "orgName = ? and user_id = ? and course_id = ?",
				orgName, user_id, cousrse_id);
		//删除课程章信息
		DataSupport.deleteAll(OfflineCourseChapterBean.class, "orgName = ? and user_id = ? and course_id = ?",
				orgName, user_id, cousrse_id);
		//删除课程节信息
		DataSupport.deleteAll(OfflineCourseSectionBean.class, "orgName = ? and user_id = ? and course_id = ?",
				orgName, user_id, cousrse_id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void updateCourseProgress(int progress, String course_id) {
		// Only the progress column changes, on every row that matches the current org, user and
		// course_id.
		ContentValues value = new ContentValues();
		value.put("progress", progress);
		DataSupport.updateAll(OfflineCourseInfoBean.class, value, "orgName = ? and user_id = ? and course_id = ?", 
				ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(), course_id);
	}

	
}
