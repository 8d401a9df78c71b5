/*
 * One element of the config's sites array; LoginOrgHandler reads the murl of the first element
 * only.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 机构配置 sites 列表中的一个站点，murl 为其接口地址
 */
public class SitesBean {
	private String murl;

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
