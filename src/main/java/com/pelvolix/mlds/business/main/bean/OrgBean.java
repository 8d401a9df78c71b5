/*
 * A LitePal table of org sites. LoginOrgHandler.saveOrgDB clears it and rebuilds it from each new
 * config, then queries it by name to find the default org.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 机构站点（数据库），来自机构配置的 sites 列表
 */
public class OrgBean extends DataSupport {
	private String name;
	private String murl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
