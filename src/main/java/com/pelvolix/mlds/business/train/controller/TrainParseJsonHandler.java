/*
 * Turns a class-detail JSON reply into a TrainClassDetail and attaches the lecturers to it. The
 * lecturer array under the key list is parsed separately into LecturerBean objects. A
 * JSONException from either parse yields null instead of a bean.
 */
package com.pelvolix.mlds.business.train.controller;

import com.alibaba.fastjson.JSONException;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.JsonUtils;

/**
 * 培训班解析Json
 */

public class TrainParseJsonHandler {


    /**
     * 解析返回的JSON数据为班级详情，并解析其中的讲师列表
     * 解析失败时返回null
     *
     * @return
     */
    public static TrainClassDetail parseJson(String result) {
        TrainClassDetail bean = null;
        try {
            bean = JsonUtils.parseToObjectBean(result, TrainClassDetail.class);
            bean.setList(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "list"), LecturerBean.class));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }
}
