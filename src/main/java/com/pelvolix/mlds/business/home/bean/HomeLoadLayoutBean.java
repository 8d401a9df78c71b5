/*
 * Plain holder for the layout answer with two lists. Both are null until their setters run, so
 * callers check them before iterating.
 */
package com.pelvolix.mlds.business.home.bean;

import java.util.List;

/**
 * Answer of sys/loadIndexLayout: the banners and the modules (regions) of the home page in display order.
 */
public class HomeLoadLayoutBean {
	private List<BannerBean> banner_list;
	private List<HomeRegionBean> region_list;

	public List<BannerBean> getBanner_list() {
		return banner_list;
	}

	public void setBanner_list(List<BannerBean> banner_list) {
		this.banner_list = banner_list;
	}

	public List<HomeRegionBean> getRegion_list() {
		return region_list;
	}

	public void setRegion_list(List<HomeRegionBean> region_list) {
		this.region_list = region_list;
	}

}
