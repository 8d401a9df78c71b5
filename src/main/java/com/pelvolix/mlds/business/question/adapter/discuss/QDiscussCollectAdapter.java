/*
 * Binds each discussion on the collected-items screen to a row of
 * question_discuss_collect_list_item, where every row starts as collected and offers
 * cancel-collect, praise, reply and more actions. A cancel click saves the bean and calls
 * requestionCollect with "Y". When collectHandler sees success, it removes that bean from the
 * list, refreshes the adapter and shows the activity's empty view once nothing is left. Praise
 * works through the fields currentBean, zanTextView and zanType, which are set on click and read
 * by zanHandler. Reply and detail handling match the plain discussion adapter, ending in
 * QQuestionDetailActivity.
 */
package com.pelvolix.mlds.business.question.adapter.discuss;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreCollectActivity;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

/** 
 * 提问一级评论 -- 收藏讨论列表
 */
public class QDiscussCollectAdapter extends SimpleBaseAdapter implements LoadRequesHandlerCallBack{
	/**
	 * Typed as QMoreCollectActivity rather than a plain Activity because collectHandler calls its
	 * getQuestionEmptyView.
	 */
	private QMoreCollectActivity activity;
	//点赞处理
	private TextView zanTextView;
	/**
	 * Shared by the collect and praise paths: whichever click came last decides the bean that
	 * either handler updates or removes.
	 */
	private QDiscussBean currentBean;
	/**
	 * Built with this adapter as its callback, so its successes arrive in onSuccess below.
	 */
	private BaseLoadRequestHandler requestHandle;

	public QDiscussCollectAdapter(QMoreCollectActivity activity, List<?> list) {
		super(activity, list);
		this.activity = activity;
		requestHandle = new BaseLoadRequestHandler(activity, this);
	}
	@Override
	public void initEvent(Object object) {
		final QDiscussBean bean = (QDiscussBean) object;
		
		ImageLoadDefault(R.id.creatorImg,R.drawable.default_user,bean.getHead_photo(),R.dimen.space_size_20);
		
		if(bean.getEssence_status().equals("1")){
			ImageView(R.id.creatorIDTxt).setVisibility(View.VISIBLE);
		}else{
			ImageView(R.id.creatorIDTxt).setVisibility(View.GONE);
		}
		TextView(R.id.creatorTxt).setText(bean.getCreate_name());
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		//content
		TextView(R.id.contentTxt).setText(bean.getContent());
		
		// 最后一项不显示分隔线
		if(holder.getmPosition()==list.size()-1){
			// Only the last position hides the divider. With 4 items, position 3 hides it and
			// positions 0 to 2 show it.
			View(R.id.lineView).setVisibility(View.GONE);
		}else{
			View(R.id.lineView).setVisibility(View.VISIBLE);
		}
		
		//取消收藏
		TextView collectTxt = TextView(R.id.collectTxt);
		/* 收藏 */
		bean.setCheck_collect("1");
		// Every row is forced into the collected state: the bean's check_collect is set to "1",
		// and the button always shows the cancel label with the selected-tag background and
		// third_title_color text.
		collectTxt.setText(R.string.question_activity_more_view_collect_cancle);
		collectTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
		collectTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
		collectTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked before anything is recorded. Only then is the bean saved
				// for collectHandler and a "Y" request sent using the discussion's my_id.
				if(!PhoneUtils.isNetworkOk(activity)){
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				currentBean = bean;
				requestionCollect(bean.getMy_id(),"Y");
			}
		});
		
		if(!StringUtils.isEmpty(bean.getThumbnail_url())){
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
		}else{
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}

		final TextView zanTxt = TextView(R.id.zanTxt);
		// The resource text holds a %s placeholder that is replaced by the raw praise count. A
		// check_praise of "1" picks the cancel wording.
		if(bean.getCheck_praise().equals("1")){
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_num()));
		}else{
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_num()));
		}
		zanTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the action ("Y" if already praised, "N" if not), the view and the bean, so
				// zanHandler can update this row when the response arrives.
				zanType = bean.getCheck_praise().equals("1")? "Y":"N";
				zanTextView = zanTxt;
				currentBean = bean;
				RequestTask.task(RequestTask.getUrl("question/operatePraise"),
						QuestionRequestParams.getOperatePraise("1",bean.getMy_id(),zanType),
						zanHandler);
			}
		});
		// A positive reply count fills the count label, and zero or less shows the plain reply
		// label. A non-numeric reply_num makes parseInt throw.
		if(Integer.parseInt(bean.getReply_num())>0){
			TextView(R.id.replayTxt).setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", bean.getReply_num()));
		}else{
			TextView(R.id.replayTxt).setText(R.string.question_tab_home_replay);
		}
		//回复
		TextView(R.id.replayTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//parseInt == 0表示当前没有评论,可回复别人的主题
				if(Integer.parseInt(bean.getReply_num())==0){
					if(bean.getClose_status().equals("1")){//已关闭
						ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
						return;
					}
					Intent intent = new Intent(activity,QReplayDiscussActivity.class);
					intent.putExtra("questionId", bean.getQuestion_id());
					intent.putExtra("discussId", bean.getMy_id());
					intent.putExtra("toUserId", bean.getCreate_id());
					intent.putExtra("replayName", bean.getCreate_name());
					ActivityUtils.startActivityForResult(activity, intent, 702);
				}else{
					// With replies, the network is checked before BaseAdapterController requests
					// the detail. The one-off callback passes the response and this bean's title
					// to onSuccessDiscuss.
					if(!PhoneUtils.isNetworkOk(activity)){
						ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
						return;
					}
					BaseAdapterController.requestDiscussDetail(
							new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
								@Override
								public void onSuccess(Map<String, Object> header, String responseSrc) {
									BaseAdapterController.onSuccessDiscuss(context, header, responseSrc, bean.getTitle());
								}
							}), bean.getMy_id());
				}
			}
		});
		
		ImageView(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the pop-up this bean, the adapter's own list and this adapter.
				QShowQDiscussAdminPop.collectMyNormalDiscuss(context, bean, list, QDiscussCollectAdapter.this);
			}
		});
		
		TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab)+bean.getTitle());
	}
	
	/**
	 * 点赞
	 */
	private String zanType;
	/**
	 * Codes 4 and 8 show the generic error, 7 shows the BaseJson message in msg.obj, and 3 reads
	 * msg.obj as response text. On "success", an N action adds one praise and a Y action removes
	 * one, never going below zero.
	 */
	private Handler zanHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 4:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 8:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:
					ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
					break;
				case 3:
					try {
						if("success".equals(JsonUtils.getKeyResult((String) msg.obj, "code"))){
							// For example, a count of "2" becomes "3" on N, and a count of "0" on
							// Y stays "0" because of the clamp.
							if(zanType.equals("N")){
								currentBean.setCheck_praise("1");
								currentBean.setPraise_num(""+(Integer.parseInt(currentBean.getPraise_num())+1));
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_num()));
							}else{
								currentBean.setCheck_praise("0");
								int praise_num = Integer.parseInt(currentBean.getPraise_num())-1;
								if(praise_num<=0){
									praise_num = 0;
								}
								currentBean.setPraise_num(""+praise_num);
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_num()));
							}
						}else{
							String message = JsonUtils.getKeyResult((String) msg.obj, "msg");
							if(StringUtils.isEmpty(message)){
								ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
							}else{
								ToastUtils.show(activity, message);
							}
						}
					}catch (Exception e) {
						// Any exception while parsing or counting ends in the generic error toast.
						ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					}
					break;
				default:
					break;
			}
			return true;
		}
	});
	
	/**
	 * The action of the latest collect request, read by collectHandler to choose between the
	 * remove path and the toast wording.
	 */
	private String ynType;
	/** 请求收藏或取消收藏
	 * @param questionID
	 * @param ynType
	 */
	public void requestionCollect(String questionID,String ynType){
		this.ynType = ynType;
		RequestTask.task(RequestTask.getUrl("question/operateCollect"),
				QuestionRequestParams.getOperateCollect(questionID,ynType),
				collectHandler);
	}
	/**
	 * Same codes as zanHandler. On code 3 with "success", a Y action removes currentBean from the
	 * list, while any other action only shows the collected toast.
	 */
	private Handler collectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 4:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 8:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:
					ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
					break;
				case 3:
					try {
						if("success".equals(JsonUtils.getKeyResult((String) msg.obj, "code"))){
							// The list is refreshed right after the removal. If it is then empty,
							// for example after removing the only remaining item, the activity's
							// empty view becomes visible before the cancel-success toast.
							if(ynType.equals("Y")){
								list.remove(currentBean);
								notifyDataSetChanged();
								if(ListUtils.isEmpty(list)){
									activity.getQuestionEmptyView().setVisibility(View.VISIBLE);
								}
								ToastUtils.show(activity, activity.getString(R.string.question_collect_success_cancle_hint));
							}else{
								ToastUtils.show(activity, activity.getString(R.string.question_collect_success_hint));
							}
						}else{
							// Without a server "msg", the failure toast follows ynType: the
							// cancel-failed text for "Y" and the collect-failed text otherwise.
							String message = JsonUtils.getKeyResult((String) msg.obj, "msg");
							if(StringUtils.isEmpty(message)){
								if(ynType.equals("Y")){
									ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
								}else{
									ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
								}
							}else{
								ToastUtils.show(activity, message);
							}
						}
					} catch (Exception e) {
						// An exception while reading the response, or a null ynType, shows the
						// generic error toast.
						ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					}
					break;
				default:
					break;
			}
			return true;
		}
	});
	
	@Override
	public void onSuccess(Map<String, Object> header, String responseSrc) {
		try {
			// If parsing fails, the trace is printed and QQuestionDetailActivity still starts with
			// whatever detailBean already held.
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(responseSrc, QQuestionDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
	}
	
	@Override
	public int getLayout() {
		return R.layout.question_discuss_collect_list_item;
	}
}
