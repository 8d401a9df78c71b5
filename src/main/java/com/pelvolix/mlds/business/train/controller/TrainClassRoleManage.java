/*
 * Sets the label, clickability and sometimes the background of a class's action button from its
 * class and user status codes. displayBtnStatus handles classes in the sign-up phase (class status
 * "2") itself and hands every other class status to TrianClassStatesManage. The status predicates
 * below are also used by CurrentUserRoleManage to route taps.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 班级角色管理类
 * 根据报名状态控制按钮显示
 */

public class TrainClassRoleManage extends StatusManage {

    /**
     * 按钮显示控制：
     * 班级处于报名中时，按用户报名状态显示按钮：
     * 未报名、待确认显示可以点击的按钮；
     * 待审核、审核通过、审核不通过、已放弃显示不能点击的按钮，待审核与审核不通过时按钮颜色进行改变
     * <p>
     * 其它班级状态交由班级状态管理处理
     *
     * @param item
     */
    public static void displayBtnStatus(Button btn, TrainClassDetail item) {

        // Example: class status "2" with user status "2" shows the check label, unclickable, on
        // the disabled colour.
        if (TrianClassStatesManage.isSignUp(item.getClass_status())) {
            if (isNotSignUp(item.getUser_status())) {
                // Passing false keeps the button clickable because dispalyBtnOpt inverts the flag,
                // so only the not-signed-up and wait-confirm states stay tappable.
                dispalyBtnOpt(btn, R.string.train_status_sign_up, false);
            } else if (isWaitConfirm(item.getUser_status())) {
                dispalyBtnOpt(btn, R.string.train_status_confirm, false);
            } else if (isCheck(item.getUser_status())) {
                dispalyBtnOpt(btn, R.string.train_status_check, true);
                btn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
            } else if (isPass(item.getUser_status())) {
                dispalyBtnOpt(btn, R.string.train_status_pass, true);
            } else if (isRefusal(item.getUser_status())) {
                dispalyBtnOpt(btn, R.string.train_status_refusal, true);
                btn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
            } else if (isGiveUp(item.getUser_status())) {
                // Past this branch, a non-empty user status outside "0" to "5" leaves the button
                // as it was.
                dispalyBtnOpt(btn, R.string.train_status_give_up, true);
            }
        } else {
            TrianClassStatesManage.displayBtnStatus(btn, item);
        }

    }

    /**
     * 是否是未报名状态
     *
     * @param userStatus
     * @return
     */
    public static boolean isNotSignUp(String userStatus) {
        // An empty status counts as not signed up, so a class with no user status yet offers the
        // sign-up button.
        return StringUtils.isEquals("0", userStatus) || StringUtils.isEmpty(userStatus);
    }

    /**
     * 是否是待确认状态
     *
     * @param userStatus
     * @return
     */
    public static boolean isWaitConfirm(String userStatus) {
        return StringUtils.isEquals("1", userStatus);
    }

    /**
     * 是否是待审核状态
     *
     * @param userStatus
     * @return
     */
    public static boolean isCheck(String userStatus) {
        return StringUtils.isEquals("2", userStatus);
    }

    /**
     * 是否是审核通过状态
     *
     * @param userStatus
     * @return
     */
    public static boolean isPass(String userStatus) {
        return StringUtils.isEquals("3", userStatus);
    }

    /**
     * 是否是审核不通过状态
     *
     * @param userStatus
     * @return
     */
    public static boolean isRefusal(String userStatus) {
        return StringUtils.isEquals("4", userStatus);
    }

    /**
     * 是否是已放弃状态
     *
     * @param userStatus
     * @return
     */
    public static boolean isGiveUp(String userStatus) {
        return StringUtils.isEquals("5", userStatus);
    }


}
