/*
 * Tests a community status string against three codes. Each test returns false on empty input
 * before comparing, so isOpen("2") is true while isOpen("1") and isOpen("") are both false.
 */
package com.pelvolix.mlds.business.community.controller;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * <p>Description:社群申请状态，文字显示的形式  </p> 
 */
public class CommunityStatus {
	/**
	 * These codes are compared as exact strings through StringUtils.isEquals, not parsed as
	 * numbers.
	 */
	public static final String IS_CHECK = "1";
	public static final String IS_COLSE = "0";
	public static final String IS_OPEN = "2";

	public static boolean isColse(String str){
		if(StringUtils.isEmpty(str))
			return false;
        if(StringUtils.isEquals(str, IS_COLSE) )
        	return true;
        return false;
	}
	
	public static boolean isCheck(String str){
		if(StringUtils.isEmpty(str))
			return false;
		if(StringUtils.isEquals(str, IS_CHECK) )
			return true;
		return false;
	}
	
	public static boolean isOpen(String str){
		if(StringUtils.isEmpty(str))
			return false;
		if(StringUtils.isEquals(str, IS_OPEN) )
			return true;
		return false;
	}
	
}
