/*
 * Shows one community's detail page and lets the user apply to join it. The community and identity
 * beans arrive as intent extras, and the header and join button are filled from them. The
 * admin-user list is then fetched with RequestTask, whose results arrive as Handler messages that
 * either append to the adapter's list or show an error prompt. Join requests and member profile
 * lookups instead go through a BaseLoadRequestHandler and come back to onSuccess, where callback
 * tag 1 marks a profile and tag 2 an application.
 */
package com.pelvolix.mlds.business.community.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.CommunityAdminUserAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.listview.HorizontalListView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.ViewUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private View baseView;

    /**
     * The same instance is handed to the adapter in setAdapter and filled by the handler, so it
     * must be changed in place and never reassigned.
     */
    private List list;
    private CommunityBean communityBean;
    private JudgeIdentityBean judgeIdentityBean;
    private CommunityAdminUserAdapter adapter;
    private TextView hint;
    private ImageView promptLogo;
    private ImageView arrow;
    private BaseLoadRequestHandler requestHandler;
    private HorizontalListView gv;
    private Button opt;
    private ProgressBar pb;
    private LinearLayout promptLayout;// 提示页面

    /**
     * Receives RequestTask results for the detail request. what 1 shows the loading view, 3
     * carries the JSON string in obj, and 4, 7 and 8 show the service error. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoadView();
                    break;

                case 3:
                    // Parsed SchoolmateBean entries are appended to the shared list, and
                    // notifyDataSetChanged makes the adapter redraw from it.
                    list.addAll((List) JsonUtils.parseToObjectList((String) msg.obj, SchoolmateBean.class));
                    adapter.notifyDataSetChanged();
                    // The arrow appears once there are more than five entries, e.g. six show it
                    // and five do not. Nothing here hides it again.
                    if (!ListUtils.isEmpty(list) && list.size() > 5) {
                        arrow.setVisibility(View.VISIBLE);
                    }
                    showAdminUserData();
                    break;

                case 4:
                case 7:
                case 8:
                    // These codes only change the prompt's contents. The prompt layout made
                    // visible by the loading view stays shown, so tapping it retries.
                    showErrorPrompt(R.string.prompt_serivce);
                    break;

                default:
                    break;
            }
            return false;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because initData, setAdapter and startRequest all read communityBean, and
        // they fail without an "obj" extra.
        getIntentData();
        baseView = InflaterUtils.inflater(this, R.layout.community_activity_detail);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        // Must precede setAdapter, which wraps the list created here. initWidget must run before
        // initData, because the join-state calls there change the opt button.
        createObject();
        initWidget();
        initData();
        setAdapter();
        showLoadView();
        // Called before startRequest so that a network error prompt set there is not overwritten by
        // the loading view. Keep this order in mind when changing either call.
        startRequest();
    }

    private void getIntentData() {
        communityBean = (CommunityBean) getIntent().getSerializableExtra("obj");
        judgeIdentityBean = (JudgeIdentityBean) getIntent().getSerializableExtra("judge_identity");
    }

    /**
     * 创建对象
     */
    private void createObject() {
        // This activity is the callback, so every sendRequest result arrives in onSuccess.
        requestHandler = new BaseLoadRequestHandler(this, this);
        list = new ArrayList();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        gv = (HorizontalListView) baseView.findViewById(R.id.gv_user);
        gv.setOnItemClickListener(this);
        opt = (Button) baseView.findViewById(R.id.btn_opt);
        opt.setOnClickListener(this);
        pb = (ProgressBar) baseView.findViewById(R.id.pbar_load);
        promptLayout = (LinearLayout) baseView.findViewById(R.id.layout_prompt);
        promptLayout.setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
        promptLayout.setOnClickListener(this);
        promptLogo = (ImageView) baseView.findViewById(R.id.iv_prompt_logo);
        arrow = (ImageView) baseView.findViewById(R.id.iv_arrow);
        hint = (TextView) baseView.findViewById(R.id.tv_hint);
    }

    private void initData() {
        // A cover value is loaded through ImageViewUtils. If that throws, or there is no cover, a
        // blurred copy of the default course image is used instead.
        if (!StringUtils.isEmpty(communityBean.getCover())) {
            try {
                ((ImageView) findViewById(R.id.iv_cover))
                        .setBackgroundDrawable(ImageViewUtils.setBackground(communityBean.getCover()));
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
                ((ImageView) findViewById(R.id.iv_cover)).setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
            ((ImageView) findViewById(R.id.iv_cover)).setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
        }
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.more_live_tv_name), communityBean.getName());
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.more_live_tv_time), communityBean.getCreate_time());
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.tv_desc), communityBean.getDescription());
        // The member count is followed directly by the localized person unit, with no space added.
        ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.member_num),
                communityBean.getMember_num() + ResourceUtils.getString(R.string.person));

        // apply_status "0" makes the button an active join button, and "1" puts it in a disabled
        // pending state. Any other status, or a missing identity bean, leaves the button as
        // inflated.
        if (judgeIdentityBean != null && judgeIdentityBean.getApply_status().equals("0")) {
            applyJoin();

        } else if (judgeIdentityBean != null && judgeIdentityBean.getApply_status().equals("1")) {
            applyCheck();
        }

    }

    /**
     * 显示圈子管理员信息
     */
    private void showAdminUserData() {
        promptLayout.setVisibility(View.GONE);
        gv.setVisibility(View.VISIBLE);
    }

    /**
     * 开始请求
     */
    private void startRequest() {
        // With no network the request is not sent and the network error is shown. Tapping the
        // prompt calls this method again.
        if (PhoneUtils.isNetworkOk(this)) {
            RequestTask.task(RequestTask.getUrl("community/communityDetail"),
                    CommunityRequestParams.communityDetail(communityBean.getMy_id()), handler);
        } else {
            showErrorPrompt(R.string.common_network_wrong);
        }
    }

    /**
     * Builds a centred two-line popup with a fixed title and the given message resource, and its
     * right button only dismisses it.
     */
    private void clolseDialog(int message) {
        final CenterPopupWindow pw = new CenterPopupWindow(this, true, true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(2);
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(message));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * 圈子状态 0没状态-->申请加入；1申请中-->审核中
     */
    private void applyJoin() {
        // The drawable id is resolved from the name apply_btn_bg and read through the
        // application's skin resources.
        opt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("apply_btn_bg")));
        opt.setText(ResourceUtils.getString(R.string.apply_join));
        opt.setClickable(true);
    }

    private void requestApplyJoin() {
        // Tag 2 routes the reply to the apply branch of onSuccess.
        requestHandler.sendRequest(RequestTask.getUrl("community/apply"),
                CommunityRequestParams.apply(communityBean.getMy_id()), MapParamsUtils.callbackTag(2));
    }

    private void applyCheck() {
        // Turning clicks off keeps the button from sending another application while this one is
        // pending.
        opt.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
        opt.setText(ResourceUtils.getString(R.string.apply_check));
        opt.setClickable(false);
    }

    /**
     * 显示加载中页面
     */
    private void showLoadView() {
        // Shows the spinner and the loading text inside the prompt layout, and hides the admin
        // list until data arrives.
        pb.setVisibility(View.VISIBLE);
        promptLogo.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        gv.setVisibility(View.GONE);
        hint.setVisibility(View.VISIBLE);
        hint.setText(ResourceUtils.getString(R.string.prompt_loading));
    }

    private void showErrorPrompt(int type) {
        // Leaves the visibility of the prompt layout and the list untouched, so it depends on an
        // earlier showLoadView having shown the layout and hidden the list.
        pb.setVisibility(View.GONE);
        promptLogo.setVisibility(View.VISIBLE);
        hint.setVisibility(View.VISIBLE);
        hint.setText(ResourceUtils.getString(type));
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.community_detials);
    }

    public void onSuccess(Map<String, Object> param, String resultStr) {
        // Calls without params are ignored. Otherwise the callback tag picks the branch, and tags
        // other than 1 and 2 do nothing.
        if (MapUtils.isEmpty(param))
            return;
        switch (MapParamsUtils.getTag(param)) {
            case 1:
                try {
                    // The profile reply for a tapped admin user goes to UserInfoController, and
                    // any exception becomes a request-error toast.
                    UserInfoController.userInfoCallBack(this, resultStr);
                } catch (Exception e) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.common_request_exception));
                }
                break;
            case 2:
                // A result of "1" marks the application pending, "2" means the user joined at
                // once, and "0" reports failure. Any other value is ignored.
                String result = JsonUtils.getKeyResult(resultStr, "result");
                if (result.equals("1")) {
                    applyCheck();
                    ToastUtils.show(this, R.string.apply_success);
                } else if (result.equals("2")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("obj", communityBean);
                    // The identity becomes "1" before both beans are passed on under the same
                    // extra keys this activity reads. Finishing afterwards removes this screen
                    // from the back stack.
                    judgeIdentityBean.setIdentity("1");
                    params.put("judge_identity", judgeIdentityBean);
                    ToastUtils.show(this, R.string.join_community_dialog_txt);
                    ActivityUtils.startActivity(this, CommunityTalkActivity.class, params);
                    ActivityUtils.finishActivity(this);
                } else if (result.equals("0")) {
                    ToastUtils.show(this, R.string.apply_error);
                }
                break;
        }
    }

    private void setAdapter() {
        adapter = new CommunityAdminUserAdapter(this, list, communityBean);
        gv.setAdapter(adapter);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter shows, and tag 1 sends the profile reply to
        // onSuccess.
        requestHandler.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
                CommunityRequestParams.userInfo(((SchoolmateBean) list.get(position)).getUser_id()),
                MapParamsUtils.callbackTag(1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_opt:
                requestApplyJoin();
                break;
            // Tapping the prompt area retries the detail request, including after a network or
            // service error.
            case R.id.layout_prompt:
                startRequest();
                break;
        }
    }


}
