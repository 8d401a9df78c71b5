/*
 * Shows the questions of a topic in a list inside the topic detail screen, and opens a question's
 * detail when a row is tapped. initEvent relies on the views found in initView. It builds one list
 * and adapter and hands both, with the root view, to a QTopicDetailController that loads data into
 * them. It also links the host activity's pull-to-refresh scroll view to the controller's refresh
 * listener. A row tap sends a detail request through BaseLoadRequestHandler, whose onSuccess
 * stores the parsed detail in a static field and then starts the detail activity.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QTopicWaitFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,QDetailPullViewInteface {

    /**
     * Needed because the pull-to-refresh scroll view is in the activity's layout, not in baseView.
     */
    private QTopicDetailActivity activity;

    private ListView mListView;
    private QQuestionAdapter adapter;
    /**
     * Shared with the adapter and the controller: the controller fills it, and onItemClick reads
     * it by row position.
     */
    private List<Object> list;
    private ImageView questionEmptyImage;
    private View questionEmptyView;

    private BaseLoadRequestHandler requestHandle;
    /**
     * The row most recently tapped.
     */
    private QQuestionBean questionBean;
    private QTopicDetailController controller;



    @Override
    protected void initView() {
        baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
        mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);

    }

    @Override
    protected void initEvent() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (QTopicDetailActivity) getActivity();

        list = new ArrayList<>();

        // A check_myself value of exactly "1" selects adapter mode 5; any other value selects 2.
        if(QTopicDetailActivity.detailBean.getCheck_myself().equals("1"))
            adapter = new QQuestionAdapter(getActivity(),list,5,null);
        else
            adapter = new QQuestionAdapter(getActivity(),list,2,null);



        // Must run before getOnRefreshListener2 is called below, since that method returns null
        // while controller is unset.
        controller = new QTopicDetailController(this,getFragTag());
        controller.setUIDao(list,adapter,baseView);

        mListView.setOnItemClickListener(this);

        requestHandle  = new BaseLoadRequestHandler(getActivity(),this);
        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_twelve));
        // Starts the first load into the list and adapter registered with the controller above.
        controller.requestListData(controller.getDao(),questionEmptyView);

        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
        scrollView.setOnRefreshListener(getOnRefreshListener2());
        mListView.setFocusable(false);

    }



    @Override
    public int getLayout() {
        return R.layout.question_detail_question_discuss_fragment;
    }


    @Override
    public void onSuccess(Map<String, Object> map, String json) {
        // The parsed detail goes into the static field before the activity starts; nothing is
        // passed in the intent.
        QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(json);
        ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The toast is only a notice, and the request below is still sent when the network check
        // fails.
        if(!PhoneUtils.isNetworkOk(getActivity()))
            ToastUtils.show(getActivity(),R.string.common_network_wrong);

        // The position is used directly as an index, so every list entry must be a QQuestionBean
        // and the list must have no header rows.
        questionBean = (QQuestionBean)list.get(position);

        controller.requestQuestionDetail(requestHandle,questionBean.getQuestion_id());

    }

    @Override
    public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {

        // Returns null if the controller is not yet created, or if the lookup of the list view or
        // its listener throws.
        try {
            if (controller != null) {
                return controller.getDisListView().getRefreshListener2();
            }
            return null;
        }catch (Exception e){
            return null;
        }
    }
}
