/*
 * Lists courses in a home section. setModelOther picks the adapter from a numeric style, and for
 * style 1 also a horizontal layout. A tap requests the course's directory through carchController
 * using the item's my_id. The reply reaches onSuccess, which parses it with the same controller
 * and opens the course screen, or shows a request-error toast when parsing gives nothing.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.home.adapter.CourseHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.CourseListAdapter;
import com.pelvolix.mlds.business.home.adapter.CourseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class HomeCourseLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
	protected BaseLoadRequestHandler requestHandle;
	private HomeCarchController carchController;
	public HomeCourseLayout(Context context,HomeCarchController carchController,String titleName) {
		super(context);
		this.carchController = carchController;
		// mContext is cast to Activity, so this layout needs an Activity context; passing this as
		// the callback routes replies to onSuccess.
		requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
		
	}
	@Override
	protected void setModelOther(int type) {
		// Styles 3 and 4 share CourseTwoAdapter, unknown styles fall back to CourseHoriAdapter,
		// and only style 1 sets a layout.
		switch (type) {
		case 1:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
			modelBean.setAdapterClass(CourseHoriAdapter.class);

			break;
			
		case 2:
			modelBean.setAdapterClass(CourseListAdapter.class);
			break;
			
		case 3:
			
			modelBean.setAdapterClass(CourseTwoAdapter.class);
			break;
			
		case 4:
			
			modelBean.setAdapterClass(CourseTwoAdapter.class);
			break;
			
		default:
			modelBean.setAdapterClass(CourseHoriAdapter.class);
			break;
		}

		modelBean.setNeedIndicator(false);
	}

	/**
	 * 点击列表中的一项数据
	 */
	@Override
	public void setItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// When offline, a tap only shows a toast and sends no request.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		HomeCourseBean bean = (HomeCourseBean) dataLists.get(position);
		carchController.requestScormDir(requestHandle, bean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> urlParam, String jsonStr) {
		ScormCategoryBean bean = carchController.parseScormDir(jsonStr);
		// A null result from parseScormDir shows the request-error toast instead of opening a
		// screen.
		if(bean != null){
			ActivityUtils.startCourseActivity((Activity)mContext, bean, 0);
		}else {
			ToastUtils.show((Activity)mContext, R.string.common_request_exception);
		}
	}


}
