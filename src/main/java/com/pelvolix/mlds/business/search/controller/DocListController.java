/*
 * Adapts BaseListController to the document results section. Its hooks supply type code "3", the
 * document view ids, the default knowledge image and the docDetail endpoint, with parameters built
 * from a row's my_id. onSuccess parses the response into a DocDetailBean and opens the document
 * screen, or shows a request-exception toast when parsing gives null.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;

import java.util.Map;

public class DocListController extends BaseListController {
    public DocListController(Context context, View view, SearchListBean bean) {
        super(context, view, bean);
    }

    /**
     * The constructor's context must be an Activity, since both branches cast it.
     */
    public void onSuccess(Map<String, Object> requetDetailParam, String respone) {
        DocDetailBean bean = JsonUtils.parseToObjectBean(respone, DocDetailBean.class);
        if (bean != null) {
            ActivityUtils.startDocActivity((Activity) this.context, bean);
        } else {
            ToastUtils.show((Activity) this.context, R.string.common_request_exception);
        }
    }

    protected String setSearchType() {
        return "3";
    }

    protected int setTitleLayoutResId() {
        return R.id.layout_doc;
    }

    protected int setLvResId() {
        return R.id.lv_doc;
    }

    protected int setMoreResId() {
        return R.id.more_doc;
    }

    protected int setAdapterDufultDrawable() {
        return R.drawable.default_knowledge;
    }

    protected String setRequetDetailUrl() {
        return "doc/docDetail";
    }

    protected Map<String, Object> setRequetDetailParam(int position) {
        // Casts the element at the position to NewSearchTypeBean; the position must be within
        // bean.getList().
        return RequestParams.get_Doc_Detail(((NewSearchTypeBean) this.bean.getList().get(position)).getMy_id());
    }
}
