/*
 * Runs one community's talk feed: a pull-to-refresh list of CommunityTalkBean items, plus a reply
 * bar with an emoji grid, with every server response routed through onSuccess by its numeric
 * callback tag. onCreateView loads the last stored user, sets the host activity's buttons, wires
 * the reply widgets, then builds the request handler, list and adapter before the optional
 * new-members check, which needs that handler. The send button's tag must hold a ReplyParams (talk
 * index and optional reply target) before sending. Subclasses supply tabTag and
 * isRequestNewMembers.
 */
package com.pelvolix.mlds.business.community.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.TalkAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.ReplyParams;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.business.community.view.MemberPagerActivity;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.emoji.EmojiUtils;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 社区 动态
 *
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public abstract class BaseCommunityTalkFragment extends BaseFragment implements ListCallBack, LoadRequesHandlerCallBack, View.OnClickListener {

	// Backing list shared with the adapter and handed out by getList, so every change here is
	// followed by notifyDataSetChanged.
	private List<CommunityTalkBean> list;
	private TalkAdapter				adapter;
	protected BasePullToRefreshListView listView;
	
	// Community whose feed is shown; its my_id goes into the list, comment and new-members
	// requests, so it must be set before onCreateView unless entrance is 2.
	protected CommunityBean bean;
	// Caller's identity in the community; a null value skips the new-members check, and entrance 2
	// replaces it with a new bean.
	protected JudgeIdentityBean judgeIdentityBean;
	
	// Mode switch: 1 reconfigures the host activity's buttons, 2 forces identity "1", tab value 3
	// and unchanged list parameters, and 0 does neither.
	protected int        entrance 		 = 0;
	
	private UserBean 						   userBean;
	protected   BaseLoadRequestHandler requestHandle;
	
	protected boolean requestNewMembers = false;
	
	// 回复布局
	public  RelativeLayout optLayout;
	public  EditText                       replyContent;
	public  Button                         send_comments;
	// 表情
	public  LinearLayout               	   expressionLayout;
	public  ImageView                      expressionChange;
	private GridView                       gv;
	private List<ExpressionBean>           expressionList;
	private ExpressionAdapter              expressionAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// LitePal returns the most recently saved UserBean row, or null when none is stored; its
		// name becomes the author of new comments and replies.
		userBean = DataSupport.findLast(UserBean.class);
		showOptBtn();
		initWidget();
		// Must precede hasNewMembersRequest, because requestHandle is created here.
		createObject();
		if(isRequestNewMembers()){
			hasNewMembersRequest();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 显示 圈子菜单按钮 
	 */
	private void showOptBtn(){
		// Only entrance 1 touches the host's buttons, and the cast in getBaseActivity requires the
		// host to be a TrainDetailTabActivity.
		if(entrance == 1){
			getBaseActivity().getSendBtn().setVisibility(View.GONE);
			getBaseActivity().getEdit().setVisibility(View.VISIBLE);
			getBaseActivity().getFriend().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reapplies the button setup each time this fragment becomes visible again in entrance 1.
		if(!hidden && entrance == 1){
			showOptBtn();
		}
	}
	
	private TrainDetailTabActivity getBaseActivity(){
		// Throws ClassCastException if the hosting activity is of any other type.
		return (TrainDetailTabActivity)getActivity();
	}
	
	private void hasNewMembersRequest(){
		// Only for an identity UserRole.isAdmin accepts; the answer returns with tag 6 and, on
		// result "1", opens hasNewMembersDialog.
		if(judgeIdentityBean != null && UserRole.isAdmin(judgeIdentityBean.getIdentity())){
			requestHandle.sendRequest(RequestTask.getUrl("community/hasNewMembers"), CommunityRequestParams.hasNewMembers(bean.getMy_id()), MapParamsUtils.callbackTag(6));
		}
	}
	
	private void initWidget(){
		optLayout = (RelativeLayout)getBaseView().findViewById(R.id.input_comments_layout);
		// The reply bar starts hidden; hideInput hides it again.
		optLayout.setVisibility(View.GONE);

		replyContent = (EditText) getBaseView().findViewById(	R.id.comments_input_editView);
		EmojiFilter.filtEmojiEditText(getActivity(), replyContent);

		send_comments = (Button) getBaseView().findViewById(R.id.send_comments);
		send_comments.setOnClickListener(this);

		expressionLayout = (LinearLayout) getBaseView().findViewById(R.id.layout_tool);
		gv = (GridView) getBaseView().findViewById(R.id.gv_tool);

		// The grid's adapter and the click handler index this same list, so position maps straight
		// to the tapped emoji.
		expressionList    = new ArrayList<ExpressionBean>();
		expressionList.addAll(EmojiResUtils.initMmojiResBeanList());

		expressionAdapter = new ExpressionAdapter(getActivity(), expressionList);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Appends the emoji's name text at the end of the input; refreshData later turns
				// such tags into emoji with EmojiUtils.convertTag.
				replyContent.append(expressionList.get(position).getNameStr() + "");
			}
		});

		expressionChange = (ImageView) getBaseView().findViewById(R.id.tool);
		// Tag 0 means the emoji grid is hidden and the emotion icon is shown; 1 means the grid is
		// shown with the keyboard icon. setExpressionChage casts this tag to Integer, so it must
		// always be set.
		expressionChange.setTag(0);
		expressionChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpressionChage();
			}
		});

		replyContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the input closes an open emoji grid and resets the tag to 0, keeping the
				// toggle state consistent.
				if (expressionLayout.getVisibility() == View.VISIBLE ){
					expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
					expressionLayout.setVisibility(View.GONE);
					expressionChange.setTag(0);
				}
			}
		});
	}
	
	
	public void setExpressionChage() {
		// Tag 0 hides the keyboard and opens the grid; otherwise it closes the grid, toggles the
		// keyboard and focuses the input.
		if ((Integer) expressionChange.getTag() == 0) {
			expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));
			InputMethodManagerUtils.hideSoftInput(getActivity(), (View) expressionChange);
			expressionLayout.setVisibility(View.VISIBLE);
			replyContent.setFocusableInTouchMode(true);
			expressionChange.setTag(1);
		} else {
			expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
			expressionLayout.setVisibility(View.GONE);
			replyContent.setFocusableInTouchMode(true);
			InputMethodManagerUtils.toggleSoftInput(getActivity());
			replyContent.requestFocus();
			expressionChange.setTag(0);
		}
	}
	
	private void createObject(){
		// Runs before the adapter is built, because the adapter's parameter bean receives this
		// identity.
		if(entrance == 2){
			judgeIdentityBean = new JudgeIdentityBean();
			judgeIdentityBean.setIdentity("1");
		}
		// The handler reports to this fragment, so every request sent through it, including those
		// from adapter rows, comes back to onSuccess.
		requestHandle  	= new BaseLoadRequestHandler(getActivity(), 	           this);
		list           	= new ArrayList<CommunityTalkBean>();
		// Rows get tab value 3 when entrance is 2, otherwise the subclass's tabTag.
		adapter        	= new TalkAdapter(list, requestHandle, new CommunityTalkParamBean(this, userBean, bean, judgeIdentityBean, (entrance == 2) ? 3 : tabTag()));
		listView       	= new BasePullToRefreshListView(getActivity(), this);
		listView.otherLoadRequest();
		listView.getPromptView().setViewBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
		listView.getListView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list closes the reply bar and keyboard; returning false lets
				// scrolling and item clicks continue.
				hideInput(v);
				return false;
			}
		});
	}
	
	private void hideInput(View v){
		optLayout.setVisibility(View.GONE);
		InputMethodManagerUtils.hideSoftInput(getActivity(), v);
	}
	
	// Dialog whose right button opens MemberPagerActivity with the community, identity and a
	// has_new_members flag; the left button only dismisses it.
	private void hasNewMembersDialog(){
		final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
		
		try {
			pw.showPopup(pw.getContentView());
			pw.setContentLines(0);
			pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			pw.setContentLines(2);
			pw.getContent().setText(ResourceUtils.getString(R.string.community_has_new_members));
			pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
					Map<String, Object> m = new HashMap<>();
					m.put("serializeEntity", bean);
					m.put("judge_identity", judgeIdentityBean);
					m.put("has_new_members", true);
					ActivityUtils.startActivity(getActivity(), MemberPagerActivity.class,m);
				}
			});
			pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void delReply(Map<String, Object> m){
		// Removes the reply at the child position from the talk at the parent position, only when
		// replyIsEmpty's guards all hold.
		if(replyIsEmpty(m)){
			list.get(MapParamsUtils.getPos(m)).getReplylist().remove(MapParamsUtils.getChildPos(m));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 restarts paging: page 1, last-page flag cleared, a refresh pulled from
		// the start, and the list scrolled to the top.
		if(20 == resultCode){
			listView.getPageMgrBean().setPageNumber(1);
			listView.setLastPage(false);
			listView.getmPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.getmPullRefreshListView().setRefreshing();
			listView.getListView().setSelection(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// True only when the talk list is non-empty, the position is not -1, and that talk's reply
	// list is non-empty.
	private boolean replyIsEmpty(Map<String, Object> m){
		return !ListUtils.isEmpty(list) &&  
			   MapParamsUtils.getPos(m) != -1 && 
			   !ListUtils.isEmpty(list.get(MapParamsUtils.getPos(m)).getReplylist());
	}
	
	// A top-level comment on a talk, so the addressee name is empty.
	private void commentTalk(FriendReplyBean bean){
		bean.setReply_user_name(userBean.getName());
		bean.setTo_user_name("");
		refreshData(bean);
	}
	
	private void replyTalk(FriendReplyBean bean){
		bean.setReply_user_name(userBean.getName());
		// The addressee is the author of the reply being answered, taken from the send button's
		// ReplyParams.
		bean.setTo_user_name(getReplyParams().getReplyBean().getReply_user_name());
		refreshData(bean);
	}
	
	private ReplyParams getReplyParams(){
		return (ReplyParams)send_comments.getTag();
	}
	
	public BaseLoadRequestHandler getRequestHandle() {
		return requestHandle;
	}

	private void refreshData(FriendReplyBean bean){
		// Converts emoji tags in the server's copy, appends it to the talk at the ReplyParams
		// index, then clears the input and resets the emoji toggle to its hidden state.
		bean.setContent(EmojiUtils.convertTag(bean.getContent()));
		list.get(getReplyParams().getTalkIndex()).getReplylist().add(bean);
		replyContent.setText("");
		expressionChange.setTag(0);
		expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
		expressionLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		hideInput(listView.getListView());
	}
	
	private void delTalk(Map<String, Object> m){
		if(adapter != null && !ListUtils.isEmpty(list)){
			// Removes by index from the callback map; when the list becomes empty, the prompt's
			// empty view is installed.
			list.remove(MapParamsUtils.getPos(m));
			if(ListUtils.isEmpty(list))
				listView.getListView().setEmptyView(listView.getPromptView().displayEmpty());
			adapter.notifyDataSetChanged();
		}
	}
	
	private Map<String, Object> getReplyParam(){
		return CommunityRequestParams.reply(list.get(getReplyParams().getTalkIndex()).getMy_id(), 
				                            StringUtils.changeYinHao(replyContent.getText().toString()),
				                            getReplyParams().getReplyBean().getReply_id(), 
				                            getReplyParams().getReplyBean().getReply_user_id());
	}
	
	private void sendReply(View v){
		// Checks run in order: empty text, then network state, then the 200-character limit; each
		// failure returns without sending.
		if(StringUtils.isEmpty(replyContent.getText().toString())){
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.is_reply_content));
			return;
		}
		if (!PhoneUtils.isNetworkOk(getActivity())){
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		if(StringUtils.superLongString(getActivity(), replyContent.getText().length(), 200)){
			return;
		}
		InputMethodManagerUtils.hideSoftInput(getActivity(), v);
		// With no reply target, this is a comment on the talk (tag 3); otherwise a reply to an
		// existing reply (tag 5).
		if(getReplyParams().getReplyBean() == null){
			requestHandle.sendRequest(RequestTask.getUrl("community/trends/comment"), CommunityRequestParams.comment(list.get(getReplyParams().getTalkIndex()).getMy_id(), 
					StringUtils.changeYinHao(replyContent.getText().toString())), MapParamsUtils.callbackTag(3));
		} else {
			requestHandle.sendRequest(RequestTask.getUrl("community/trends/reply"), getReplyParam(), MapParamsUtils.callbackTag(5));
		}
		
	}

	@Override
	public void startParseJson(String json) {
		
	}

	@Override
	public void onSuccess(Map<String, Object> m, String json) {
		// An empty callback map carries no tag, so the response is ignored.
		if(MapUtils.isEmpty(m)) return;
		switch (MapParamsUtils.getTag(m)) {
		case 1:
			delTalk(m);
			break;
		case 2:
			delReply(m);
			break;
		case 3:
			commentTalk(JsonUtils.parseToObjectBean(json, FriendReplyBean.class));
			break;
		case 7:
			if(JsonUtils.getKeyResult(json, "result").equals("1")){
				// Removes by object equality the talk stored under obj, then shows the empty
				// prompt if none are left.
				list.remove((CommunityTalkBean)m.get("obj"));
				adapter.notifyDataSetChanged();
				if(ListUtils.isEmpty(list))
					listView.getPromptView().displayEmpty();
			} else {
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_remove_collect_fail)); 
			}
			break;
		case 5:
			replyTalk(JsonUtils.parseToObjectBean(json, FriendReplyBean.class));
			break;
		case 4:
			UserInfoController.userInfoCallBack(getActivity(), json);
			break;
		case 6:
			if(JsonUtils.getKeyResult(json, "result").equals("1")){
				hasNewMembersDialog();
			}
			break;
		case 8://收藏
			if (JsonUtils.getKeyResult(json, "result").equals("1")) {
				// Toggles is_favorite between "0" and "1"; the toast is chosen from the old value,
				// e.g. "0" shows the collect-success hint and becomes "1".
				CommunityTalkBean bean =  list.get((int) m.get("pos"));
				ToastUtils.show(getActivity(), StringUtils.isEquals("0", bean.getIs_favorite())?ResourceUtils.getString(R.string.community_success_collect_hint):ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
				bean.setIs_favorite(StringUtils.isEquals("0", bean.getIs_favorite())?"1":"0");
				adapter.notifyDataSetChanged();
			}else {
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
			}
			break;
		case 9://置顶
			if (JsonUtils.getKeyResult(json, "result").equals("1")) {
				if (JsonUtils.getKeyResult(json, "result").equals("1")) {
					// Same toggle for is_top: "0" shows the top hint and becomes "1", any other
					// value shows the cancel hint and becomes "0".
					CommunityTalkBean bean =  list.get((int) m.get("pos"));
					ToastUtils.show(getActivity(), ResourceUtils.getString( StringUtils.isEquals("0", (bean.getIs_top()))?R.string.community_top_hint:R.string.community_cancle_top_hint));
					bean.setIs_top(StringUtils.isEquals("0", bean.getIs_top())?"1":"0");
					adapter.notifyDataSetChanged();
				}else {
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
				}
			}else {
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.community_cancle_success_collect_hint));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> m) {
		// Entrance 2 sends the paging map as is; other modes add this community's id through
		// trendsList.
		if(entrance == 2){
			return m;
		}
		return CommunityRequestParams.trendsList(m, bean.getMy_id());
	}

	@Override
	public Class<?> parseClass() {
		return CommunityTalkBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		// The first loop converts bracketed talk content and, only for those talks, their
		// bracketed replies; the second loop converts bracketed replies of every talk.
		if(!ListUtils.isEmpty(list)){
			for(CommunityTalkBean bean: list){
				if(bean.getContent().toString().contains("[") && bean.getContent().toString().contains("]")){
					bean.setContent(EmojiUtils.convertTag(bean.getContent()));
					for(FriendReplyBean  reBean: bean.getReplylist()){
						if(reBean.getContent().toString().contains("[") && reBean.getContent().toString().contains("]")){
							reBean.setContent(EmojiUtils.convertTag(reBean.getContent()));
						}
					}
				}
			}
			for(CommunityTalkBean bean: list){
				for(FriendReplyBean  reBean: bean.getReplylist()){
					if(reBean.getContent().toString().contains("[") && reBean.getContent().toString().contains("]")){
						reBean.setContent(EmojiUtils.convertTag(reBean.getContent()));
					}
				}
			}
		}
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.send_comments)
			sendReply(v);
			
	}
	@Override
	public void endParseJson(String json) {
		
	}
	
	@Override
	public List loadLocalCache() {
		// No local cache; the list always comes from the server.
		return null;
	}

	// Tab value passed to the adapter's parameter bean when entrance is not 2.
	public abstract int tabTag();
	
	/**
	 * true 请求成员动态
	 * @return if true ,请求成员动态
	 */
	public abstract boolean isRequestNewMembers();
	
	@Override
	public String setMobclickAgentName() {	
		return "MainScreen";
	}
}
