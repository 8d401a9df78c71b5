/*
 * Builds request parameter maps for the community activity endpoints. Each map starts from the sid
 * of the last UserBean row that LitePal returns, and each method fills its own HashMap rather than
 * calling BaseRequestParams.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.common.base.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ActiveRequestParams {
	/**
	 * 社区活动广告栏
	 * @return
	 */
	public static Map<String, Object> getActiveBanner(){
		Map<String,Object> map = new HashMap<String, Object>();
		UserBean user = DataSupport.findLast(UserBean.class);
		map.put("sid", user.getSid());
		return map;
	}
	/**
	 * 获取社区活动列表
	 * @param type
	 * @param number
	 * @return
	 */
	public static Map<String, Object> getActiveList(String type,int number) {
		Map<String,Object> map=new HashMap<String, Object>();
		UserBean user = DataSupport.findLast(UserBean.class);
		map.put("sid", user.getSid());
		// The page size is fixed at 10 whatever the caller needs; only the page number and type
		// vary.
		map.put("pageSize", 10);
		map.put("pageNumber", number);
		map.put("type", type);
		return map;
	}
}
