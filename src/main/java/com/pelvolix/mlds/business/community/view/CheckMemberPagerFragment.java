/*
 * Lists the members awaiting approval in one community and lets a manager approve or reject
 * several at once. It runs inside MemberPagerActivity and borrows that activity's menu button as a
 * select-all toggle whose tag holds the state: 1 means the next press selects all, 2 means the
 * next press clears. The agree and reject buttons check that something is selected and confirm in
 * a popup. They then send one audit request carrying the comma-joined ids and the selected beans.
 * On tag 2 or 3, onSuccess removes those beans from list; tag 1 shows a tapped member's details.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.CheckMemberAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.gridview.BasePullToRefreshGridView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待审核人
 * @ClassName: CheckMemberPagerFragment
 */
public class CheckMemberPagerFragment extends BaseFragment implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

    private BasePullToRefreshGridView mPullRefreshGridView;

    private CheckMemberAdapter adapter;

    /**
     * Shared with the adapter and the grid. Selection is kept in each SchoolmateBean's selected
     * flag, not in a separate set.
     */
    private List list;

    private BaseLoadRequestHandler requestHandle;

    private View baseView;

    private LinearLayout optLayout;

    private Button agreeBtn;
    private Button rejectBtn;

    private CommunityBean communityBean;

    private JudgeIdentityBean judgeIdentityBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs first because it reads the beans and sets up the host's menu button, which
        // initAdatper later passes to the adapter.
        getIntentData();
        baseView = InflaterUtils.inflater(getActivity(), R.layout.community_fragment_member_check);
        super.onCreateView(inflater, container, savedInstanceState);
        // Order matters. initView creates requestHandle and finds the buttons, initAdatper hands
        // requestHandle to the adapter, and initProperty reads rejectBtn before building the grid.
        initView();
        initAdatper();
        initProperty();
        return baseView;
    }

    /**
     * 得到传入数据
     */
    private void getIntentData() {
        communityBean = (CommunityBean) getActivity().getIntent().getSerializableExtra("serializeEntity");
        judgeIdentityBean = (JudgeIdentityBean) getActivity().getIntent().getSerializableExtra("judge_identity");
        // Puts the menu button into the select-all state (tag 1) with 14sp text each time the view
        // is created.
        getMenuOpt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        getMenuOpt().setTag(1);
        getMenuOpt().setText(ResourceUtils.getString(R.string.check_all_community));
    }

    private Button getMenuOpt() {
        // Casts the host activity, so placing this fragment in any other activity throws
        // ClassCastException here.
        return ((MemberPagerActivity) getActivity()).getMenuOpt();
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        optLayout = (LinearLayout) baseView.findViewById(R.id.layout_opt);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
        //同意按钮
        agreeBtn = (Button) baseView.findViewById(R.id.btn_agree);
        //拒绝按钮
        rejectBtn = (Button) baseView.findViewById(R.id.btn_reject);
        getMenuOpt().setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
    }

    /**
     * 初始化属性
     */
    private void initProperty() {
        // The reject button shows only when UserRole.isAdmin accepts the identity; otherwise only
        // agree is offered.
        rejectBtn.setVisibility(UserRole.isAdmin(judgeIdentityBean.getIdentity()) ? View.VISIBLE : View.GONE);
        mPullRefreshGridView = new BasePullToRefreshGridView(getActivity(),
                this, PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView.getGridView().setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(Map<String, Object> map, String json) {
        if (MapUtils.isEmpty(map)) return;

        switch (MapParamsUtils.getTag(map)) {
            case 1:
                UserInfoController.userInfoCallBack(getActivity(), json);
                break;
            case 2:
            case 3:
                // Tags 2 and 3 answer agree and reject. The 'obj' entry holds the beans that were
                // selected when the request was sent, and each is removed from list by equals, so
                // handled members leave the grid without a reload.
                if (!ListUtils.isEmpty(getParamList(map))) {
                    for (int i = 0; i < getParamList(map).size(); i++) {
                        list.remove(getParamList(map).get(i));
                    }
                    getAdapter().notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdatper() {
        list = new ArrayList<SchoolmateBean>();
        adapter = new CheckMemberAdapter(getActivity(), list, requestHandle, getMenuOpt(), communityBean);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        requestHandle.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
                CommunityRequestParams.userInfo(((SchoolmateBean) list.get(
                        position)).getUser_id()), MapParamsUtils.callbackTag(1));
    }

    /**
     * 解析要删除的对象
     * @param map
     * @return List<SchoolmateBean>
     */
    private List<SchoolmateBean> getParamList(Map<String, Object> map) {
        if (MapUtils.isEmpty(map)) return null;

        // Returns the map's 'obj' entry cast to a bean list, or null for an empty map. onSuccess
        // relies on it being the bean list that agree or reject attached.
        return (List<SchoolmateBean>) map.get("obj");
    }

    @Override
    public Class<?> parseClass() {
        return SchoolmateBean.class;
    }

    @Override
    public String requestTaskUrl() {

        return RequestTask.getUrl("community/auditingList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        // Adds the community's my_id to the paging map supplied by the grid.
        return CommunityRequestParams.auditingList(map, communityBean.getMy_id());
    }

    /**
     * 是否隐藏选项按钮
     */
    @Override
    public ListAdapter getAdapter() {
        // Besides returning the adapter, each call syncs the UI with the list. The agree/reject
        // bar shows only when there are items. An empty list shows the empty prompt once the grid
        // exists and hides the menu button. A non-empty list resets the toggle to tag 1 with
        // select-all text. The null check covers calls made before initProperty assigns the grid
        // view.
        optLayout.setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        if (ListUtils.isEmpty(list) && mPullRefreshGridView != null) {
            mPullRefreshGridView.getPromptView().displayEmpty();
            getMenuOpt().setTag(1);
            getMenuOpt().setVisibility(View.INVISIBLE);
        } else {
            getMenuOpt().setTag(1);
            getMenuOpt().setText(ResourceUtils.getString(R.string.check_all_community));
            getMenuOpt().setVisibility(View.VISIBLE);
            // The menu button is visible only when the host pager is off page 0, so on the first
            // page the toggle stays hidden even when there are items.
            if (MemberPagerActivity.pager.getPager().getCurrentItem() == 0) {
                getMenuOpt().setVisibility(View.INVISIBLE);
            } else {
                getMenuOpt().setVisibility(View.VISIBLE);
            }
        }
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public void startParseJson(String json) {

    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public List loadLocalCache() {

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // isEmptySelect returns true when at least one bean is selected, so the dialog
                // opens only in that case.
                if (isEmptySelect()) {
                    showDialog(true);
                }
                break;
            case R.id.btn_reject:
                if (isEmptySelect()) {
                    showDialog(false);
                }
                break;
            case R.id.send_btn:
                // Toggles on the menu button's tag. Tag 1 selects every bean and switches to
                // cancel text with tag 2; tag 2 clears every bean and returns to tag 1. Any other
                // tag does nothing.
                if (adapter != null && (Integer) getMenuOpt().getTag() == 1) {
                    setAllSelect(true);
                    getMenuOpt().setText(ResourceUtils.getString(R.string.cancel_check_all_community));
                    getMenuOpt().setTag(2);
                } else if (adapter != null && (Integer) getMenuOpt().getTag() == 2) {
                    setAllSelect(false);
                    getMenuOpt().setText(ResourceUtils.getString(R.string.check_all_community));
                    getMenuOpt().setTag(1);
                }
                break;
        }
    }

    /**
     * 审核状态,同意
     */
    private void agree() {
        // The third audit argument "1" marks approval. The selected ids form the audit list, and
        // the selected beans travel with tag 2 so onSuccess can remove them.
        requestHandle.sendRequest(RequestTask.getUrl("community/audit"),
                CommunityRequestParams.audit(getSelectIds(), communityBean.getMy_id(), "1")
                , MapParamsUtils.callbackTag(2, getSelectObj()));
    }

    /**
     * 审核状态，不同意
     */
    private void reject() {
        // Same request with "2" as the third argument, and tag 3 for the reply.
        requestHandle.sendRequest(RequestTask.getUrl("community/audit"),
                CommunityRequestParams.audit(getSelectIds(), communityBean.getMy_id(), "2")
                , MapParamsUtils.callbackTag(3, getSelectObj()));
    }


    /**
     * 是否选择了对象
     * @return boolean
     */
    private boolean isEmptySelect() {
        // Builds the id string only to test it. An empty result means nothing is selected, so a
        // toast is shown and false is returned.
        if (getSelectIds().equals("")) {
            ToastUtils.show(getActivity(), R.string.empty_select_txt);
            return false;
        }

        return true;
    }

    /**
     * 得到选中对象的id，以逗号分隔
     * @return String
     */
    private String getSelectIds() {
        StringBuffer buffer = new StringBuffer("");
        if (ListUtils.isEmpty(list)) {
            return buffer.toString();
        }

        // The first selected bean is appended without a comma and each later one with a leading
        // comma. Example: my_ids 5, 8 and 9 with 5 and 9 selected give "5,9"; none selected gives
        // "".
        for (int i = 0; i < list.size(); i++) {
            if (buffer.length() == 0 && ((SchoolmateBean) list.get(i)).isSelected()) {
                buffer.append(((SchoolmateBean) list.get(i)).getMy_id());
            } else if (((SchoolmateBean) list.get(i)).isSelected()) {
                buffer.append("," + ((SchoolmateBean) list.get(i)).getMy_id());
            }
        }

        return buffer.toString();
    }

    /**
     * 设置全选
     * @param isSelect
     * @return void
     */
    private void setAllSelect(boolean isSelect) {
        // Sets the flag on every bean, then redraws; the redraw happens even when the list is
        // empty.
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                ((SchoolmateBean) list.get(i)).setSelected(isSelect);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the selected beans in list order into a new list, which is empty when none are
     * selected. agree and reject attach it to their callback tag.
     */
    private List<SchoolmateBean> getSelectObj() {
        List<SchoolmateBean> temp = new ArrayList<SchoolmateBean>();
        if (ListUtils.isEmpty(list)) return temp;

        for (int i = 0; i < list.size(); i++) {
            if (((SchoolmateBean) list.get(i)).isSelected()) {
                temp.add(((SchoolmateBean) list.get(i)));
            }
        }

        return temp;
    }

    protected void showDialog(final boolean isAgree) {
        // Confirms the chosen action. Both buttons dismiss the popup first, and only the right
        // button goes on to send agree or reject.
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(1);
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(isAgree ? ResourceUtils.getString(R.string.agree_community_dialog_txt) :
                ResourceUtils.getString(R.string.reject_community_dialog_txt));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                //确认按钮
                if (isAgree) {
                    agree();
                } else {
                    reject();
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

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }


}
