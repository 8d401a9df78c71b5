/*
 * Serializable base for data beans, with helpers that turn an empty string or a null number into a
 * display fallback: an empty string, zero or a string resource.
 */
package com.pelvolix.mlds.common.base.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

public class BaseBean implements Serializable{
	private static final long serialVersionUID = 8070465930677894503L;

	/**
	 * 判断为空时显示
	 * @param str
	 * @return
	 */
	protected String showIsEmpty(String str) {
		if (StringUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}
	
	protected int showIsEmptyNum(Integer val) {
		// Unboxing a null Integer would throw NullPointerException, so null maps to 0.
		if (val == null) {
			return 0;
		}
		return val;
	}
	
	/**
	 * 为空时显示临时的空值提示
	 * @param val
	 * @return
	 */
	protected String showTemporaryIsEmpty(String val){
		if(StringUtils.isEmpty(val)){
			return ResourceUtils.getString(R.string.temporary_is_empty);
		}
		
		return val;
	}
	
	/**
	 * 未知
	 * @param val
	 * @return
	 */
	protected String showUnknown(String val){
		if(StringUtils.isEmpty(val)){
			return ResourceUtils.getString(R.string.unknown);
		}
		
		return val;
	}
	
	/**
	 * Generalizes the two methods above, using a string resource chosen by the caller as the
	 * fallback.
	 */
	protected String setEmptyTxt(String str, int resId) {
		if(StringUtils.isEmpty(str)) {
			return ResourceUtils.getString(resId);
		}
		return str;
	}
	
}
