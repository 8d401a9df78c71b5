/*
 * Classifies a community role code string: "1" is member, "0" is not a member and "2" is admin.
 * Each check returns false for null or empty input, so a missing or unknown role matches none of
 * the three.
 */
package com.pelvolix.mlds.business.community.controller;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 用戶身份判斷
 */
public class UserRole {

    public static final String IS_MEMBER ="1";
    public static final String IS_NOT_MEMBER ="0";
    public static final String IS_ADMIN ="2";

    /*是否是当前团体成员*/
    public static boolean isMember(String communtiyRole) {
        if(StringUtils.isEmpty(communtiyRole)){
            return false;
        }

        // Only "1" passes, so an admin ("2") is not reported as a member here.
        if(StringUtils.isEquals(communtiyRole, IS_MEMBER)){// 是成员
            return true;
        }else{
            return false;
        }

    }

    /*是否不是当前团体成员*/
    public static boolean isNotMember(String communtiyRole) {
        if(StringUtils.isEmpty(communtiyRole)){
            return false;
        }

        // Only "0" passes. Empty and unknown codes return false even though they are not "1"
        // either.
        if(StringUtils.isEquals(communtiyRole, IS_NOT_MEMBER)){// 不是成员
            return true;
        }else{
            return false;
        }

    }

    /*是否是当前团体管理员*/
    public static boolean isAdmin(String communtiyRole) {
        if(StringUtils.isEmpty(communtiyRole)){
            return false;
        }

        // The literal "2" is the same value as IS_ADMIN.
        if(StringUtils.isEquals(communtiyRole, "2")){// 是管理员
            return true;
        }else{
            return false;
        }

    }

}
