/*
 * Loads the session list of the current training class from the server and shows it. Each request
 * posts status messages to handler. Code 1 shows loading, codes 4 and 7 show a service error, and
 * code 3 carries the JSON body to parse. displayLv keeps exactly one of the list and the prompt
 * view visible. A new request starts from refresh, reStartRequest, or onResume when the inherited
 * isRefreshData flag is set.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.base.BaseScheduleFragment;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表的fragment
 */
public class ScheduleTabFragment extends BaseScheduleFragment implements PromptOnclickCallBack {
    private View baseView;
    private BasePromptView promptView;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseView = LayoutInflater.from(getActivity()).inflate(R.layout.trian_fragment_specific_schedule, null);
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        // Must follow initView, because startRequest and the handler both use promptView.
        startRequest();
        return baseView;
    }

    private void initView() {
        setAdapter();
        promptView = new BasePromptView(this.getActivity(), this, baseView);
        displayLv(false);
    }

    @Override
    public View getFatherView() {
        return baseView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void startRequest() {
        // With no network, the error prompt is shown and no request is sent; the list stays hidden
        // from initView.
        if (!PhoneUtils.isNetworkOk(getActivity())) {
            promptView.displayNetworkError();
            return;
        }
        //TrianRequestParams.scheduleList()是课节列表的网络请求参数。
        RequestTask.task(RequestTask.getUrl("train/schedule/scheduleList"), TrianRequestParams.scheduleList(getTrainClassDetailBean().getMy_id()), handler);
    }

    private void doScheduleClickCallBack(String result) {
        List<ScheduleBean> list = new ArrayList<ScheduleBean>();
        // The empty ArrayList created above is replaced by the parsed result before the adapter is
        // refreshed.
        list = JsonUtils.parseToObjectList(result, ScheduleBean.class);//解析课节列表
        adapter.refresh(list);
        displayLv(true);
    }

    /**
     * 显示或隐藏ListView
     */
    private void displayLv(boolean isVisible) {
        // The list and the prompt view always take opposite visibility.
        scheduleLv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        promptView.displayLayout(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Built without an explicit looper, so it is bound to the thread that constructs the fragment
     * and handles RequestTask messages there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    promptView.displayLoad();
                    displayLv(false);
                    break;
                case 7:
                case 4:
                    promptView.displayServiceError();
                    displayLv(false);
                    break;
                case 3:
                    doScheduleClickCallBack((String) msg.obj);
                    break;
            }
            return true;
        }
    });

    @Override
    public void refresh(int status) {
        startRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefreshData) {
            // The flag is cleared before requesting, so one setting triggers one reload.
            isRefreshData = false;
            startRequest();
        }
    }

    @Override
    public void reStartRequest() {
        startRequest();
    }
}
