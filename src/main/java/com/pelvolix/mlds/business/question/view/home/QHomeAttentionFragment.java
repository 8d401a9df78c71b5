/*
 * Shows a pull-to-refresh list of hot discussions, with a horizontal expert list as its header and
 * a horizontal topic list handed to the list adapter. Setup inflates the side views, then wires
 * adapters to empty lists that the controller fills from its requests. Taps on any of the lists
 * first request a detail record, and the shared requestType and currentBean tell onSuccess which
 * detail screen to open. The fragment also hides outer views and shows a back-to-top button while
 * scrolling, refreshes on resume when a static flag asks for it, and saves cached data on destroy.
 */
package com.pelvolix.mlds.business.question.view.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.home.QHomeAllAdapter;
import com.pelvolix.mlds.business.question.adapter.home.QHomeExpertAdapter;
import com.pelvolix.mlds.business.question.adapter.home.QHomeTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.home.QHomeController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.listview.MesureHoriListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *	问答列表加了个话题列表也就是这个首页的下面又添加了一个listview
 */
public class QHomeAttentionFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	/**
	 * Static, so any code can set it to ask for a refresh on the next onResume; inTimeRefresh
	 * clears it once the refresh has started.
	 */
	public static boolean inTimeRefreshTAG = false;
	
	private QHomeController controller;

	private ListView mAllListView;
	private PullToRefreshListView allRefreshListView;
	private MesureHoriListView expertListView;
	private MesureHoriListView topicListView;
	private BaseLoadRequestHandler requestHandle;
	private QHomeAllAdapter allAdapter;
	private QHomeExpertAdapter expertAdapter;	//热门专家网格listView
	private QHomeTopicAdapter topicAdapter;		//精选话题网格listView
	private List<QExpertBean> expertList;
	private List<QTopicBean> topicList;			//精选话题
	private List<Object> allList;				//热门讨论
	private LinearLayout recomdExpertLayout;	//为您推荐专家
	private View questionEmptyView;				//列表为空时的提示
	private ImageView questionEmptyImage;
	/**
	 * The row tapped in the main list, kept so that onSuccess can branch on its trends type and
	 * reuse its title.
	 */
	private QHomeAllBean currentBean;
	/**
	 * Set by onItemClick and read by onSuccess: 0 is a main-list row, 1 an expert and 2 a topic.
	 */
	private int requestType;

	private MainActivity activity;
	
	private View headView;
	
	private View topicBaseView;

	public QHomeAttentionFragment() {
		super();
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_attention_layout;
	}
	

	@Override
	protected void initView() {
		// Inflated without a parent; it is added to the main list as a header in initEvent.
		headView = View.inflate(getActivity(), R.layout.question_home_expert_horizontal_listview_layout, null);
		expertListView = (MesureHoriListView) headView.findViewById(R.id.modelViews);
		
		// This view is not added as a header; it is passed to QHomeAllAdapter in initEvent.
		topicBaseView = View.inflate(getActivity(), R.layout.question_home_attent_topic_layout, null);
		topicListView = (MesureHoriListView) topicBaseView.findViewById(R.id.modelViews);
		
		allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();
		
		recomdExpertLayout = (LinearLayout) baseView.findViewById(R.id.recomdExpertLayout);
		
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity = (MainActivity) getActivity();
		// The controller must exist before the request calls below, and it fills expertList,
		// topicList and allList through the adapters and the getters.
		controller = new QHomeController(this, getFragTag());
		//热门专家网格listView
		expertList = new ArrayList<>();
		expertAdapter = new QHomeExpertAdapter(getActivity(), expertList);
		expertListView.setAdapter(expertAdapter);
		expertListView.setOnItemClickListener(this);
		controller.requestExpetData();
		//精选话题网格listView
		topicList = new ArrayList<>();
		topicAdapter = new QHomeTopicAdapter(getActivity(), topicList);
		topicListView.setAdapter(topicAdapter);
		topicListView.setOnItemClickListener(this);
		controller.requestTopicData();
		//整个页面的adapter、整个页面的listView
		allList = new ArrayList<>();
		allAdapter = new QHomeAllAdapter(getActivity(), allList,topicBaseView,1);
		// The controller gets the same list and adapter objects, so data it loads shows in this
		// fragment's list.
		controller.setUIDao(allList , allAdapter, baseView);
		mAllListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_two));
		//请求社区热门讨论列表
		controller.requestListData(controller.getDao(), questionEmptyView);
		
		// With a 1080 px screen, the width is 1080 / 3.75 = 288 and the height is 288 /
		// 0.714285714 ≈ 403, so the header list is 403 px tall.
		int expertWidth = getHomeExpertWidth(getActivity());
		int height = getHomeExpertHeight(expertWidth,getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		expertListView.setLayoutParams(params);
		mAllListView.addHeaderView(headView);
		
		// The topic list is fixed at 170 dp tall, converted to pixels for this device.
		LinearLayout.LayoutParams topicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 170));
		topicListView.setLayoutParams(topicParams);
		
		//滚动时通知外层隐藏视图，并控制返回顶部按钮的显示
		mAllListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				activity.getQuestionFragment().hideView(scrollState);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The back-to-top button is changed only while this page is the current one, so
				// scrolling here does not affect another page's button.
				if(QuestionFragment.currentViewPagerPostion == 0){
					// The button shows once the last visible row index is 7 or more, header rows
					// included.
					if(mAllListView.getLastVisiblePosition() >= 7){
						activity.getQuestionFragment().getToTopView().setVisibility(View.VISIBLE);
					}else {
						activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
					}
				}
			}
		});
		
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The main list and the horizontal lists share this listener, so the parent's type chooses
		// the branch; each branch stops with a toast when there is no network.
		if(parent instanceof ListView){
			if(!PhoneUtils.isNetworkOk(getActivity())){
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			
			requestType = 0;
			// Row positions include header rows, so the offset is 2 when expertList has items and
			// 1 otherwise; for example, a tap at position 3 with experts loaded reads allList
			// index 1.
			if(!ListUtils.isEmpty(expertList)){
				currentBean = (QHomeAllBean) allList.get(position - 2);
			}else
				currentBean = (QHomeAllBean) allList.get(position - 1);
			// Trends types "3", "6" and "9" are discussions and load by discuss id; every other
			// type loads as a question by question id.
			if(currentBean.getTrends_type().equals("3")
					 || currentBean.getTrends_type().equals("6")
					 || currentBean.getTrends_type().equals("9")){
				
				controller.requestDiscussDetail(requestHandle, currentBean.getDiscuss_id());
			}else{
				controller.requestQuestionDetail(requestHandle, currentBean.getQuestion_id());
			}
		}else if(parent instanceof MesureHoriListView){
			if(!PhoneUtils.isNetworkOk(getActivity())){
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			if(view.getId() == R.id.expertItemLayout){
				requestType = 1;
				QExpertBean bean = expertList.get(position);
				controller.requestExpertDetail(requestHandle, bean.getMy_id());
			}else if(view.getId() == R.id.topicItemLayout){
				requestType = 2;
				QTopicBean bean = topicList.get(position);
				controller.requestTopicDetail(requestHandle, bean.getMy_id());
			}
		}
		
	}

	@Override
	public void onSuccess(Map<String, Object> requestMap, String result) {
		// Each branch stores the parsed result in the target activity's static detailBean before
		// starting it. If a second tap comes before the first answer, requestType and currentBean
		// are overwritten, and the first answer is handled as the second kind.
		if(requestType == 0) {
			if(currentBean.getTrends_type().equals("3")
					 || currentBean.getTrends_type().equals("6")
					 || currentBean.getTrends_type().equals("9")){
				QDiscussDetailActivity.detailBean = controller.parseDiscussDetail(result) ;
				// The discussion title is copied from the tapped row onto the parsed detail.
				QDiscussDetailActivity.detailBean.setTitle(currentBean.getTitle());
				ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
			}else{
				QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(result);
				ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
			}
		}else if(requestType == 1){
			QExpertDetailActivity.detailBean = controller.parseExpertDetail(result);
			ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
		}else if(requestType == 2){
			QTopicDetailActivity.detailBean = controller.parseTopicDetail(result);
			ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
		}
	}

	//社区热门讨论的list
	public List<Object> getList() {
		return allList;
	}
	//社区热门讨论的adapter
	public BaseAdapter getAdapter() {
		return allAdapter;
	}

	public QHomeExpertAdapter getExpertAdapter() {
		return expertAdapter;
	}
	
	public List<QExpertBean> getExpertList() {
		return expertList;
	}

	public QHomeTopicAdapter getTopicAdapter() {
		return topicAdapter;
	}
	
	public List<QTopicBean> getTopicList() {
		return topicList;
	}

	@Override
	public void refreshCarchData() {
		// Runs at most once per instance, and only when the controller's list holds cached data;
		// the flag is set before the refresh.
		if(!refreshCarchData && controller.getBaseListView().isHasCarchData()){
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}
	
	@Override
	public void onDestroy() {
		// The cache is saved before the base class tears the fragment down.
		controller.saveCacheData();
		super.onDestroy();
	}

	public View getExpertListView() {
		return headView;
	}
	
	public View getTopicBaseView(){
		return topicBaseView;
	}

	//获取热门专家网格View的item宽高-宽
	public static int getHomeExpertWidth(Context context) {
		return (int) (PhoneUtils.getScreenWidth(context) / 3.75f);
	}

	public ListView getmAllListView() {
		return mAllListView;
	}

	public LinearLayout getRecomdExpertLayout() {
		return recomdExpertLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		inTimeRefresh();
	}

	/**标记需要刷新且网络可用时，刷新数据*/
	public void inTimeRefresh(){
		// The flag is cleared only after setRefreshing returns. If it throws, the error is printed
		// and the flag stays set, so the next onResume tries again.
		if(inTimeRefreshTAG && PhoneUtils.isNetworkOk(getActivity())){
			try {
				if(allRefreshListView != null){
				// The mode is set to pull-from-start first so that the refresh starts at the top
				// of the list.
				allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					allRefreshListView.setRefreshing(false);
				}
				inTimeRefreshTAG = false;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	public void toTop(){
		if(mAllListView != null){
			mAllListView.setSelection(0);
		}
	}

	//获取热门专家网格View的item宽高-高
	public static int getHomeExpertHeight(int expertWidth, Context context) {
		// The height is the width divided by 0.714285714, about 1.4 times the width; for example,
		// 288 gives 403.
		return (int) (expertWidth / 0.714285714f);
	}
}
