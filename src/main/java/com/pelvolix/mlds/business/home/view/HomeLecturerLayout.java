/*
 * Shows a home-page section of recommended lecturers and opens a lecturer's info screen when one
 * is tapped. It follows the same request cycle as the other home sections. The constructor titles
 * the section and creates a request handler that reports back to this layout. A tap checks the
 * network and asks the controller for that lecturer's info by id. onSuccess parses the reply with
 * the same controller and either starts the info activity or shows an error toast.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.adapter.LecturerHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.LecturerListAdapter;
import com.pelvolix.mlds.business.home.adapter.LecturerTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 推荐讲师模板
 */
public class HomeLecturerLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
    private HomeCarchController carchController;
    /**
     * Its callback is this layout, so every lecturer-info reply lands in onSuccess below; the cast
     * in the constructor requires an Activity context.
     */
    protected BaseLoadRequestHandler requestHandle;

    public HomeLecturerLayout(Context context, HomeCarchController carchController, String titleName) {
        super(context);
        this.carchController = carchController;
        requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
        modelBean.setTitleName(titleName);//设置标题
    }

    @Override
    protected void setModelOther(int layoutTemplate) {
        // Case 1 alone swaps in the horizontal lecturer layout. Cases 3 and 4 both map to
        // LecturerTwoAdapter, and unmatched values such as 0 fall back to LecturerHoriAdapter with
        // the layout left as it was.
        switch (layoutTemplate) {
            case 1:
                modelBean.setLayout(R.layout.home_model_horizontal_listview_lecture_layout);
                modelBean.setAdapterClass(LecturerHoriAdapter.class);
                break;
            case 2:
                modelBean.setAdapterClass(LecturerListAdapter.class);
                break;
            case 3:
                modelBean.setAdapterClass(LecturerTwoAdapter.class);
                break;
            case 4:
                modelBean.setAdapterClass(LecturerTwoAdapter.class);
                break;
            default:
                modelBean.setAdapterClass(LecturerHoriAdapter.class);
                break;
        }
        modelBean.setNeedIndicator(false); //是否需要下面显示点的指示器
    }

    @Override
    public void setItemClickListener(AdapterView<?> parent, View view, int pos, long id) {
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        // The tapped position maps straight into dataLists, whose entries must be HomeLecturerBean
        // for this cast to succeed.
        HomeLecturerBean homeLectureBean = (HomeLecturerBean) dataLists.get(pos);
        carchController.requestLectureInfo(requestHandle, homeLectureBean.getMy_id());
    }

    @Override
    public void onSuccess(Map<String, Object> request, String content) {
        HomeLectureInfoBean bean = carchController.parseLectureInfo(content);
        // If parsing fails to produce a bean, the user gets the shared request-exception toast and
        // no screen opens.
        if (null != bean) {
            ActivityUtils.startLectureInfoActivity((Activity) mContext, bean, 0);
        } else {
            ToastUtils.show((Activity) mContext, R.string.common_request_exception);
        }
    }
}
