/*
 * Shows the user's discussions in a pull-to-refresh list and opens the detail of a tapped one.
 * initView gets the list, its inner ListView and the empty placeholder from baseView. initEvent
 * builds the list shared by a QDiscussDetailAdapter and a QMoreDetailController, sets the
 * placeholder image and loads data through the controller. A tap stores the QDiscussBean in
 * currentBean and requests its detail by discuss_id. The reply comes to onSuccess, which parses
 * it, gives it currentBean's title and starts QDiscussDetailActivity, so a tap must come before a
 * reply. inTimeRefresh starts a refresh from code.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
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

/**
 *
 * @我的讨论
 */
public class QMessageMeAtFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	//记录当前点击的item
	private QDiscussBean currentBean;
    //@我的讨论展示的列表控件
    private PullToRefreshListView allRefreshListView;
    /**
     * The ListView inside the refresh widget; it carries the item click listener.
     */
    private ListView mAllListView;
    //@我的讨论数据集合
    private List<Object> list;
    //@我的讨论对应的适配器
    private QDiscussDetailAdapter adapter;
    //所有的讨论列表数据控制器
    private QMoreDetailController controller;
    //当@我的讨论列表数据为空的时候默认显示的图标
    private View questionEmptyView;
    private ImageView questionEmptyImage;

    /**
     * This fragment is passed in as callback so replies arrive in onSuccess.
     */
    private BaseLoadRequestHandler requestHandle;

	protected void initView() {

        allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mAllListView = allRefreshListView.getRefreshableView();

        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage= (ImageView) baseView.findViewById(R.id.questionEmptyImage);

	}

	protected void initEvent() {

		// The adapter and controller both hold this instance and onItemClick indexes into it, so
		// it is created first and not replaced.
		list = new ArrayList<Object>();
		//5标识所有的@我的讨论
		adapter = new QDiscussDetailAdapter(getActivity(), list,5,
				"0");
		controller = new QMoreDetailController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);

		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_six));

		// 预加载后台数据集合
		controller.requestListData(controller.getDao(),questionEmptyView);

		mAllListView.setOnItemClickListener(this);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	public int getLayout() {
		return R.layout.question_common_refresh_list;
	}

	@Override
	public void onSuccess(Map<String, Object> param, String responseText) {
		QDiscussDetailActivity.detailBean = controller
				.parseDiscussDetail(responseText);
		// Uses the title of the row stored by the last tap; if a new tap replaced currentBean
		// before the reply arrived, that newer row's title is used.
		QDiscussDetailActivity.detailBean.setTitle(currentBean.getTitle());
		ActivityUtils.startActivity(getActivity(),
				QDiscussDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		// Minus one skips the header row at position 0: a tap reported as position 2 selects index
		// 1, and the bean is kept for onSuccess.
		currentBean = (QDiscussBean) list.get(position - 1);
		// 请求所有@我的讨论的详情
		controller.requestDiscussDetail(requestHandle, currentBean.getDiscuss_id());
	}

    /**
     * Only runs when the network is up and the refresh list exists, that is after initView.
     */
    public void inTimeRefresh(){
        if(PhoneUtils.isNetworkOk(getActivity())){
            try {
                if(allRefreshListView != null) {
                    // Pull-from-start mode first, then refreshing is turned on without a scroll;
                    // exceptions are printed and not passed on.
                    allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    allRefreshListView.setRefreshing(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
