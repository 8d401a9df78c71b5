/*
 * Lists the discussions that mention the current user and opens a discussion's detail when one is
 * tapped. initView finds the pull-to-refresh list and the empty placeholder. initEvent creates the
 * shared list, a QDiscussDetailAdapter and a QMoreDetailController, and starts the list load
 * through the controller. A tap remembers the tapped QDiscussBean in currentBean and requests its
 * detail. onSuccess parses the reply, copies the remembered title onto it and starts
 * QDiscussDetailActivity, so currentBean must be set by a tap before a reply arrives.
 * inTimeRefresh lets callers trigger a pull-down refresh from code.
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
 *	@我的消息  所有@我的消息
 */
public class QMessageAtMeFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack{

	//记录当前点击的Item
	private QDiscussBean currentBean;
	//所有@我的讨论展示View
    private PullToRefreshListView allRefreshListView;
    /**
     * Inner ListView of the refresh widget; taps on its rows go to onItemClick.
     */
    private ListView mAllListView;
    //所有@我的讨论数据集合
    private List<Object> list;
    //所有@我的讨论适配器
    private  QDiscussDetailAdapter adapter;
    //讨论列表数据展示监控控制器
    private QMoreDetailController controller;
    //	当@列表为空的时候默认显示的图标
    private View questionEmptyView;
    private ImageView questionEmptyImage;

    /**
     * Callback target is this fragment, so the detail reply comes to onSuccess.
     */
    private BaseLoadRequestHandler requestHandle;

	protected void initView() {

        allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mAllListView = allRefreshListView.getRefreshableView();

        questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
        questionEmptyImage= (ImageView) baseView.findViewById(R.id.questionEmptyImage);

	}

	protected void initEvent() {

		
		// Shared with the adapter and controller, and indexed by onItemClick, so this single
		// instance must stay in place.
		list=new ArrayList<Object>();
		//0 标识所有的@我的讨论
		adapter=new QDiscussDetailAdapter(getActivity(), list, 4, "0");
		controller=new QMoreDetailController(this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_five));

		//预加载后台数据集合
        controller.requestListData(controller.getDao(),questionEmptyView);
        
        mAllListView.setOnItemClickListener(this);
        
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	public int getLayout() {
		return R.layout.question_common_refresh_list;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(!PhoneUtils.isNetworkOk(getActivity())){
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		
		// Kept in a field because onSuccess needs this row's title later. Position 0 is the
		// refresh list's header row, so the first discussion comes in as position 1 and reads
		// index 0.
		currentBean=(QDiscussBean) list.get(position-1);
		//请求所有@我的讨论的详情
		controller.requestDiscussDetail(requestHandle, currentBean.getDiscuss_id());
	}

	@Override
	public void onSuccess(Map<String, Object> param, String responseText) {
		// The title is copied from the tapped row onto the parsed detail, then the bean is left in
		// the activity's static field for the started screen.
		QDiscussDetailActivity.detailBean=controller.parseDiscussDetail(responseText);
		QDiscussDetailActivity.detailBean.setTitle(currentBean.getTitle());
		ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
	}

    /**
     * Does nothing without a network or before initView has found the list.
     */
    public void inTimeRefresh(){
        if(PhoneUtils.isNetworkOk(getActivity())){
            try {
                if(allRefreshListView != null) {
                    // Switches to pull-from-start mode, then setRefreshing(false) puts the list
                    // into the refreshing state without scrolling it; any exception is printed and
                    // not rethrown.
                    allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    allRefreshListView.setRefreshing(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
