/*
 * Course results for the search "more" list. The base class gets the scormCategoryList URL, the
 * parameters, the title, the default drawable and the name "list" from here. The reply is parsed
 * into a ScormCategoryBean, and its client type and canShowDetail result decide between opening
 * the course and showing a toast.
 */
package com.pelvolix.mlds.business.search.view;

import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;

import java.util.Map;

public class MoreCourseActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		// A null result means the reply could not be parsed into the bean, which leads to the
		// request exception toast below.
		ScormCategoryBean scormCategoryBean = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
		if (scormCategoryBean != null) {
			// A client_type of "1" stops here with the can_view_course_detail message, and
			// canShowDetail is not consulted.
			if("1".equals(scormCategoryBean.getClient_type())){
    			ToastUtils.show(this, ResourceUtils.getString(R.string.can_view_course_detail));
    		}else{
    			// For any other client type, canShowDetail decides: true opens the course, false
    			// shows the overdue message.
    			if(scormCategoryBean.canShowDetail()){
    				ActivityUtils.startCourseActivity(this, scormCategoryBean, 0);
    			}else{
    				ToastUtils.show(this, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
    				return;
    			}
    		}
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}

	@Override
	protected String setRequetDetailUrl() {
		return "course/scorm/scormCategoryList";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int id) {
		// One-based id: id 2 reads list.get(1), and its my_id is sent as the course parameter.
		return RequestParams.getCourseScormCategory(((SearchTypeBean)list.get(id-1)).getMy_id());
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.main_menu_course);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_course;
	}

	@Override
	protected String setParseJsonName() {
		return "list";
	}

}
