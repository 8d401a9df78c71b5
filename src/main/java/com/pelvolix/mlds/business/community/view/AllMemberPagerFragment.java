/*
 * Shows the member grid of one community and lets the current user close or leave that community.
 * The community and the user's identity come from the hosting activity's intent extras, and they
 * drive both the request parameters and whether the action button appears. The pull-to-refresh
 * grid loads the list through ListCallBack by calling back here for the URL, params, bean class,
 * list and adapter. One-off requests (member detail, close, exit) go through
 * BaseLoadRequestHandler and return to onSuccess, which tells them apart by callback tag 1, 2 or
 * 3.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.AllMemberAdapter;
import com.pelvolix.mlds.business.community.base.BaseCommunityFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.gridview.PullToRefreshGridViewWithFooter;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部
 * @ClassName: AllMemberPagerFragment
 */
public class AllMemberPagerFragment extends BaseFragment implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshGridViewWithFooter mPullRefreshGridView;

    private AllMemberAdapter adapter;

    /**
     * Raw list shared with the adapter and returned by getList; onItemClick indexes into it by
     * grid position.
     */
    private List list;

    private BaseLoadRequestHandler requestHandle;

    private View baseView;

    private CommunityBean communityBean;

    private JudgeIdentityBean judgeIdentityBean;

    private Button optBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come first, because initAdatper and closeBtnProperty both read the beans it loads.
        getIntentData();
        // Inflated before super.onCreateView so that getBaseView already returns the layout if the
        // base class asks for it.
        baseView = InflaterUtils.inflater(getActivity(), R.layout.community_fragment_member_all);
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter exists before initProperty builds the grid, which takes this fragment as its
        // ListCallBack and can call getAdapter.
        initAdatper();
        initProperty();
        return baseView;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }


    /**
     * 得到传入数据
     */
    private void getIntentData() {
        communityBean = (CommunityBean) getActivity().getIntent().getSerializableExtra("serializeEntity");
        judgeIdentityBean = (JudgeIdentityBean) getActivity().getIntent().getSerializableExtra("judge_identity");
    }

    /**
     * 初始化属性
     */
    private void initProperty() {
        optBtn = (Button) baseView.findViewById(R.id.btn_close);
        optBtn.setOnClickListener(this);
        closeBtnProperty();
        // Mode.BOTH allows pulling from both the top and the bottom. The grid receives this
        // fragment for its URL, params and data callbacks.
        mPullRefreshGridView = new PullToRefreshGridViewWithFooter(getActivity(),
                this, PullToRefreshBase.Mode.BOTH);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
        mPullRefreshGridView.getGridView().setOnItemClickListener(this);
    }

    /**
     * 根据社区类型和用户身份来判断状态按钮隐藏或显示
     */
    private void closeBtnProperty() {
        // Conditions are checked in order. An is_company of "0" hides the button outright.
        // Otherwise a community_type of "1" shows it as close (tag 2) for identity "2" or as exit
        // (tag 1) for identity "1", and every other combination hides it. Example: is_company "1",
        // type "1", identity "1" gives the exit button with tag 1.
        if (judgeIdentityBean.getIs_company().equals("0")) {
            optBtn.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(communityBean.getCommunity_type())
                && communityBean.getCommunity_type().equals("1")
                && judgeIdentityBean.getIdentity().equals("2")) {
            optBtn.setVisibility(View.VISIBLE);
            optBtn.setText(ResourceUtils.getString(R.string.colse_community));
            optBtn.setTag(2);
        } else if (!StringUtils.isEmpty(communityBean.getCommunity_type())
                && communityBean.getCommunity_type().equals("1")
                && judgeIdentityBean.getIdentity().equals("1")) {
            optBtn.setVisibility(View.VISIBLE);
            optBtn.setText(ResourceUtils.getString(R.string.exit_community));
            optBtn.setTag(1);
        } else {
            optBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Map<String, Object> map, String json) {
        // An empty callback map carries no tag, so nothing is done.
        if (MapUtils.isEmpty(map)) {
            return;
        }

        switch (MapParamsUtils.getTag(map)) {
            case 1:
                UserInfoController.userInfoCallBack(getActivity(), json);
                break;
            case 2:
            case 3:
                // Tags 2 and 3 answer close and exit. The static refresh flag is raised and the
                // toast is chosen by the button tag (2 for close, otherwise exit). Then both the
                // screen held in CommunityTalkActivity.context and the current activity are
                // finished.
                BaseCommunityFragment.refresh = true;
                ToastUtils.show(getActivity(), (Integer) optBtn.getTag() == 2 ?
                        R.string.colse_community_dialog_success : R.string.exit_community_dialog_success);
                CommunityTalkActivity.context.finish();
                ActivityUtils.finishActivity(getActivity());
                break;
        }
    }


    /**
     * 初始化adapter
     */
    private void initAdatper() {
        // Created empty; the same reference goes to the adapter and is returned by getList, so
        // items the grid adds show up in the adapter.
        list = new ArrayList<SchoolmateBean>();
        adapter = new AllMemberAdapter(getActivity(), list, communityBean);
    }

    @Override
    public Class<?> parseClass() {
        return SchoolmateBean.class;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/memberList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        // Fixes the page size at 60 before memberList adds the community's my_id.
        map.put("pageSize", 60);
        return CommunityRequestParams.memberList(map, communityBean.getMy_id());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public void startParseJson(String json) {

    }

    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the tapped bean by grid position in list and requests that user's detail with
        // tag 1, which onSuccess passes to UserInfoController.
        requestHandle.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
                CommunityRequestParams.userInfo(((SchoolmateBean) list.get(
                        position)).getUser_id()), MapParamsUtils.callbackTag(1));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tag set by closeBtnProperty picks the dialog: 2 means close, any other value
            // means exit.
            case R.id.btn_close:
                //关闭或退出社区
                showDialog((Integer) optBtn.getTag() == 2);
                break;
        }
    }

    /**
     * 显示弹框
     * @param isColse 是否关闭，false为退出
     */
    protected void showDialog(final boolean isColse) {
        // One-line confirm popup. The right button dismisses it and sends the close or exit
        // request; the left button only dismisses it.
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(1);
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(isColse ? ResourceUtils.getString(R.string.colse_community_dialog_txt) :
                ResourceUtils.getString(R.string.exit_community_dialog_txt));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                //确认按钮
                if (isColse) {
                    colseCommunity();
                } else {
                    exitCommunity();
                }
            }
        });
        pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * 关闭社区
     */
    private void colseCommunity() {
        // Tag 2 routes the reply to the close and exit branch of onSuccess.
        requestHandle.sendRequest(RequestTask.getUrl("community/closeCommunity"),
                CommunityRequestParams.closeCommunity(communityBean.getMy_id()), MapParamsUtils.callbackTag(2));
    }

    /**
     * 退出社区
     */
    private void exitCommunity() {
        // Tag 3 reaches the same onSuccess branch as close, where the toast text still depends on
        // the button tag.
        requestHandle.sendRequest(RequestTask.getUrl("community/exitCommunity"),
                CommunityRequestParams.exitCommunity(communityBean.getMy_id()), MapParamsUtils.callbackTag(3));
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }


}
