/*
 * Builds parameter maps for the mall screens: first-page data, type filtering, paged goods lists,
 * goods details and goods comments. Each method creates its own HashMap and reads the sid from the
 * last LitePal UserBean row instead of using BaseRequestParams.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.common.base.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MallRequestParams {

    public static Map<String, Object> firstPageNormalData() {

        Map<String, Object> map = new HashMap<>();
        UserBean finds = DataSupport.findLast(UserBean.class);
        map.put("sid", finds.getSid());
        return map;
    }

    public static Map<String, Object> firstPageFilterData(String type) {
        Map<String, Object> map = new HashMap<>();
        UserBean finds = DataSupport.findLast(UserBean.class);
        map.put("sid", finds.getSid());
        map.put("type_id", type);
        return map;
    }

    public static Map<String, Object> firstPageGoodsData(String typeId, String minPoint, String maxPoint, int pageSize, int pageNumber, String time_sort, String point_sort) {
        Map<String, Object> map = new HashMap<>();
        UserBean finds = DataSupport.findLast(UserBean.class);
        map.put("sid", finds.getSid());
        map.put("type_id", typeId);
        // minPoint, maxPoint and both sort values pass through unchanged as strings, so any
        // formatting or range check is left to the caller.
        map.put("minPoint", minPoint);
        map.put("maxPoint", maxPoint);
        map.put("pageSize", pageSize);
        map.put("pageNumber", pageNumber);
        map.put("time_sort", time_sort);
        map.put("point_sort", point_sort);
        return map;
    }

    public static Map<String, Object> goodsDetailsDescribe(String id) {
        Map<String, Object> map = new HashMap<>();
        UserBean finds = DataSupport.findLast(UserBean.class);
        map.put("sid", finds.getSid());
        map.put("goods_id", id);
        return map;
    }

    public static Map<String, Object> goodsComment(String id, int i) {
        Map<String, Object> map = new HashMap<>();
        UserBean finds = DataSupport.findLast(UserBean.class);
        map.put("sid", finds.getSid());
        map.put("goods_id", id);
        // Comments are requested five per page, half the size that the shared pageParams uses.
        map.put("pageSize", 5);
        map.put("pageNumber", i);
        return map;
    }
}
