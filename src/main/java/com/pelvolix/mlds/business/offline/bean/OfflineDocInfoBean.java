/*
 * Plain accessors over LitePal-backed fields, with no logic. doc_id and fileName together name
 * both local copies, while type, size and url describe the download. orgName, user_id, size, url,
 * cover and realyDownload have setters but no getters here, so inside this class they only flow
 * into the stored row.
 */
package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

/**
 * A document downloaded for offline reading, one row per org, user and document. Its encrypted
 * file is <downed dir>/<doc_id>/<fileName>, its readable copy <cache dir>/<doc_id>/<fileName>;
 * only rows with realyDownload set are listed under Offline.
 */
public class OfflineDocInfoBean extends DataSupport {
	private String orgName;//机构
	private String user_id;//用户
	private String doc_id;//文档id
	private String titleName;//文档标题
	private String fileName;//保存的文件名
	private String type;//文件类型
	private int size;//文件大小（字节）
	private String url;//下载地址
	private String author;//上传者
	private String cover;//封面
	/**
	 * Defaults to false, so a row stays hidden from Offline until setRealyDownload(true) is called
	 * before it is saved.
	 */
	private boolean realyDownload;//是否是用户主动下载的
	private boolean selectDelete;//是否选中删除

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getDoc_id() {
		return doc_id;
	}
	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setRealyDownload(boolean realyDownload) {
		this.realyDownload = realyDownload;
	}
	public boolean isSelectDelete() {
		return selectDelete;
	}
	public void setSelectDelete(boolean selectDelete) {
		this.selectDelete = selectDelete;
	}
}
