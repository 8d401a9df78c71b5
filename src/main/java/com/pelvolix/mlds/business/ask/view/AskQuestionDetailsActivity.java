/*
 * Shows one question with its answers below it, and lets the user act on it according to who they
 * are. The question bean arrives in the intent extra "serializeEntity" and feeds both the header
 * and every request. The answer list loads page by page through the ListCallBack methods, which
 * supply the URL, params, parse class, adapter and list. identityEntrance compares the question
 * owner with the stored user and sets the menu button and send button tags. The click handlers
 * read those tags, and all requests return to onSuccess, which routes each one by an integer
 * callback tag (1 close, 2 favourite, 3 supplement, 4 answer, 5 user info, 6 answer detail).
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.adapter.AskReplyAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.business.ask.bean.SupplyQuestionBean;
import com.pelvolix.mlds.business.ask.controller.AskAnswerDetailsHeader;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.emoji.EmojiLayoutView;
import com.pelvolix.mlds.common.emoji.IEmojiSendOnClickListener;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 *	问答题题详情页面
 */
public class AskQuestionDetailsActivity extends BaseActionbarActivity implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, View.OnClickListener, IEmojiSendOnClickListener {
	/**
	 * Status strings compared with the bean's status and favourite flag: only status "0" keeps the
	 * input bar available, "3" hides both menu and input for the owner, and STATE_ONE marks a
	 * question already favourited.
	 */
	private static final String STATE_ZERO = "0";
	private static final String STATE_ONE = "1";
	private static final String STATE_THREE = "3";//关闭状态
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Shared with the adapter and returned by getList, so the list view's loader fills it in
	 * place; answerQuestion prepends to this same instance.
	 */
	protected List list;
	protected AskReplyAdapter adapter;
	private AskAnswerDetailsHeader detailsHeader;
	private EmojiLayoutView emojiLayout;
	private TextView menuBtn;
	private ListScrollView listView;
	private AskBean bean;
	private View baseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before the header is built; nearly every later method dereferences this bean,
		// including identityEntrance, the request params and the callbacks.
		bean = (AskBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this, R.layout.ask_activity_answer_details);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
		createObject();
		identityEntrance();
	}

	private void initWidget(){
		emojiLayout = new EmojiLayoutView(this, baseView, this);
		emojiLayout.getExpressionChange().setVisibility(View.GONE);
		menuBtn = (TextView) findViewById(R.id.btn_sgin);
		findViewById(R.id.send_btn).setVisibility(View.GONE);
		detailsHeader = new AskAnswerDetailsHeader(this);
		listView = (ListScrollView) findViewById(R.id.ListScrollView);
		listView.addHeaderView(detailsHeader.displayData(bean));
		menuBtn.setOnClickListener(this);
	}
	
	/**
	 * 创建对象
	 */
	private void createObject(){
		requestHandle = new BaseLoadRequestHandler(this, this);
		list = new ArrayList();
		// The adapter is not attached to the list view here; it is exposed through getAdapter. It
		// receives requestHandle, so requests it sends also return to onSuccess.
		adapter = new AskReplyAdapter(this, list, requestHandle, 0);;
		listView.getListView().setOnItemClickListener(this);
		listView.setListCallBack(this);
	}
	
	/**
	 * 身份入口
	 */
	private void identityEntrance(){
		// Sets two tags that later clicks depend on: menuBtn "2" means close, "0" means cancel
		// favourite and "1" means favourite; the send button "0" means supplement and "1" means
		// answer. Example: the owner with status "0" gets the choose button tagged "2" and a
		// supplement input tagged "0", while the owner with status "1" gets both hidden.
		if (isMyQuestion()) {//我的问题
			if (StringUtils.isEquals(bean.getStatus(), STATE_THREE)) {
				menuBtn.setVisibility(View.INVISIBLE);
				emojiLayout.getInputLayout().setVisibility(View.GONE);
				return;
			}
			
			if (StringUtils.isEquals(bean.getStatus(), "0")) {
				menuBtn.setVisibility(View.VISIBLE);
				menuBtn.setText(ResourceUtils.getString(R.string.ask_choose));
				menuBtn.setTag("2");
			}else {
				menuBtn.setVisibility(View.INVISIBLE);
			}
			
			if (!StringUtils.isEquals(bean.getStatus(), "0")) {
				emojiLayout.getInputLayout().setVisibility(View.GONE);
				return;
			}

			emojiLayout.getInputLayout().setVisibility(View.VISIBLE);
			emojiLayout.getContentText().setHint(ResourceUtils.getString(R.string.ask_supplement_question2));
			emojiLayout.getSendBtn().setTag("0");
		}else {//回答者
			menuBtn.setVisibility(View.VISIBLE);
			// A responder always sees the favourite button; with is_favourited "1" the text offers
			// cancelling and the tag becomes "0", otherwise the tag is "1".
			menuBtn.setText(ResourceUtils.getString(StringUtils.isEquals(bean.getIs_favourited(), STATE_ONE)  ? R.string.ask_cancle_collect : R.string.ask_collect));
			menuBtn.setTag(StringUtils.isEquals(bean.getIs_favourited(), STATE_ONE) ? "0" : "1");
			
			if (!StringUtils.isEquals(bean.getStatus(), "0")) {
				emojiLayout.getInputLayout().setVisibility(View.GONE);
				return;
			}

			emojiLayout.getInputLayout().setVisibility(View.VISIBLE);
			emojiLayout.getContentText().setHint(ResourceUtils.getString(R.string.ask_reply) + bean.getUser_name());
			emojiLayout.getSendBtn().setTag("1");//区分补充0或回答1问题
		}
	}
	
	private boolean isMyQuestion(){
		// The owner is identified by comparing the question's user_id with my_id of the last
		// UserBean row stored through LitePal.
		return StringUtils.isEquals(bean.getUser_id(), DataSupport.findLast(UserBean.class).getMy_id());
	}

	public void startRequest(String url, Map<String, Object> params, Map<String, Object> callBack) {
		requestHandle.sendRequest(url, params, callBack);
	}
	
	/**
	 * 请求链接地址
	 * @return
	 */
	private String getSendUrl(){
		// Driven by the send button tag from identityEntrance: "0" posts to ask/supplyQuestion and
		// anything else posts to ask/answerQuestion.
		String url = "ask/answerQuestion";

		if (StringUtils.isEquals(emojiLayout.getSendBtn().getTag().toString(), "0")) {
			url = "ask/supplyQuestion";
		}
		return RequestTask.getUrl(url);
	}
	
	/**
	 * 回调标签
	 * @return
	 */
	private int getCallBackTag(){
		// Kept in step with getSendUrl, so a supplement returns with tag 3 and an answer with tag
		// 4, which onSuccess routes to supplyQuestion and answerQuestion.
		int	callBackTag = 4;

		if (StringUtils.isEquals(emojiLayout.getSendBtn().getTag().toString(), "0")) {
			callBackTag = 3;
		}
		return callBackTag;
	}
	
	/**
	 * 关闭问题回调
	 * @param response
	 */
	private void closeQuestion(String response){
		// A result of "1" means success. The local status is set to closed and the input hidden
		// before the page finishes.
		if (StringUtils.isEquals(parseResultJson(response), "1")) {
			bean.setStatus(STATE_THREE);
			emojiLayout.getInputLayout().setVisibility(View.GONE);
			ActivityUtils.finishActivity(this);
		}else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_close_fail));
		}
	}

	/**
	 * 关闭提示弹层
	 */
	private void closeReminderDialog(){
		final CenterPopupWindow pw = new CenterPopupWindow(this, true);
		pw.showPopup(pw.getContentView());
		pw.getContent().setText(ResourceUtils.getString(R.string.ask_suer_colse_title));
		pw.setContentLines(1);
		
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				// Sends the question id with callback tag 1, so the response reaches
				// closeQuestion.
				startRequest(RequestTask.getUrl("ask/closeQuestion"), AskRequestParams.closeQuestion(bean.getMy_id()), MapParamsUtils.callbackTag(1));
			}
		});
		
		pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
	
	/**
	 * 收藏问题回调
	 * @param response
	 */
	private void favouriteQuestion(String response){
		// The tag still holds the action just sent ("0" cancel, "1" favourite), so the toast and
		// the new text are chosen before the tag flips last. Example: tag "1" succeeds, shows the
		// success hint, switches the text to the cancel hint and leaves the tag at "0".
		if (StringUtils.isEquals(parseResultJson(response), "1")) {
			ToastUtils.show(this, StringUtils.isEquals(menuBtn.getTag().toString(), "0") ? ResourceUtils.getString(R.string.ask_cancle_success_collect_hint) : ResourceUtils.getString(R.string.ask_success_collect_hint));
			menuBtn.setText(StringUtils.isEquals(menuBtn.getTag().toString(), "0") ? ResourceUtils.getString(R.string.ask_collect_hint) : ResourceUtils.getString(R.string.ask_cancle_collect_hint));
			menuBtn.setTag(StringUtils.isEquals(menuBtn.getTag().toString(), "0") ? "1" : "0");	
		}else {
			ToastUtils.show(this, StringUtils.isEquals(menuBtn.getTag().toString(), "0") ? ResourceUtils.getString(R.string.ask_cancle_fail_collect_hint) : ResourceUtils.getString(R.string.ask_fail_collect_hint));
		}
	}
	
	/**
	 * 补充问题回调
	 * @param response
	 */
	private void supplyQuestion(String response){
		if (StringUtils.isEquals(parseResultJson(response), "1")) {
			// The new supplement takes the text still in the input, so the field may only be
			// cleared afterwards; its time comes from create_time in the response.
			detailsHeader.getAskBean().getSupplyquestionlist().add(new SupplyQuestionBean(emojiLayout.getContentText().getText().toString(), JsonUtils.getKeyResult(response, "create_time")));
			detailsHeader.setSupplyAdapter(detailsHeader.getAskBean().getSupplyquestionlist());
			emojiLayout.getContentText().setText("");
		}else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_supplement_content_fail_hint));
		}
	}
	
	/**
	 * 回答问题
	 * @param response
	 */
	private void answerQuestion(String response){
		// Success is judged only by a non-empty response. The reply is built from it and filled
		// with the local user's name and photo, plus zero replies and not-best defaults.
		if (!StringUtils.isEmpty(response)) {
			UserBean bean = DataSupport.findLast(UserBean.class);
			AskReplyBean replyBean =  JsonUtils.parseToObjectBean(response, AskReplyBean.class);
			//以下为回答列表默认字段
			replyBean.setReply_count("0");//回复我的回复0
			replyBean.setUser_name(bean.getName());//回答人
			replyBean.setHead_photo(bean.getHead_photo());//头像
			replyBean.setIs_best_answer("0");//非最优方案
			
			// The new reply goes to the front through a temporary list, then is copied back so the
			// adapter keeps the same list instance.
			List newList = new ArrayList();
			newList.add(replyBean);
			newList.addAll(list);
			this.list.clear();
			this.list.addAll(newList);
			adapter.notifyDataSetChanged();
			// The list sits inside a scroll view, so its height is recalculated after the item
			// count changes.
			listView.setListViewHeightBasedOnChildren();
			detailsHeader.setReplyNum((Integer.parseInt(getAnswerCount()) + 1)+ "");//回答数统计+
			this.bean.setAnswer_count((Integer.parseInt(getAnswerCount()) + 1)+ "");//回答数统计+
			emojiLayout.getContentText().setText("");
			emojiLayout.emojifinish();//关闭表情层
		}else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_answer_content_fail_hint));
		}
	}

	private String getAnswerCount(){
		// An empty answer count is treated as "0" so that Integer.parseInt in answerQuestion has a
		// number.
		return StringUtils.isEmpty(bean.getAnswer_count()) ? "0" : bean.getAnswer_count();
	}
	
	/**
	 * json解析
	 * @param response
	 * @return
	 */
	private String parseResultJson(String response){
		return JsonUtils.getKeyResult(response, "result");
	}
	
	/**
	 * 回答详情
	 * @param response
	 */
	private void answerDetails(String response){
		Map<String, Object> params = new HashMap<>();
		params.put("ask_bean", this.bean);
		params.put("serializeEntity", JsonUtils.parseToObjectBean(response, AskReplyBean.class));
		// Passes the question and the parsed reply and waits for a result. onActivityResult reacts
		// to result code 20, not to this request code.
		ActivityUtils.startActivityForResult(this, ActivityUtils.setIntent(this, AskAnswerDetailsActivity.class, params), 20);
	}
	
	@Override
	public View getBaseView() {
		return this.baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.activity_actionbar_ask_questions_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the answers and reloads from page 1, so changes made on the answer
		// detail page show on return.
		if (listView != null) {
			list.clear();
			listView.getPageMgrBean().setPageNumber(1);//要从第1页开始加载数据
			listView.setLastPage(false);//设置页码未超出总页码
			listView.startRequest();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Result code 20 carries the new question status in the "status" extra. It is copied to
		// this bean and the header's bean, and any status other than "0" hides the input.
		if (20 ==resultCode) {
			this.bean.setStatus(data.getExtras().getString("status"));
			if (!bean.getStatus().equals("0")) emojiLayout.getInputLayout().setVisibility(View.GONE);
			detailsHeader.getAskBean().setStatus(bean.getStatus());
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		// Responses without callback params are ignored.
		if (MapUtils.isEmpty(params)) return;
		
		switch (MapParamsUtils.getTag(params)) {
		case 1:
			closeQuestion(response);
			break;
			
		case 2:
			favouriteQuestion(response);
			break;
			
		case 3:
			supplyQuestion(response);
			break;
			
		case 4:
			answerQuestion(response);
			break;
			
		case 5:
			UserInfoController.userInfoCallBack(this, response);
			break;
			
		case 6:
			answerDetails(response);
			break;

		default:
			break;
		}
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/answerList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		return AskRequestParams.answerList(params, this.bean.getMy_id());
	}

	@Override
	public Class<?> parseClass() {
		return AskReplyBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public List getList() {
		return this.list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//回答详情
		startRequest(RequestTask.getUrl("ask/answerDetail"), AskRequestParams.answerDetail(((AskReplyBean) list.get(position)).getMy_id()), MapParamsUtils.callbackTag(6, position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sgin:
			// Tag "2" (owner, open question) asks for confirmation before closing. Any other tag
			// is sent as is as the favourite action.
			if (StringUtils.isEquals(menuBtn.getTag().toString(),"2")) {
				closeReminderDialog();
			}else {
				startRequest(RequestTask.getUrl("ask/favourite"), AskRequestParams.favourite(bean.getMy_id(), menuBtn.getTag().toString()), MapParamsUtils.callbackTag(2));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public List loadLocalCache() {
		return null;
	}

	@Override
	public void emojiOnClick(View v) {
		// Rejects empty input, and stops when superLongString reports more than 200 characters.
		// The URL and callback tag both follow the send button tag, so one click either
		// supplements or answers.
		if (StringUtils.isEmpty("" + emojiLayout.getContentText().getText())) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_content_not_empty));
			return;
		}

		//长度有误
		if (StringUtils.superLongString(this, emojiLayout.getContentText().getText().length(), 200)) return;

		startRequest(getSendUrl(), AskRequestParams.supplyOrAnswerQuestion(bean.getMy_id(), StringUtils.changeYinHao("" + emojiLayout.getContentText().getText())), MapParamsUtils.callbackTag(getCallBackTag()));
	}

	@Override
	public void startParseJson(String response) {
	}

	@Override
	public void endParseJson(String response) {
	}
}
