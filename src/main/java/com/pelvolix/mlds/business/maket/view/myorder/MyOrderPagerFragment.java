/*
 * One order-list page whose order-state string travels from newInstance through the fragment
 * arguments into contentType, and from there into the mall order-list request as the state
 * parameter. The inherited base fragment sends the request using the URL and parameters supplied
 * here; no local cache, menu type or pager type is provided.
 */
package com.pelvolix.mlds.business.maket.view.myorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.maket.base.BaseMyOrderFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

/**
 * @descripe:我的订单----分页Fragment
 */
public class MyOrderPagerFragment extends BaseMyOrderFragment {

    private static final String TYPE = "layoutType";

    /**
     * @descripe:实例化分页Fragment
     *
     * @param type：订单状态类型
     * @return
     */
    public static MyOrderPagerFragment newInstance(String type){
        MyOrderPagerFragment myOrderFragment = new MyOrderPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE,type);
        myOrderFragment.setArguments(bundle);
        return myOrderFragment;
    }

    /**
     * 获取类型
     * @param inflater：用来创建View
     * @param container：父容器
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentType is read before super.onCreateView so the base class already has it while
        // building the view; the arguments are set only when the page comes from newInstance.
        contentType = getArguments().getString(TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 获取请求地址
     * @return
     */
    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("mall/myOrderList");
    }

    /**
     * 设置请求参数
     * @param params
     * @return
     */
    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Adds the state filter to the caller's map and returns that same map; the tab created
        // with "1" sends state=1.
        params.put("state",contentType);
        return params;
    }

    /**
     * 加载本地缓存
     * @return
     */
    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public String getMenuType() {
        return null;
    }

    @Override
    public String getPagerType() {
        return null;
    }
}
