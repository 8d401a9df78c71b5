/*
 * A LitePal record of a past login org; LoginOrgHandler adds the configured default org here with
 * the current time.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 历史登录机构（数据库），按 createTime 排序，最近登录的在前
 */
public class HistoryOrgBean extends DataSupport {
	/**
	 * LitePal assigns id as the row key on save; code here only reads it.
	 */
	private long id;
	private String name;
	private String murl;
	/**
	 * Millisecond time taken from System.currentTimeMillis when saved.
	 */
	private long createTime;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
