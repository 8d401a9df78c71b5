/*
 * Shared button helper that sets the label from a string resource and sets clickability inversely
 * to its flag, so true disables clicks.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 状态管理
 *
 */

public class StatusManage {

    public static void dispalyBtnOpt(Button btn, int id, boolean clickable) {

        btn.setText(ResourceUtils.getString(id));
        btn.setClickable(!clickable);

    }
}
