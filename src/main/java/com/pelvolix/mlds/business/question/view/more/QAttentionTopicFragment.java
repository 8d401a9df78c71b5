/*
 * Presents the topics the user follows as a pull-to-refresh list and opens a topic detail screen
 * on tap. initView finds the list, its inner ListView and the empty placeholder. initEvent creates
 * the list shared by the QTopicAdapter and a QMoreDetailController, sets the placeholder image and
 * starts loading through the controller. A tap, when the network is up, requests the tapped
 * QTopicBean's detail by its my_id. The reply reaches onSuccess, which parses it and starts
 * QTopicDetailActivity. refreshUI decides the placeholder's visibility from whether the list is
 * empty.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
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
 *我关注的话题
 */
public class QAttentionTopicFragment extends SimpleFragment implements
        AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    //列表刷新控件
    private PullToRefreshListView rListView;
    //填充列表的控件
    private ListView mListView;
    //填充列表的数据集合
    private List<Object> list;
    //填充列表需要的适配器
    private QTopicAdapter adapter;
    //专门管理列表逻辑的controller
    private QMoreDetailController controller;
    //当list为空显示的控件
    private View questionEmptyView;
    private ImageView questionEmptyImage;

    /**
     * The fragment itself is the callback here, which is why detail replies land in onSuccess.
     */
    private BaseLoadRequestHandler requestHandle;

    protected void initView() {
        rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage= (ImageView) baseView.findViewById(R.id.questionEmptyImage);
    }

    protected void initEvent() {

        // One list instance is shared by adapter, controller, onItemClick and refreshUI, so it is
        // made first and kept for the fragment's life.
        list=new ArrayList<Object>();

        adapter=new QTopicAdapter(getActivity(), list,2,this);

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
        // The parsed topic detail is assigned to the activity's static field before the start
        // call.
        QTopicDetailActivity.detailBean= controller.parseTopicDetail(responseText);
        ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Taps made while offline only produce a toast.
        if(!PhoneUtils.isNetworkOk(getActivity())) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }

        // The header row takes position 0 in the refreshable ListView, so the bean sits at
        // position minus one: a tap on position 3 reads list index 2.
        QTopicBean bean= (QTopicBean) list.get(position-1);
        controller.requestTopicDetail(requestHandle,bean.getMy_id());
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
