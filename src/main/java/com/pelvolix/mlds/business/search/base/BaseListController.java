/*
 * Drives one section of the search results screen: it finds its title, list and "more" views
 * inside baseView, fills the list from a SearchListBean and, on a row click, sends a detail
 * request through BaseLoadRequestHandler. The constructor runs init and then display, so every
 * abstract setter is called before a subclass's own field initializers have run and should return
 * fixed values. The context must be a SearchActivity, whose loadDialog, category text and search
 * key are read directly. The "more" link opens a per-type activity that carries the current query.
 */
package com.pelvolix.mlds.business.search.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.search.adapter.SearchResultAdapter;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.business.search.view.MoreAskActivity;
import com.pelvolix.mlds.business.search.view.MoreCommunityActivity;
import com.pelvolix.mlds.business.search.view.MoreCourseActivity;
import com.pelvolix.mlds.business.search.view.MoreDocActivity;
import com.pelvolix.mlds.business.search.view.MoreTrainActivity;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 内的 base控制层
 */
public abstract class BaseListController implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

    protected View baseView;
    protected TextView more;
    protected Context context;
    protected SearchResultAdapter adapter;
    protected ListView lv;
    protected RelativeLayout titleLayout;
    protected SearchListBean bean;
    protected BaseLoadRequestHandler requestHandler;
    protected BaseLoadDialog loadDialog;

    public BaseListController(Context context, View baseView, SearchListBean bean) {
        this.context = context;
        this.bean = bean;
        this.baseView = baseView;
        // Throws ClassCastException unless the controller is created with a SearchActivity as its
        // context.
        loadDialog = ((SearchActivity) context).loadDialog;
        init();
        display();
    }


    public void init() {
        requestHandler = new BaseLoadRequestHandler((Activity) context, this);

        titleLayout = baseView.findViewById(setTitleLayoutResId());
        lv = baseView.findViewById(setLvResId());
        more = baseView.findViewById(setMoreResId());
        lv.setOnItemClickListener(this);

        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When offline, only a toast is shown and no activity starts.
                if (!PhoneUtils.isNetworkOk(context)) {
                    ToastUtils.show(context, ResourceUtils
                            .getString(R.string.common_network_wrong));
                    return;
                } else {

                    // BaseMoreActivity reads these same four extra keys in getIntentData. "type"
                    // and "searchType" both carry setSearchType(), and the search text is trimmed.
                    Intent intent = new Intent(context, getIntentClassName(setSearchType()));
                    intent.putExtra("type", setSearchType());
                    intent.putExtra("category", ((SearchActivity) context).categoryTv.getText());
                    intent.putExtra("content", ((SearchActivity) context).searchKey.getText().toString().trim());
                    intent.putExtra("searchType", setSearchType());
                    context.startActivity(intent);

                }


            }
        });

    }

    /**
     * Maps the search type strings "1" to "5" to the course, train, doc, ask and community
     * more-activities; any other value returns null. A null searchType throws NullPointerException
     * at the first equals.
     */
    public Class getIntentClassName(String searchType) {
        if (searchType.equals("1")) {
            return MoreCourseActivity.class;
        } else if (searchType.equals("2")) {
            return MoreTrainActivity.class;
        } else if (searchType.equals("3")) {
            return MoreDocActivity.class;
        } else if (searchType.equals("4")) {
            return MoreAskActivity.class;
        } else if (searchType.equals("5")) {
            return MoreCommunityActivity.class;
        } else {
            return null;
        }

    }

    /**
     * @desc 控件的显示
     */
    public void display() {
        // A missing bean or an empty list hides the whole section instead of showing an empty
        // list.
        if (bean == null || ListUtils.isEmpty(bean.getList())) {
            dimiss();

        } else {
            adapter = new SearchResultAdapter(context, bean.getList(), setAdapterDufultDrawable());
            adapter.setSearchType(setSearchType());
            lv.setAdapter(adapter);
            if (!ListUtils.isEmpty(bean.getList())) {
                // Runs after setAdapter, so the height utility works on the new adapter.
                ScrollNestingListUtils.displayListViewHeight(lv);
            }
            show();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Rows are indexed directly by position. Type "2" sends the clicked element under
        // "train_class" in an extra map. Type "5" sends a CommunityBean built from the row's id
        // and name, so its rows must be NewSearchTypeBean. Every other type sends only the URL and
        // the parameters.
        if (setSearchType().equals("2")) {
            Map<String, Object> map = new HashMap<>();
            map.put("train_class", bean.getList().get(position));

            requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()), setRequetDetailParam(position), map);
        } else if (setSearchType().equals("5")) {
            CommunityBean communityBean = new CommunityBean();
            communityBean.setMy_id(((NewSearchTypeBean) bean.getList().get(position)).getMy_id());
            communityBean.setName(((NewSearchTypeBean) bean.getList().get(position)).getName());
            requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()), setRequetDetailParam(position), MapParamsUtils.callbackObj(communityBean));
        } else {
            requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()), setRequetDetailParam(position));
        }
    }

    public void show() {
        ((SearchActivity) context).dispalyAllQueryResultLayout();
        titleLayout.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
        // The "more" link appears only when the server total is above five: a total of 5 hides it,
        // and 6 shows it.
        more.setVisibility(bean.getTotalRow() <= 5 ? View.GONE : View.VISIBLE);


    }

    public void dimiss() {
        titleLayout.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
    }

    /**
     * These setters supply the view ids, the search type string, the placeholder drawable, and the
     * detail URL and parameters for a clicked row. All of them are called from the constructor.
     */
    protected abstract int setTitleLayoutResId();

    protected abstract int setMoreResId();

    protected abstract int setLvResId();

    protected abstract String setSearchType();

    protected abstract int setAdapterDufultDrawable();

    protected abstract String setRequetDetailUrl();

    protected abstract Map<String, Object> setRequetDetailParam(int position);


}
