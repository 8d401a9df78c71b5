/*
 * Lists the experts the user follows in a pull-to-refresh list and opens an expert's detail screen
 * on tap. The widgets are found in initView, then initEvent wires one list shared by the
 * QExpertAdapter and a QMoreDetailController and starts the list load through the controller. On a
 * tap the fragment checks the network and asks the controller for the tapped QExpertBean's detail
 * using its my_id. The reply is handled in onSuccess, which parses it into an expert detail and
 * starts QExpertDetailActivity. refreshUI switches the empty placeholder on when the shared list
 * is empty and off otherwise.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.expert.QExpertAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 *我关注的专家
 */
public class QAttentionExpertFragment extends SimpleFragment implements
        AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    //列表刷新控件
    private PullToRefreshListView rListView;
    //填充列表的控件
    private ListView mListView;
    //填充列表的数据集合
    private List<Object> list;
    //填充列表需要的适配器
    private QExpertAdapter adapter;
    //专门管理列表逻辑的controller
    private QMoreDetailController controller;
    //当list为空显示的控件
    private View questionEmptyView;
    //默认显示图标
    private ImageView questionEmptyImage;

    /**
     * Built with this fragment as callback, so it routes a finished detail request to onSuccess.
     */
    private BaseLoadRequestHandler requestHandle;

    protected void initView() {
        rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage= (ImageView) baseView.findViewById(R.id.questionEmptyImage);
    }

    protected void initEvent() {

        // Created before the adapter and controller because both keep this same instance, and the
        // tap handler and refreshUI read it too.
        list=new ArrayList<Object>();

        adapter=new QExpertAdapter(getActivity(), list,2,this);

        controller=new QMoreDetailController(this,getFragTag());
        controller.setUIDao(list, adapter, baseView);

        mListView.setOnItemClickListener(this);

        requestHandle = new BaseLoadRequestHandler(getActivity(), this);

        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));

        //预加载后台数据集合
         controller.requestListData(controller.getDao(),questionEmptyView);

    }

    @Override
    public void onSuccess(Map<String, Object> param, String responseText) {
        // The parsed expert detail is put into the activity's static field first, then the
        // activity is launched.
        QExpertDetailActivity.detailBean=controller.parseExpertDetail(responseText);
        ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // No request is sent without a network; the user gets a toast instead.
        if(!PhoneUtils.isNetworkOk(getActivity())) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }

        // Position 0 of the refreshable ListView is its header row, hence the minus one: the
        // second expert row arrives as position 2 and maps to index 1.
        QExpertBean bean= (QExpertBean) list.get(position-1);

        controller.requestExpertDetail(requestHandle,bean.getMy_id());
    }

    /**
     * 刷新UI
     */
    public void refreshUI() {
        /*页面刷新的时候 直接判断是否有数据显示默认图标*/
        if(ListUtils.isEmpty(list)){
            questionEmptyView.setVisibility(View.VISIBLE);
        }else{
            questionEmptyView.setVisibility(View.GONE);
        }
    }
    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_item_layout;
    }
}
