/*
 * Holds the shared builders that the RequestParams subclasses inherit. sidParams starts a map with
 * the sid of the last stored UserBean, and the page and key helpers layer their entries on top of
 * it.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class BaseRequestParams {
	/******************************获取请求参数*******************************/
	public static Map<String, Object> pageParams(int pageNumber){
		Map<String, Object> map = sidParams();
		map.put("pageNumber", pageNumber);
		// The page size is fixed at 10 and city_id is left blank; the overload below takes a
		// caller-chosen size.
		map.put("pageSize", 10);
		map.put("city_id", "");
		return map;
	}

	public static Map<String, Object> pageParams(int pageNumber,int pageSize){
		Map<String, Object> map = sidParams();
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		map.put("city_id", "");
		return map;
	}
	
	public static Map<String, Object> sidParams(){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		return map;
	}
	
	public static Map<String, Object> keyParams(String key,String value){
		Map<String, Object> map = sidParams();
		// An empty key leaves a map holding only the sid entry.
		if (!StringUtils.isEmpty(key)) {
			map.put(key, value);
		}
		return map;
	}
	
	public static Map<String, Object> keyParams(Map<String, Object> map,String key,String value){
		// When MapUtils reports the given map empty, it is replaced by a new sid map, so the
		// caller's own map is then left untouched and only the returned one holds the entry.
		if(MapUtils.isEmpty(map)) map = sidParams();
		if (!StringUtils.isEmpty(key)) {
			map.put(key, value);
		}
		return map;
	}
	
}
