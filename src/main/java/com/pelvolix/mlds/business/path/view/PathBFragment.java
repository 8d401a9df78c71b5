/*
 * Lists paths in a pull-to-refresh list, and PathListController loads and fills the list for this
 * fragment's tag. When the network is up, tapping a row requests that path's detail by its id. The
 * reply is parsed by the same controller, given the tapped row's cover image, and opened in the
 * path detail screen. mPosition carries the tapped row from the tap to the reply.
 */
package com.pelvolix.mlds.business.path.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.adapter.PathListAdapter;
import com.pelvolix.mlds.business.path.bean.PathBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.controller.PathListController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PathBFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    private PullToRefreshListView pull_refresh_list;
    private ListView listview;
    private PathListAdapter adapter;
    private PathListController controller;
    /**
     * Holds the row of the latest tap, which onSuccess reads. If a second tap comes before the
     * first reply, both replies use the second row.
     */
    private int mPosition;
    /**
     * Shared by the adapter and the controller, which fills it; rows are read back as PathBean.
     */
    private List<Object> list;
    private BaseLoadRequestHandler requestHandle;

    @Override
    protected void initView() {
        pull_refresh_list = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        listview = pull_refresh_list.getRefreshableView();
    }

    @Override
    protected void initEvent() {
        list = new ArrayList<Object>();
        adapter = new PathListAdapter(getActivity(), list,getFragTag());
        controller = new PathListController(this, getFragTag());
        controller.setUIDao(list, adapter, baseView);
        controller.requestListData(controller.getDao());
        listview.setOnItemClickListener(this);
        // Created after the list listener is set; only onItemClick uses it, and its replies come
        // back to onSuccess.
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        if (PhoneUtils.isNetworkOk(getActivity())) {
            mPosition = position;
            // Row positions run one ahead of list indexes, so a tap at position 1 reads list entry
            // 0. onSuccess uses the same offset.
            Map<String, Object> params = RequestParams.getPathScormCategory(((PathBean) list.get(position - 1)).getMy_id());
            requestHandle.sendRequest(RequestTask.getUrl("path/pathDetail"), params);
        } else {
            ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        try {
            // A null result shows the request exception message. An exception from parsing or from
            // opening the screen is only printed, so the user sees nothing.
            PathDetailBean detailBean = controller.parsePathDir(result);
            if (detailBean != null) {
                detailBean.setCover_url(((PathBean)list.get(mPosition-1)).getCover());
                ActivityUtils.startPathDetailActivity(getActivity(), detailBean);
            } else {
                ToastUtils.show(getActivity(), R.string.common_request_exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.common_refresh_list;
    }
}
