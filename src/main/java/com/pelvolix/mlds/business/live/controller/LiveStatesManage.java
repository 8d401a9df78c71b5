/*
 * Shows or hides a status tag on a TextView. State "1" hides it. Any other state is parsed as an
 * index that picks both the background and the label from two static lists, filled once when the
 * class loads.
 */
package com.pelvolix.mlds.business.live.controller;

import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播标签状态显示管理
 *
 */
public class LiveStatesManage {

    private static List<Integer> bgDrawableList = new ArrayList<>();
    private static List<String> tagTextList = new ArrayList<>();
    private static String NOT_SIGIN = "0";

    static {
        // Index 0 pairs the grey background with live_survey_noenjoy; index 1 pairs green with
        // live_survey_playback.
        bgDrawableList.add(R.drawable.common_lab_grey);
        bgDrawableList.add(R.drawable.common_lab_green);

        tagTextList.add(ResourceUtils.getString(R.string.live_survey_noenjoy));
        tagTextList.add(ResourceUtils.getString(R.string.live_survey_playback));
    }

    /**
     * 显示标签的状态，状态值同时作为背景和文字的下标
     */
    public static void displayBtnStatus(TextView tip, String state) {

        if (state != null && !StringUtils.isEmpty(state)) {
            if (state.equals("1")) {
                tip.setVisibility(View.GONE);
            } else {
                tip.setVisibility(View.VISIBLE);
                // Among states that stay visible, only "0" fits the two-entry lists. "2" throws
                // IndexOutOfBoundsException, and a non-number throws NumberFormatException.
                int bgDrawableIndex = Integer.parseInt(state);
                tip.setBackgroundDrawable(ResourceUtils.getDrawable(bgDrawableList.get(bgDrawableIndex)));
                tip.setText(tagTextList.get(bgDrawableIndex));
            }
        } else {
            // Null or empty state hides the tag; a null tip is checked only on this branch.
            if (tip != null) tip.setVisibility(View.GONE);
        }
    }
}
