/*
 * Shows the guide tab of a class detail screen: introduction and help text rendered from HTML, a
 * site map image, the lecturer list and a class sign-in button. All data is read from the class
 * detail bean of the host TrainDetailTabActivity, and the host's shared send, edit and friend
 * views are hidden or set up here. Taps on a lecturer send a request through requestHandler tagged
 * 1, and taps on the sign-in button send one tagged 2. onSuccess dispatches on that tag to open
 * the lecturer's page, or to record a successful sign-in and redraw the buttons.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.adapter.LecturerAdapter;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DrawableUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 培训班详情界面的导读页面
 */
public class GuideTabFragment extends Fragment implements LoadRequesHandlerCallBack, View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView emptyLecturerPromt;
    private TextView introduction, help;
    private ImageView address, introductionUpOrDown, lecturerUpOrDown;
    private View baseView;
    private ListView lecturerLv;
    /**
     * Backing list of the lecturer adapter, holding either the first two lecturers or, after
     * expanding, all of them. It is changed in place so the adapter keeps the same reference.
     */
    private List list;
    private LecturerAdapter adapter;
    private SkinButton classSignBtn;

    private BaseLoadRequestHandler requestHandler;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets must be found before listeners and data are set. initProperty must run before
        // initData because it creates list.
        baseView = InflaterUtils.inflater(inflater, R.layout.train_activity_detail_guide);
        initWidget();
        initProperty();
        initListener();

        initData();
        setAdapter();
        // showSginBtn hides the host's send button first, so isShowSign can then reveal it only in
        // the signed-in case.
        showSginBtn();
        isShowSign();
        return baseView;
    }

    private void initProperty() {
        requestHandler = new BaseLoadRequestHandler(getActivity(), this);
        list = new ArrayList();
    }

    private void initWidget() {
        introduction = (TextView) baseView.findViewById(R.id.tv_introduction);
        emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
        help = (TextView) baseView.findViewById(R.id.tv_tips);
        address = (ImageView) baseView.findViewById(R.id.iv_address);
        introductionUpOrDown = (ImageView) baseView.findViewById(R.id.iv_introduction_up_or_down);
        lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
        lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
        classSignBtn = (SkinButton) baseView.findViewById(R.id.btn_sign);
    }


    private void initData() {
        introduction.setText(Html.fromHtml("" + getBaseActivity().getClassDetailBean().getTrain_introduction()));
        help.setText(Html.fromHtml("" + getBaseActivity().getClassDetailBean().getTrain_help()));
        ZXYApplication.imageLoader.displayImage(getBaseActivity().getClassDetailBean().getSite_map_url(),
                address, ImageLoaderHelper.configDisplay(R.drawable.train_pic_no_map, R.drawable.train_pic_no_map, R.drawable.train_pic_no_map));
        // Example: five lecturers show only the first two plus the expand arrow, two or fewer show
        // all with no arrow, and none shows the empty prompt.
        if (ListUtils.isEmpty(getBaseActivity().getClassDetailBean().getList())) {
            emptyLecturerPromt.setVisibility(View.VISIBLE);
        } else {
            if (getBaseActivity().getClassDetailBean().getList().size() <= 2) {
                list.addAll(getBaseActivity().getClassDetailBean().getList());
            } else if (getBaseActivity().getClassDetailBean().getList().size() > 2) {
                list.add(getBaseActivity().getClassDetailBean().getList().get(0));
                list.add(getBaseActivity().getClassDetailBean().getList().get(1));
                lecturerUpOrDown.setVisibility(View.VISIBLE);
            }
        }

        // The length counted is that of the rendered text after HTML conversion, so a 71-character
        // introduction shows the expand arrow.
        if (introduction.length() > 70) {
            introductionUpOrDown.setVisibility(View.VISIBLE);
        }


    }

    private void initListener() {

        lecturerUpOrDown.setOnClickListener(this);
        introductionUpOrDown.setOnClickListener(this);
        lecturerLv.setOnItemClickListener(this);
        address.setOnClickListener(this);
        classSignBtn.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new LecturerAdapter(getActivity(), list);
        lecturerLv.setAdapter(adapter);

        // The ListView height is recomputed only when there are rows, and the expand handler
        // repeats this after refilling the list.
        if (!ListUtils.isEmpty(list)) {
            ScrollNestingListUtils.displayListViewHeight(lecturerLv);
        }
    }

    private TrainDetailTabActivity getBaseActivity() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        return (TrainDetailTabActivity) getActivity();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // The host's send, edit and friend views are shared, so both setup methods run again each
        // time this tab becomes visible.
        if (!hidden) {
            showSginBtn();
            isShowSign();
        }
    }

    private void isShowSign() {
        //根据身份、班级状态和签到状态显示签到按钮
        if (!CurrentUserRoleManage.isStudent(getBaseActivity().getClassDetailBean().getIdentity())) {
            getBaseActivity().getSendBtn().setVisibility(View.GONE);
        } else {
            // Students see no sign controls unless the class status is "3".
            if (!TrianClassStatesManage.isStart(getBaseActivity().getClassDetailBean().getClass_status())) {
                getBaseActivity().getSendBtn().setVisibility(View.GONE);
                classSignBtn.setVisibility(View.GONE);

            } else {
                // With is_signed "1" the host button shows a disabled confirmation label. With "2"
                // the tab's own sign-in button appears only when class_sign is "1", and any other
                // value hides both.
                if ("1".equals(getBaseActivity().getClassDetailBean().getIs_signed())) {
                    getBaseActivity().getSendBtn().setVisibility(View.VISIBLE);
                    getBaseActivity().getSendBtn().setText(ResourceUtils.getString(R.string.confirm_registration));
                    getBaseActivity().getSendBtn().setEnabled(false);
                    classSignBtn.setVisibility(View.GONE);
                } else if ("2".equals(getBaseActivity().getClassDetailBean().getIs_signed())) {
                    if ("1".equals(getBaseActivity().getClassDetailBean().getClass_sign())) {
                        getBaseActivity().getSendBtn().setVisibility(View.GONE);

                        classSignBtn.setVisibility(View.VISIBLE);
                    } else {
                        getBaseActivity().getSendBtn().setVisibility(View.GONE);

                    }
                } else {
                    getBaseActivity().getSendBtn().setVisibility(View.GONE);
                    classSignBtn.setVisibility(View.GONE);
                }
            }
        }

    }

    //隐藏评论、评分、邀请导读界面
    private void showSginBtn() {

        getBaseActivity().getSendBtn().setVisibility(View.GONE);
        getBaseActivity().getEdit().setVisibility(View.GONE);
        getBaseActivity().getFriend().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_address:
                // The image viewer opens only when there is a map URL and
                // DrawableUtils.equalsByAddress returns false for the map view. It receives the
                // placeholder drawable and the URL.
                if (StringUtils.isEmpty(getBaseActivity().getClassDetailBean().getSite_map_url())
                        || DrawableUtils.equalsByAddress(address)) {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.empty_adrress_img));
                } else {
                    ActivityUtils.startSimplePhotoViewActivity(getActivity(),
                            R.drawable.train_pic_no_map, getBaseActivity().getClassDetailBean().getSite_map_url());
                }
                break;

            case R.id.iv_lecturer_up_or_down:
                // Expanding replaces the two-item preview with the bean's full lecturer list and
                // removes the arrow, so it can happen only once per view.
                list.clear();
                list.addAll(getBaseActivity().getClassDetailBean().getList());
                adapter.notifyDataSetChanged();
                if (!ListUtils.isEmpty(list)) {
                    ScrollNestingListUtils.displayListViewHeight(lecturerLv);
                }
                lecturerUpOrDown.setVisibility(View.GONE);
                break;
            case R.id.iv_introduction_up_or_down:
                // Raises the line limit to the current number of laid-out lines, then hides the
                // arrow.
                introduction.setMaxLines(introduction.getLineCount());
                introductionUpOrDown.setVisibility(View.GONE);
                break;
            case R.id.btn_sign:
                // Tag 2 routes the reply to the sign-in branch of onSuccess.
                requestHandler.sendRequest(RequestTask.getUrl("train/class/sign"), TrianRequestParams
                        .sign(getBaseActivity().getClassDetailBean().getMy_id()), MapParamsUtils.callbackTag(2));

                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list, whose items are cast to LecturerBean, and tag 1 routes the reply
        // to the lecturer branch of onSuccess.
        requestHandler.sendRequest(RequestTask.getUrl("train/class/teacherDetail"), TrianRequestParams.lecturerDetail(((LecturerBean) list.
                get(position)).getMy_id()), MapParamsUtils.callbackTag(1));
    }

    @Override
    public void onSuccess(final Map<String, Object> resultMap, final String result) {
        // A reply without a result map is ignored, so neither a toast nor navigation happens.
        if (MapUtils.isEmpty(resultMap)) {
            return;
        }
        switch (MapParamsUtils.getTag(resultMap)) {
            case 1:
                // The raw reply body is parsed as one LecturerBean and passed to the detail
                // activity.
                ActivityUtils.startActivity(getActivity(), LecturerDetailActivity.class, (LecturerBean) JsonUtils.parseToObjectBean(result, LecturerBean.class));
                break;
            case 2:
                // A body of exactly "[]" is taken as failure; otherwise the server's message is
                // shown whatever the status.
                if (result.equals("[]")) {
                    ToastUtils.show(getContext(), ResourceUtils.getString(R.string.sign_class_failed));
                } else {
                    ToastUtils.show(getContext(), JsonUtils.getKeyResult(result, "message"));
                    // On status "1" the bean is marked signed and isShowSign runs again. With
                    // class status "3" that hides classSignBtn and shows the disabled confirmation
                    // on the host button.
                    if (StringUtils.isEquals("1", JsonUtils.getKeyResult(result, "status"))) {
                        getBaseActivity().getClassDetailBean().setIs_signed("1");
                        isShowSign();
                    }
                }
                break;
        }
    }


}
