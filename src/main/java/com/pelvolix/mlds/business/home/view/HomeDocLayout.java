/*
 * Shows a home-page section of documents and opens a document's detail screen when an item is
 * tapped. The constructor sets the section title and builds a single request handler whose
 * callback is this layout. A tap sends a detail request through the controller, and the reply
 * comes back to onSuccess, which parses it with the same controller. The context passed in must be
 * an Activity, because the constructor and the callback both cast it.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.home.adapter.DocHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.DocListAdapter;
import com.pelvolix.mlds.business.home.adapter.DocTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class HomeDocLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
    private HomeCarchController carchController;
    private BaseLoadRequestHandler requestHandle;


    public HomeDocLayout(Context context, HomeCarchController carchController, String titleName) {
        super(context);
        this.carchController = carchController;
        // Built once and reused for every tap; passing this routes each reply to onSuccess.
        requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
        modelBean.setTitleName(titleName);
    }


    @Override
    protected void setModelOther(int layoutTemplate) {
        // Templates 3 and 4 share DocTwoAdapter. Any other value, such as 0 or 7, gets
        // DocHoriAdapter but keeps the existing layout, because only case 1 replaces it.
        switch (layoutTemplate) {
            case 1:
                modelBean.setLayout(R.layout.home_model_horizontal_listview_doc_layout);
                modelBean.setAdapterClass(DocHoriAdapter.class);
                break;
            case 2:
                modelBean.setAdapterClass(DocListAdapter.class);
                break;
            case 3:
                modelBean.setAdapterClass(DocTwoAdapter.class);
                break;
            case 4:
                modelBean.setAdapterClass(DocTwoAdapter.class);
                break;
            default:
                modelBean.setAdapterClass(DocHoriAdapter.class);
                break;
        }
        modelBean.setNeedIndicator(false);
    }

    @Override
    public void setItemClickListener(AdapterView<?> parent, View view, int pos, long id) {
        // Offline taps stop here with a toast, so no request is sent.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // pos indexes dataLists directly, so every item in this section must be a HomeDocBean or
        // the cast throws.
        HomeDocBean homeDocBean = (HomeDocBean) dataLists.get(pos);
        carchController.requestDocDetail(requestHandle, homeDocBean.getMy_id());
    }

    @Override
    public void onSuccess(Map<String, Object> request, String content) {
        DocDetailBean bean = carchController.parseDetailBean(content);
        // A null parse result shows the generic request error instead of opening the document
        // screen.
        if (null != bean)
            ActivityUtils.startDocActivity((Activity) mContext, bean);
        else
            ToastUtils.show((Activity) mContext, R.string.common_request_exception);
    }

}
