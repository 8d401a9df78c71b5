/*
 * Lists the user's documents in a pull-to-refresh list driven by a DocListController that shares
 * the list and adapter. A tapped document's detail is requested online through requestHandle and
 * opened in onSuccess. Offline, a stored copy is opened through DocOpenCarchManager. reshListView
 * reloads from the start, and refreshCarchData loads cached data at most once.
 */
package com.pelvolix.mlds.business.person.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.adapter.DocAdapter;
import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocListController;
import com.pelvolix.mlds.business.doc.controller.DocOpenCarchManager;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心 文档列表
 */
public class PersonDocFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

    private PullToRefreshListView rListView;
    private ListView mListView;
    /**
     * Besides online requests, it lends its loading dialog to the offline open path.
     */
    private BaseLoadRequestHandler requestHandle;

    private List<Object> list;
    private DocAdapter adapter;
    private DocListController controller;

    @Override
    protected void initView() {
        rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
    }

    @Override
    protected void initEvent() {
        list = new ArrayList<Object>();
        adapter = new DocAdapter(getActivity(), list);
        controller = new DocListController(this, getFragTag());
        controller.setUIDao(list, adapter, baseView);
        controller.requestData(controller.getDao());
        mListView.setOnItemClickListener(this);

        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
    }

    public void reshListView() {
        // Unlike the course list, the DAO is updated before paging is reset; the same top-refresh
        // steps follow.
        controller.updateDao();
        controller.getBaseListView().setStartParams();
        rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rListView.setRefreshing(false);
        mListView.setSelection(0);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 maps the list view position to the list element, as in the course list;
        // this id drives both the online request and the offline lookup.
        String id2 = ((DocBean) list.get(position - 1)).getMy_id();
        if (PhoneUtils.isNetworkOk(getActivity())) {
            controller.requestDocDetail(requestHandle, id2);
        } else {
            // 查找本地离线文档
            OfflineDocInfoBean dcoffice = controller.searchOfflineDoc(id2);
            if (dcoffice != null) {
                // The stored record and this handler's loading dialog are passed on, and no
                // network request is sent.
                new DocOpenCarchManager(getActivity()).isExitCarchDoc(dcoffice, requestHandle.loadDialog.dialog);
            } else
                ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
        }
    }

    @Override
    public void onSuccess(Map<String, Object> bizParams, String response) {
        // A null parse result gives the generic request-error toast instead of opening anything.
        DocDetailBean data = controller.parseDetailBean(response);
        if (data != null)
            ActivityUtils.startDocActivity(getActivity(), data);
        else
            ToastUtils.show(getActivity(), R.string.common_request_exception);
    }


    public List<Object> getList() {
        return list;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getLayout() {
        return R.layout.common_refresh_list;
    }

    /**
     * Same once-only guard as the course list: the flag is set only when cached data exists.
     */
    public void refreshCarchData() {
        if (!refreshCarchData) {
            if (controller.getBaseListView().isHasCarchData()) {
                refreshCarchData = true;
                controller.getBaseListView().refreshCarchData();
            }
        }
    }

}
