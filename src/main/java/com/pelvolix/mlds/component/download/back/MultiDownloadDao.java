/*
 * Stores and queries per-thread download progress rows through LitePal. Every query is scoped to
 * the organisation name and user id fixed at construction, so each organisation and user sees only
 * its own records. Rows for one file are matched by downFile_id and, for updates, also by
 * threadId.
 */
package com.pelvolix.mlds.component.download.back;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 多线程下载信息的数据库操作类
 */

public class MultiDownloadDao {
	
	private String orgName;
	private String user_id;
	
	public MultiDownloadDao(String orgName,String user_id) {
		this.orgName = orgName;
		this.user_id = user_id;
	}

	/**
	 * 判断数据库中是否存在下载信息
	 * 
	 * @param downFile_id
	 * @return
	 */
	public boolean isHasInfors(String downFile_id) {
		// The three placeholders are filled in order from orgName, user_id and downFile_id.
		String sql = "orgName = ? and user_id = ? and downFile_id = ?";
		List<MultiDownloadInfo> list = DataSupport.where(sql,orgName,user_id,downFile_id).find(MultiDownloadInfo.class);
		// True when at least one row exists; a null result and an empty list both count as none.
		if(list!=null && list.size()>0){
			return true;
		}
		return false;
	}

	/**
	 * 保存下载信息
	 * 
	 * @param infos
	 */
	public void saveInfos(List<MultiDownloadInfo> infos) {
		// Saved as given; the rows must already carry this object's orgName and user_id, or the
		// scoped queries here will never find them.
		DataSupport.saveAll(infos);
	}

	/**
	 * 得到下载具体信息
	 * 
	 * @param downFile_id
	 * @return
	 */
	public List<MultiDownloadInfo> getInfos(String downFile_id) {
		String sql = "orgName = ? and user_id = ? and downFile_id = ?";
		return DataSupport.where(sql,orgName,user_id,downFile_id).find(MultiDownloadInfo.class);
	}

	/**
	 * 更新数据库中的下载信息
	 * 
	 * @param downFile_id
	 * @param threadId
	 * @param compeleteSize
	 */
	public void updataInfos(String downFile_id, int threadId,
			int compeleteSize) {
		ContentValues values = new ContentValues();
		values.put("compeleteSize", compeleteSize);
		String sql = "orgName = ? and user_id = ? and downFile_id = ? and threadId = ?";
		// threadId is turned into a string because the where arguments are passed as strings; only
		// compeleteSize changes on the matching row.
		DataSupport.updateAll(MultiDownloadInfo.class,values, sql,orgName,user_id,downFile_id,
						"" + threadId);
	}

	/**
	 * 删除对应的下载信息
	 * 
	 * @param downFile_id
	 */
	public void delete(String downFile_id) {
		String sql = "orgName = ? and user_id = ? and downFile_id = ?";
		// Removes every thread row of the file for this organisation and user at once.
		DataSupport.deleteAll(MultiDownloadInfo.class,sql,orgName,user_id,downFile_id);
	}
}
