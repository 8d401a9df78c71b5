/*
 * Adapts BaseListController to the course results section. Its hooks supply type code "1", the
 * course view ids, the default image and the scorm category endpoint, with parameters built from a
 * row's my_id. onSuccess parses the response into a ScormCategoryBean and then takes one of three
 * branches: a toast for client type "1", the course activity for any other client type, or an
 * error toast when parsing gives null.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;

import java.util.Map;

public class CourseListController extends BaseListController {
    public CourseListController(Context context, View view, SearchListBean bean) {
        super(context, view, bean);
    }

    public void onSuccess(Map<String, Object> requetParam, String response) {
        ScormCategoryBean bean = JsonUtils.parseToObjectBean(response, ScormCategoryBean.class);
        if (bean != null) {
            // A client_type of "1" never opens a screen here; it only shows a toast, and
            // canShowDetail picks which message. Any other client_type, including null, since
            // "1".equals(null) is false, starts the course activity with the parsed bean and 0.
            if ("1".equals(bean.getClient_type())) {
                if (bean.canShowDetail()) {
                    ToastUtils.show(this.context, ResourceUtils.getString(R.string.can_view_course_detail));
                } else {
                    ToastUtils.show(this.context, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
                }
            } else {
                ActivityUtils.startCourseActivity((Activity) this.context, bean, 0);
            }
        } else {
            // Reached when parsing yields null; it shows the generic request exception message.
            ToastUtils.show((Activity) this.context, R.string.common_request_exception);
        }
    }

    protected String setSearchType() {
        return "1";
    }

    protected int setTitleLayoutResId() {
        return R.id.layout_course;
    }

    protected int setLvResId() {
        return R.id.lv_sourse;
    }

    protected int setMoreResId() {
        return R.id.more_course;
    }

    protected int setAdapterDufultDrawable() {
        return R.drawable.default_course;
    }

    protected String setRequetDetailUrl() {
        return "course/scorm/scormCategoryList";
    }

    protected Map<String, Object> setRequetDetailParam(int position) {
        // Casts the element at the position to NewSearchTypeBean; the position must be within
        // bean.getList().
        return RequestParams.getCourseScormCategory(((NewSearchTypeBean) this.bean.getList().get(position)).getMy_id());
    }
}
