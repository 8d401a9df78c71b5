/*
 * Lists live sessions in a pull-to-refresh list and opens one when a row is tapped. initEvent
 * creates the list and adapter and gives both, with baseView, to a PersonController. Only after
 * that does it ask the controller for the first data, and then it wires row clicks. A click sends
 * a detail request through requestHandle. The reply comes back to onSuccess, which parses it as a
 * LiveBean and opens the detail screen in "live" mode.
 */
package com.pelvolix.mlds.business.live.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveMyActivity extends  SimpleActivity implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack {

    private TitleView title;
    private ListView mListView;
    private LiveAdapter  adapter;
    /**
     * The same instance is given to the adapter and to personController, and getList returns it as
     * is, not a copy.
     */
    private List<Object> list;
    private PullToRefreshListView rListView;
    private PersonController personController;
    private BaseLoadRequestHandler requestHandle;

    @Override
    public int getLayout() {
        return R.layout.activity_live_my;
    }

    @Override
    protected void initView() {
        title=(TitleView)findViewById(R.id.title_bar_layout);
        rListView=(PullToRefreshListView)baseView.findViewById(R.id.pull_refresh_list);
        // Clicks are set on the inner ListView from getRefreshableView, not on the pull-to-refresh
        // wrapper.
        mListView=rListView.getRefreshableView();
    }


    @Override
    protected void initEvent() {
        list=new ArrayList<>();
        adapter=new LiveAdapter(mContext,list,"","");

        personController=new PersonController(ResourceUtils.getString(R.string.new_my_info_my_live),mContext);
        title.setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_live_lab));
        personController.setUIDao(list,adapter,baseView);
        // requestListData runs only after setUIDao has handed the controller its list, adapter and
        // view.
        personController.requestListData(personController.getDao());
        mListView.setOnItemClickListener(this);
        // requestHandle is built last, before any click can use it. Passing this activity as the
        // callback routes detail replies to onSuccess.
        requestHandle=new BaseLoadRequestHandler(this,this);
    }

    public List<Object> getList(){
        return list;
    }

    @Override
    public SimpleControllerImpl getController() {
        // No SimpleControllerImpl is supplied; loading goes through personController instead.
        return null;
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        // The whole response is parsed into one LiveBean, and "live" is passed as the mode of the
        // detail screen.
        IntoLiveDetail.intoDetail(this, JsonUtils.parseToObjectBean(result, LiveBean.class), "live");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one ahead of list indexes, so the row at position 1 maps to list element
        // 0. Its getMy_id value keys the detail request.
        personController.requestLiveDetail(requestHandle,((LiveBean)list.get(position-1)).getMy_id());
    }
}
