/*
 * Hosts a one-page pager showing MobileLiveListFragment, titled with titleShowName or a default
 * string. It listens on the default EventBus from onCreate until onDestroy. When a
 * ZXYChangeLiveFlag event arrives, it sends that event's flag and live id to
 * "gensee/updateAppPlayFlag" through mRequestHandler. onSuccess does nothing with the reply.
 */
package com.pelvolix.mlds.business.live.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.valrebex.libgensee.util.ZXYChangeLiveFlag;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MobileLiveActivity extends BaseActivity implements TabsPagerCallBack,LoadRequesHandlerCallBack {

    /**
     * Two slots are allocated, but getItem only ever fills slot 0.
     */
    private RefreshCarchFragment[] fragments;
    private String[] tabTitles;
    private MobileLiveListFragment livePagerFragment;

    private LiveHistoryPagerFragment historyPagerFragment;

    private TabsFragmentAdapter adapter;
    private View baseView;
    /**
     * Created in onCreate before EventBus registration, so it exists before any event can reach
     * onEvent.
     */
    private BaseLoadRequestHandler mRequestHandler;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.activity_live_main);
        setContentView(baseView);
        initView();
        fragments = new RefreshCarchFragment[2];
        BaseTabsPager basePager = new BaseTabsPager(baseView, this);
        basePager.getTabStrip().setVisibility(View.GONE);

        mRequestHandler = new BaseLoadRequestHandler(this,this);

        //注册订阅者
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // A single tab whose title is the same string used as the default screen title.
        tabTitles = new String[1];
        tabTitles[0] = ResourceUtils.getString(R.string.live_ago_into_live);
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
        if (!StringUtils.isEmpty(titleShowName))
            ((TitleView) (findViewById(R.id.title_bar_layout))).setTitleAndBackEvent(titleShowName);
        else
            ((TitleView) (findViewById(R.id.title_bar_layout))).setTitleAndBackEvent(ResourceUtils.getString(R.string.live_ago_into_live));
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }


        @Override
        public Fragment getItem(int position) {
            // Only position 0 is served, with one cached MobileLiveListFragment; every other
            // position returns null.
            switch (position) {
                case 0:
                    if (livePagerFragment == null) {
                        livePagerFragment = new MobileLiveListFragment();
                        fragments[0] = livePagerFragment;
                    }
                    return livePagerFragment;
            }
            return null;
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
    }



    /**
     * 解除Eventbus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Eventbus接受事件
     */
    @Subscribe
    public void onEvent(Object object) {
        // The parameter type is Object, so every posted event reaches this method; only
        // ZXYChangeLiveFlag leads to a request, and others are ignored. With no thread mode set,
        // it runs on the posting thread.
        if(object instanceof ZXYChangeLiveFlag){
            mRequestHandler.sendRequest(RequestTask.getUrl("gensee/updateAppPlayFlag"),RequestParams.getUpdateLiveFlag(((ZXYChangeLiveFlag) object).getFlag(),((ZXYChangeLiveFlag) object).getLiveId()));
        }
    }


}
