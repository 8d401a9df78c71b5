/*
 * Shows training items as a home-page block and, on a tap, fetches that training's details before
 * opening them. A click first checks the network, then asks the HomeCarchController to request the
 * item by its id through requestHandle. The handler reports back to onSuccess on this same object,
 * which parses the JSON reply and lets CurrentUserRoleManage open the detail screen. The layout
 * choice follows the same setView, showLayout, setModelOther path as the other model layouts.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.adapter.TrainHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.TrainListAdapter;
import com.pelvolix.mlds.business.home.adapter.TrainTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class HomeTrainLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
    private HomeCarchController carchController;
    /**
     * Built with this object as its callback, so a successful request made through it ends in
     * onSuccess below.
     */
    protected BaseLoadRequestHandler requestHandle;

    public HomeTrainLayout(Context context, HomeCarchController carchController, String titleShowName) {
        super(context);
        this.carchController = carchController;
        // The context must be an Activity; the cast throws ClassCastException otherwise, and
        // onSuccess relies on the same cast.
        this.requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
        modelBean.setTitleName(titleShowName);
    }

    @Override
    protected void setModelOther(int showType) {
        switch (showType) {
            default:
                modelBean.setAdapterClass(TrainHoriAdapter.class);
                break;
            case MODEL_TYPE_HORI:
                // Only the horizontal type replaces the layout that showLayout chose, using the
                // doc horizontal layout; the other types keep the layout set there.
                modelBean.setLayout(R.layout.home_model_horizontal_listview_doc_layout);
                modelBean.setAdapterClass(TrainHoriAdapter.class);
                break;
            case MODEL_TYPE_LIST:
                modelBean.setAdapterClass(TrainListAdapter.class);
                break;
            case MODEL_TYPE_TWO:
                modelBean.setAdapterClass(TrainTwoAdapter.class);
                break;
            case MODEL_TYPE_FOUR:
                modelBean.setAdapterClass(TrainTwoAdapter.class);
                break;
        }
        modelBean.setNeedIndicator(false);
    }

    @Override
    public void setItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Without a network a toast is shown and no request is sent.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // position must be a valid index into dataLists, and its items must be HomeTrainBean or
        // the cast throws.
        HomeTrainBean homeTrainBean = (HomeTrainBean) dataLists.get(position);
        carchController.requestTrain(requestHandle, homeTrainBean.getMy_id());
    }

    @Override
    public void onSuccess(Map<String, Object> inParams, String resultStr) {
        CurrentUserRoleManage.intoDetail((Activity) mContext, TrainParseJsonHandler
                .parseJson(resultStr));
    }
}
