/*
 * Adapts BaseListController to the question results section through its overridable hooks: the
 * search type code, the view ids of the title layout, list and more button, the default item
 * image, and the detail endpoint path. setRequetDetailParam builds request parameters from the
 * my_id of the list element at a position. onSuccess takes a response string, parses it into an
 * AskBean and opens the question details screen with that bean.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;

import java.util.Map;

public class AskListController extends BaseListController {
    public AskListController(Context context, View view, SearchListBean bean) {
        super(context, view, bean);
    }

    /**
     * The context given to the constructor must be an Activity here, since it is cast before the
     * details activity is started.
     */
    public void onSuccess(Map<String, Object> requetDetailParam, String respone) {
        ActivityUtils.startActivity((Activity) this.context, AskQuestionDetailsActivity.class, JsonUtils.parseToObjectBean(respone, AskBean.class));
    }

    /**
     * Type code "4" marks question results; the sibling controllers return "1" for courses, "3"
     * for documents and "5" for communities.
     */
    protected String setSearchType() {
        return "4";
    }

    protected int setTitleLayoutResId() {
        return R.id.layout_ask;
    }

    protected int setLvResId() {
        return R.id.lv_ask;
    }

    protected int setMoreResId() {
        return R.id.more_ask;
    }

    protected int setAdapterDufultDrawable() {
        return R.drawable.common_list_item_default_logo;
    }

    protected String setRequetDetailUrl() {
        return "ask/questionDetail";
    }

    /**
     * The position indexes bean.getList(), and the element there is cast to NewSearchTypeBean. The
     * list must hold that type, and the position must be in range, or the get or the cast throws.
     */
    protected Map<String, Object> setRequetDetailParam(int position) {
        return AskRequestParams.askItemOnClick(((NewSearchTypeBean) this.bean.getList().get(position)).getMy_id());
    }
}
