/*
 * Decides which screen opens when the user taps a training class. The choice uses the class's
 * user_status, the user's identity code, and the class's open_flag and is_appoint fields.
 * intoDetail relies on the status checks in TrainClassRoleManage and on the identity tests at the
 * bottom of this class. It passes the class object to the next activity under the key
 * train_class_detail. Before that it may change the object's user_status to "1", which
 * TrainClassRoleManage treats as waiting for confirmation.
 */
package com.pelvolix.mlds.business.train.controller;

import android.app.Activity;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户角色管理类
 * 负责权限管理：是否是学生，是否是讲师等权限管理
 */

public class CurrentUserRoleManage {

    /**
     * 跳转到班级页面：
     * （1）审核通过：跳转到详情页面；
     * （2）未报名：
     * 非学员：开放且is_appoint为IS_APPOINT_TRUE，状态置为待确认后跳转报名页面；
     * 开放且is_appoint为IS_APPOINT_FALSE，跳转详情页面；不开放，状态置为待确认后跳转报名页面；
     * 学员：不开放时状态置为待确认，均跳转报名页面；
     * （3）其它状态：跳转报名页面
     */

    public static void intoDetail(Activity context, TrainClassDetail item) {
        // One map carries the extras for whichever activity is started, and only the two
        // detail-page routes add entrance "1".
        Map<String, Object> map = new HashMap<>();
        // User status "3" is the approved state, and it is tested before the not-signed-up case of
        // "0" or empty.
        if (TrainClassRoleManage.isPass(item.getUser_status())) {
            map.put("train_class_detail", item);
            map.put("entrance", "1");
            ActivityUtils.startActivity(context, TrainDetailTabActivity.class, map);
        } else if (TrainClassRoleManage.isNotSignUp(item.getUser_status())) {

            // Any identity other than "0" takes this branch, so lecturers ("1") and administrators
            // ("2") are routed here too.
            if (!isStudent(item.getIdentity())) {
                if (StringUtils.isEquals(item.getOpen_flag(), TrainClassDetail.OPEN_FLAG_TRUE)) {
                    if (StringUtils.isEquals(item.getIs_appoint(), TrainClassDetail.IS_APPOINT_TRUE)) {
                        // The item itself is modified, so the caller's object also reads "1"
                        // afterwards. For example, a non-student on an open class with is_appoint
                        // true arrives at the sign-up page as waiting for confirmation.
                        item.setUser_status("1");
                        map.put("train_class_detail", item);
                        ActivityUtils.startActivity(context, TrainSignUpActivity.class, map);
                    } else if (StringUtils.isEquals(item.getIs_appoint(), TrainClassDetail.IS_APPOINT_FALSE)) {
                        map.put("entrance", "1");
                        map.put("train_class_detail", item);
                        ActivityUtils.startActivity(context, TrainDetailTabActivity.class, map);
                    }
                } else if (StringUtils.isEquals(item.getOpen_flag(), TrainClassDetail.OPEN_FLAG_FALSE)) {
                    item.setUser_status("1");
                    map.put("train_class_detail", item);
                    ActivityUtils.startActivity(context, TrainSignUpActivity.class, map);


                }
            } else {

                // Students always reach the sign-up page, and only a closed class also gets its
                // status set to "1".
                if (StringUtils.isEquals(item.getOpen_flag(), TrainClassDetail.OPEN_FLAG_TRUE)) {
                    map.put("train_class_detail", item);
                    ActivityUtils.startActivity(context, TrainSignUpActivity.class, map);
                } else if (StringUtils.isEquals(item.getOpen_flag(), TrainClassDetail.OPEN_FLAG_FALSE)) {
                    item.setUser_status("1");
                    map.put("train_class_detail", item);
                    ActivityUtils.startActivity(context, TrainSignUpActivity.class, map);
                } else {
                    map.put("train_class_detail", item);
                    ActivityUtils.startActivity(context, TrainSignUpActivity.class, map);
                }
            }
        } else {
            map.put("train_class_detail", item);
            ActivityUtils.startActivity(context, TrainSignUpActivity.class, map);

        }
    }

    /**
     * 是否是学生
     *
     * @param identity
     * @return
     */
    public static boolean isStudent(String identity) {
        return StringUtils.isEquals(identity, "0");
    }

    /**
     * 是否是讲师
     *
     * @param identity
     * @return
     */
    public static boolean isLecturer(String identity) {
        return StringUtils.isEquals(identity, "1");
    }

    /**
     * 是否是管理员
     *
     * @param identity
     * @return
     */
    public static boolean isAdministrator(String identity) {
        return StringUtils.isEquals(identity, "2");
    }
}
