/*
 * Shows the content the user follows as a pull-to-refresh list, and opens a question's detail
 * screen when a row is tapped. initView looks up the widgets in baseView. initEvent then builds
 * one shared list, hands it with an adapter to a QMoreDetailController and asks that controller to
 * load the list data. A tap checks the network, takes the tapped QQuestionBean and has the
 * controller request its detail through requestHandle. The reply arrives in onSuccess, which
 * parses it and starts QQuestionDetailActivity, while refreshUI shows or hides the empty
 * placeholder by whether the list has rows.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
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
 *我关注的内容
 */
public class QAttentionContentFragment extends SimpleFragment implements
        AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    //列表刷新控件
    private PullToRefreshListView rListView;
    //填充列表的控件
    private ListView mListView;
    //填充列表的数据集合
    private List<Object> list;
    //填充列表需要的适配器
    private QQuestionAdapter adapter;
    //专门管理列表逻辑的controller
    private QMoreDetailController controller;
    //当list为空显示的控件
    private View questionEmptyView;
    private ImageView questionEmptyImage;

    /**
     * Request handler whose callback is this fragment, so a detail reply comes back in onSuccess
     * below.
     */
    private BaseLoadRequestHandler requestHandle;

    protected void initView() {
        rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage= (ImageView) baseView.findViewById(R.id.questionEmptyImage);
    }

    protected void initEvent() {

        // The same list object goes to the adapter and the controller and is read by onItemClick
        // and refreshUI, so it must be created before both and never replaced by a new list.
        list=new ArrayList<Object>();

        adapter=new QQuestionAdapter(getActivity(), list,6,this);

        controller=new QMoreDetailController(this,getFragTag());
        controller.setUIDao(list, adapter, baseView);

        mListView.setOnItemClickListener(this);

        requestHandle = new BaseLoadRequestHandler(getActivity(), this);

        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));

         //预加载后台数据集合
        controller.requestListData(controller.getDao(),questionEmptyView);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // With no network the tap only shows a toast and sends no detail request.
        if(!PhoneUtils.isNetworkOk(getActivity())) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }

        // The refreshable ListView counts a header row at position 0, so the data index is
        // position minus one: tapping the first question gives position 1 and reads index 0.
        QQuestionBean bean= (QQuestionBean) list.get(position-1);

        controller.requestQuestionDetail(requestHandle,bean.getQuestion_id());

    }

    @Override
    public void onSuccess(Map<String, Object> param, String responseText) {
        // The parsed bean is stored in the detail activity's static field before that activity is
        // started.
        QQuestionDetailActivity.detailBean= controller.parseQuestionDetail(responseText);
        ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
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
        return R.layout.question_common_refresh_list;
    }

}
