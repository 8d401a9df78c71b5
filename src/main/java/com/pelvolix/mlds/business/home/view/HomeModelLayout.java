/*
 * Renders the paged grid of home-page entry icons and sends each tap to the matching part of the
 * app. The caller must set the page size and column count through setPageItemSizeAndColNum before
 * setModelOther reads them; otherwise both fields stay 0. A tapped item's class-name string is
 * compared with three string resources. Two of them are handled inside MainActivity, one starts a
 * network request, and anything else is launched by class name after the listed activities' saved
 * tab positions are reset.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.view.AskTabActivity;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.home.adapter.HomeGridAdapter;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class HomeModelLayout extends ModelBaseLayout {
    /**
     * Number of grid cells per page, copied into modelBean when the model is configured.
     */
    private int pageItemSize;
    private int columnsNumber;


    public HomeModelLayout(Context context) {
        super(context);
    }

    public void setPageItemSizeAndColNum(int pageItemSize, int columnsNumber) {
        this.pageItemSize = pageItemSize;
        this.columnsNumber = columnsNumber;
    }

    /**
     * The template number is ignored here. The grid always uses the same layout and adapter, hides
     * the title, and shows the page indicator dots.
     */
    @Override
    protected void setModelOther(int layoutTemplate) {
        modelBean.setPageItemSize(pageItemSize);
        modelBean.setLayout(R.layout.home_model_gridview_layout);
        modelBean.setAdapterClass(HomeGridAdapter.class);
        modelBean.setNeedTitleView(false);
        modelBean.setColumnsNumber(columnsNumber);
        modelBean.setNeedIndicator(true);
    }

    @Override
    public void setItemClickListener(AdapterView<?> parent, View view, int pos, long id) {
        goToActivityByPosition(pos);
    }

    /***
     * 根据位置跳转到对应的Activity 中。
     */
    private void goToActivityByPosition(int pos) {
        HomeShowBean homeShowBean = (HomeShowBean) dataLists.get(pos);
        // A null class name on the bean would throw here, so each HomeShowBean needs one. The
        // market, question and course entries are matched against string resources in that order,
        // and the first match wins.
        if (((HomeShowBean) dataLists.get(pos)).getModelClassNames().
                equals(ResourceUtils.getString(R.string.main_fragment_class_maket))) {
            // Only the market entry needs the network up front; its title is passed on under
            // titleShowName.
            if (!PhoneUtils.isNetworkOk(mContext)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("titleShowName", homeShowBean.getTitle());
                FirstNetRequestController.singleInstance().startRequest(mContext, bundle);
            }
        } else if (((HomeShowBean) dataLists.get(pos)).getModelClassNames().equals(ResourceUtils.getString(R.string.main_fragment_class_question))) {
            ((MainActivity) mContext).setClickQuestion();
        } else if (((HomeShowBean) dataLists.get(pos)).getModelClassNames().equals(ResourceUtils.getString(R.string.main_fragment_class_course))) {
            ((MainActivity) mContext).setClickCourse();
        } else {
            //其他页面直接跳转到第一个条目
            CourseActivity.fragmentPosition = 0;
            // Resetting these static fields makes each of these activities open on its first tab,
            // whatever tab it was left on before.
            DocActivity.fragmentPosition = 0;
            TrainTabActivity.fragmentPosition = 0;
            ExamActivity.fragmentPosition = 0;
            AskTabActivity.fragmentPosition = 0;
            CommunityTabActivity.fragmentPosition = 0;
            PathActivity.fragmentPosition = 0;
            Bundle bundle = new Bundle();
            bundle.putString("titleShowName", homeShowBean.getTitle());
            // The bean's class-name string is handed over as is, so it must name a startable
            // activity; the title again goes in titleShowName.
            ActivityUtils.startActivityByClassName(mContext, homeShowBean.getModelClassNames(), bundle);
        }
    }

}
