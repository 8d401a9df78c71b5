/*
 * Handles the button for class statuses outside the sign-up phase, which TrainClassRoleManage
 * delegates here. It also supplies the class status tests used by TrainClassRoleManage and
 * GuideTabFragment. Status "3" (about to start) and status "4" (ended) both get an unclickable
 * button on the disabled colour. Any other status, "2" included, leaves the button unchanged.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 培训班状状态：
 */

public class TrianClassStatesManage extends StatusManage {

    /**
     * 按钮显示控制：
     * 班级状态为即将进行或已结束时，显示不能点击的灰色按钮
     *
     * @param item
     */
    public static void displayBtnStatus(Button btn, TrainClassDetail item) {

        if (isStart(item.getClass_status())) {
            // Passing true makes the button unclickable because dispalyBtnOpt inverts the flag.
            dispalyBtnOpt(btn, R.string.train_status_start, true);
            btn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
        } else if (isEnd(item.getClass_status())) {
            dispalyBtnOpt(btn, R.string.train_status_end, true);
            btn.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
        }

    }

    /**
     * 是否是报名中状态
     *
     * @param classStatus
     * @return
     */
    public static boolean isSignUp(String classStatus) {
        return StringUtils.isEquals(classStatus, "2");
    }

    /**
     * 是否是即将进行状态
     *
     * @param classStatus
     * @return
     */
    public static boolean isStart(String classStatus) {
        return StringUtils.isEquals(classStatus, "3");
    }

    /**
     * 是否是结束状态
     *
     * @param classStatus
     * @return
     */
    public static boolean isEnd(String classStatus) {
        return StringUtils.isEquals(classStatus, "4");
    }
}
