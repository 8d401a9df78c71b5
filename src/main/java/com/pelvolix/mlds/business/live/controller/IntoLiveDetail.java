/*
 * Chooses which screen opens a live item and always passes the bean under the key "bean" in the
 * params map. For type "live" or "mobile", the choice follows status, app_play_flag, record_status
 * and room_command. Any other type opens the replay screen only when record_status is "2";
 * otherwise it shows a hint toast.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveDetailVodActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入直播间
 */
public class IntoLiveDetail {

    public static void intoDetail(Activity context, LiveBean bean, String type) {
        // With no extra params, a new map is created in the overload below.
        intoDetail(context, bean, type, null);
    }

    /**
     * 进入直播间
     */
    public static void intoDetail(Activity context, LiveBean bean, String type, Map params) {
        // A map passed in by the caller is reused and gains the "bean" entry in place.
        if (params == null) {
            params = new HashMap();
        }
        params.put("bean", bean);
        // type must be non-null, since equals is called on it.
        if (type.equals("live") || type.equals("mobile")) {
            // Matching is on exact strings. Status "0" is checked first, so the replay branch
            // needs status "1" together with record_status "2" and a non-empty room_command. Any
            // other combination, an unknown status included, opens LiveDetailActivity.
            if ("0".equals(bean.getStatus()) && "0".equals(bean.getApp_play_flag())) {
                // 正在直播，且无强制回看
                ActivityUtils.startActivity(context, LiveDetailActivity.class, params);

            } else if ("0".equals(bean.getStatus()) && "1".equals(bean.getApp_play_flag())) {
                // 正在直播，且有强制回看
                ActivityUtils.startGensee(context, bean, false);

            } else if ("2".equals(bean.getRecord_status()) && "1".equals(bean.getStatus()) &&
                    !StringUtils.isEmpty(bean.getRoom_command())) {
                // 未开始直播有回看
                ActivityUtils.startActivity(context, LiveDetailVodActivity.class, params);

            } else {
                // 未开始直播无回看...
                ActivityUtils.startActivity(context, LiveDetailActivity.class, params);
            }

        } else {
            if ("2".equals(bean.getRecord_status())) {
                ActivityUtils.startActivity(context, LiveDetailVodActivity.class, params);
            } else {
                ToastUtils.show(context, ResourceUtils.getString(R.string.live_detail_no_vod_hint));
            }
        }

    }
}
