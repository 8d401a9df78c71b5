/*
 * Uploads offline study progress in one batch and removes what the server confirms. batchData
 * loads the current user's pending course records and attaches each course's stored sections. It
 * then turns them into JSON array text, parses that back with fastjson and posts it. The reply
 * reaches offlineHandler, which deletes the stored course and section rows for each course
 * reported with status "1". Courses that are not confirmed stay stored and go out again with the
 * next batch.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseListStringList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSuccessBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineBatchRunnable {
	public void batchData(Context context){
		//从保存的字符串数据中取出全部数据送到网络更新
		List<OfflineUploadCourseString> saveString = DataSupport.where("orgName = ? and userId = ?", 
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2()).find(OfflineUploadCourseString.class);
		// Each course's result is replaced by a query on its courseId for the same org and user,
		// so the request holds every section saved so far.
		for(OfflineUploadCourseString courseString : saveString){
			String courseId = courseString.getCourseId();
			List<OfflineUploadSectionString> uploadSectionString = DataSupport.where("orgName = ? and user_id = ? and courseId = ? ", 
					ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), courseId).find(OfflineUploadSectionString.class);
			courseString.setResult(uploadSectionString);
		}

		// With no pending courses this gives "[]", which is still parsed and posted.
		OfflineUploadCourseListStringList sectionList = new OfflineUploadCourseListStringList(saveString);
		String jsonString = sectionList.toString();
		//网络更新
		try{
			// Every single quote in the text, including any inside field values, becomes a double
			// quote before parsing. If parsing or the cast fails, the error is printed and nothing
			// is sent.
			JSONArray jsonArray = (JSONArray) JsonUtils.parseToObjectBean(
					jsonString.replaceAll("'", "\""), JSONArray.class);
			carchBatchDataRun(jsonArray);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The parsed array goes into the request parameters, and the reply is delivered to
	 * offlineHandler.
	 */
	public void carchBatchDataRun(Object object) {
		RequestTask.task(RequestTask.getUrl("course/scorm/batchSavePlayInfo"),
				RequestParams.get_Offline_Update(object),
				offlineHandler);
	}
	/**
	 * The Handler(Callback) constructor binds to the looper of the thread that creates this
	 * object. An instance must therefore be created on a thread that has a looper, such as the
	 * main thread, or construction throws.
	 */
	Handler offlineHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Only message code 3 is handled, with the response JSON in obj. Other codes are
			// ignored but still reported as handled, since the callback returns true.
			case 3:
				String jSon = (String) msg.obj;
				// A top-level status of "1" means the result field can be read as a list of
				// per-course outcomes.
				if (JsonUtils.getKeyResult(jSon, "status").equals("1")) {
					final String keyResult = JsonUtils.getKeyResult(jSon, "result");
					try{
						final List<OfflineUploadSuccessBean> successBeans = 
								JsonUtils.parseToObjectList(keyResult,OfflineUploadSuccessBean.class);
						if(successBeans != null && successBeans.size() > 0){
							//根据后台返回值删除本地数据
							for(OfflineUploadSuccessBean bean : successBeans){
								// Both the course row and its section rows are removed for a
								// confirmed course, so those uploaded rows are not sent again.
								if(bean.getStatus().equals("1")){
									try{
										DataSupport.deleteAll(OfflineUploadCourseString.class, 
												" orgName = ? and userId = ? and courseId = ? ", 
												ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), bean.getCourseId());
										DataSupport.deleteAll(OfflineUploadSectionString.class, 
												" orgName = ? and user_id = ? and courseId = ? ", 
												ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), bean.getCourseId());
									}catch(Exception e){
										e.printStackTrace();
									}

								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			}
			return true;
		}
	});
}
