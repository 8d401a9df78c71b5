/*
 * Shows a pull-to-refresh list of the user's saved addresses and hands the tapped one back to the
 * calling screen as the "address" extra with RESULT_OK. The list view drives loading through the
 * ListCallBack methods: it asks requestTaskUrl and requestTaskParams for the request, then gives
 * the response to startParseJson or endParseJson, which both replace the shared data list and
 * refresh the adapter. A fresh request starts on every onResume, so an address added in
 * NewAddressActivity shows up on return.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.adapter.AddressAdapter;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址选择界面
 */
public class AddressActivity extends MaketBaseActivity implements ListCallBack ,AdapterView.OnItemClickListener {

    private ArrayList<AddressBean> data = new ArrayList<>();
    private BasePullToRefreshListView listView;
    private TitleView titleBarLayout;
    private View baseView;

    private AddressAdapter addressAdapter;
    private TextView  addressAddBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseView is only assigned in getLayout, so getLayout must have run before this line or
        // the content view would be null.
        setContentView(baseView);
        // The order matters: findView must run before initBtn, which attaches a listener to the
        // button that findView looks up.
        init();
    }

    @Override
    public View getLayout() {
        //设置视图布局
        baseView = InflaterUtils.inflater(this, R.layout.address_layout);
        return baseView;
    }

    private  void init(){
        //初始化
        findView();            //View
        initTitle();           //标题栏
        initItem();            //自定义类
        initBtn();
    }
    @Override
    protected void onResume() {
        // The request runs on every resume, not only on creation, so the list is reloaded after
        // NewAddressActivity closes.
        listView.startRequest();
        super.onResume();
    }


    /**
     * 初始化按钮
     */
    private void initBtn(){
        addressAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddressActivity.this, NewAddressActivity.class);
                intent.putExtra("addresstype",0);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化自定义类
     */
    private void initItem(){
        addressAdapter=new AddressAdapter(this,data);
        // Mode.BOTH lets the list be pulled from both ends, and both directions lead to a full
        // reload.
        listView=new BasePullToRefreshListView(this,this, PullToRefreshBase.Mode.BOTH,false);
        listView.getmPullRefreshListView().setOnItemClickListener(this);
        // The adapter and the list view are wired both ways: the list view reaches the adapter
        // through getAdapter, and the adapter is given the list view here.
        addressAdapter.setListView(listView);
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        maketTitleNameTv.setText(ResourceUtils.getString(R.string.choose_address));
    }

    /**
     * 初始化View控件信息
     */
    private void findView() {
        addressAddBtn=(TextView)baseView.findViewById(R.id.address_add_btn);
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("mall/addressList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> mapCount) {
        // mapCount is ignored and only the BaseRequestParams.sidParams map is sent, so every pull
        // fetches the same whole list.
        Map<String, Object> map= BaseRequestParams.sidParams();
        return map;
    }

    @Override
    public Class<?> parseClass() {
        return AddressBean.class;
    }

    @Override
    public void startParseJson(String path) {
        List<AddressBean> addressBeanList = JsonUtils.parseToObjectList(path, AddressBean.class);
        // The list is cleared in place rather than replaced because the adapter was built on this
        // same object; an empty response leaves it empty and shows the empty prompt below.
        if(data != null){
            data.clear();
        }else {
            data = new ArrayList<AddressBean>();
        }
        data.addAll(addressBeanList);
        addressAdapter.notifyDataSetChanged();
        listView.refreshComplete();
        if (data.size()==0){
            listView.getPromptView().displayEmpty();
        }
    }

    @Override
    public void endParseJson(String path) {
        // Both pull directions are handled identically: the old rows are dropped, not appended to.
        List<AddressBean> addressBeanList = JsonUtils.parseToObjectList(path, AddressBean.class);
        if(data != null){
            data.clear();
        }else {
            data = new ArrayList<AddressBean>();
        }
        data.addAll(addressBeanList);
        addressAdapter.notifyDataSetChanged();
        listView.refreshComplete();
        if (data.size()==0){
            listView.getPromptView().displayEmpty();
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return addressAdapter;
    }

    @Override
    public List getList() {
        return data;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postiton,
                            long id) {
        Intent intent=new Intent();
        // The click position runs one ahead of the data index, so the first address row (position
        // 1) returns data.get(0).
        intent.putExtra("address", data.get(postiton-1));
        AddressActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public List loadLocalCache() {
        // No cached addresses are offered, so the list stays empty until the request returns.
        return null;
    }
}
