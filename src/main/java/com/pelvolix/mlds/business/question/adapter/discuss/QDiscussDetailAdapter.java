/*
 * Binds one row of a discussion or reply list to QDiscussBean data, and the int type given at
 * construction picks which avatar, title text, reply label and source line the row shows. Each row
 * wires a like button, a reply button and a more menu. A like click records the row's bean, its
 * text view and the action in adapter fields, then sends a praise request whose reply reaches
 * zanHandler, which updates the count in place. Reply and more clicks open activities, send a
 * detail request or show popups whose delete callback removes the bean from the list. Some rows
 * read static detailBean fields of the detail activities, which must be set before binding.
 */
package com.pelvolix.mlds.business.question.adapter.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.base.QuestionListItemUtils;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.operate.QDiscussDelPopup;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQReplyAdminPop;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

public class QDiscussDetailAdapter extends SimpleBaseAdapter implements LoadRequesHandlerCallBack{

	private Activity activity;
	private int type;
	private BaseLoadRequestHandler requestHandle;
	private String close_status="0";//提问关闭状态
	public final static int QUESTION_DISCUSS_TYPE=0;//提问讨论
	public final static int DISCUSS_REPLAY_TYPE=1;//讨论回复我的讨论回复
	public final static int EXPERT_REPLAY_TYPE=2;//专家评论
	public final static int EXPERT_MY_REPLAY_TYPE=3;//我回复的讨论
	public final static int MORE_MESSAGE_ATME_TYPE=4;//更多消息的@我的
	public final static int MORE_MESSAGE_MEAT_TYPE=5;//更多消息的我@的


	/**
	 * The context is cast to Activity, so a context that is not an Activity throws
	 * ClassCastException here. The adapter itself is the callback for requestHandle, so its
	 * onSuccess handles that handler's results.
	 */
	public QDiscussDetailAdapter(Context context, List<?> list,int type,String close_status) {
		super(context, list);
		activity= (Activity) context;
		this.type=type;
		this.close_status=close_status;
		requestHandle=new BaseLoadRequestHandler(activity,this);
	}

	@Override
	public int getLayout() {
		return R.layout.question_discuss_detail_item;
	}


	/**
	 * Set on each like click and read by zanHandler when the reply arrives, so they always
	 * describe the most recently clicked row.
	 */
	private QDiscussBean currentBean;
	private TextView zanTextView;

	/**
	 * Branches on the numeric type (0 to 5, the constants above) for each part of the row. String
	 * fields such as essence, audit and praise status are compared with equals on the getter
	 * result, so they must not be null.
	 */
	@Override
	public void initEvent(Object object) {
		final QDiscussBean bean=(QDiscussBean) object;
		// Avatar rules: types 5 and 3 hide it, type 2 shows the expert photo from the static
		// QExpertDetailActivity.detailBean, type 1 shows the creator's photo, and the rest show
		// the bean's head_photo.
		if(type==5){
			ImageView(R.id.creatorImg).setVisibility(View.GONE);
		}else{
			if(type==2){//专家评论
				ImageView(R.id.creatorImg).setVisibility(View.VISIBLE);
				ImageLoadDefault(R.id.creatorImg,R.drawable.default_user, QExpertDetailActivity.detailBean.getHead_photo(),R.dimen.space_size_20);
			}else if(type==3){
				ImageView(R.id.creatorImg).setVisibility(View.GONE);
			}else{
				ImageView(R.id.creatorImg).setVisibility(View.VISIBLE);
				if(type==1){
					ImageLoadDefault(R.id.creatorImg,R.drawable.default_user,bean.getCreate_head_photo(),R.dimen.space_size_20);
				}else{
					ImageLoadDefault(R.id.creatorImg,R.drawable.default_user,bean.getHead_photo(),R.dimen.space_size_20);
				}
			}
		}
		if(bean.getEssence_status().equals("1")){
			ImageView(R.id.creatorIDTxt).setVisibility(View.VISIBLE);
		}else{
			ImageView(R.id.creatorIDTxt).setVisibility(View.GONE);
		}
		// The top marker is only set for type 0, and other types leave its visibility as it is.
		if(type==0){
			if(bean.getTop_status().equals("1")){
				ImageView(R.id.creatorIDTxt1).setVisibility(View.VISIBLE);
			}else{
				ImageView(R.id.creatorIDTxt1).setVisibility(View.GONE);
			}
		}
		// Types 4 and 5 build the title from a string resource chosen by bean type "1" versus any
		// other value, with type 4 prefixing the creator's name and type 5 putting to_name in
		// place of %s.
		if(type==5||type==4){
			if(type==4){
				if(bean.getType().equals("1")){
					TextView(R.id.creatorTxt).setText(bean.getCreate_name()+activity.getString(R.string.question_answer_your_discuss));
				}else{
					TextView(R.id.creatorTxt).setText(bean.getCreate_name()+activity.getString(R.string.question_answer_your_question));
				}
			}else{
				if(bean.getType().equals("1")){
					TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_i_answer_who_discuss).replace("%s",bean.getTo_name()));
				}else{
					TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_i_answer_who_quesiton).replace("%s",bean.getTo_name()));
				}
			}
		}else{
			if(type==2){//专家评论
				TextView(R.id.creatorTxt).setText(QExpertDetailActivity.detailBean.getName()+activity.getString(R.string.question_who_expert_answer));
			}else if(type==3){//我回复的讨论
				TextView(R.id.creatorTxt).setText(activity.getString(R.string.question_i_discuss_who_question).replace("%s",bean.getTo_name()));
			}else if(type==1){
				if(StringUtils.isEmpty(bean.getTo_name())){
					TextView(R.id.creatorTxt).setText(bean.getCreate_name());
				}else{
					QuestionListItemUtils.setTitleView(TextView(R.id.creatorTxt),bean.getCreate_name()+activity.getString(R.string.question_replay_lab)+bean.getTo_name(), bean.getCreate_name(),bean.getTo_name());
				}
			}else {
				TextView(R.id.creatorTxt).setText(bean.getCreate_name());
			}
		}
		// The divider under the last row is hidden. For example, with 5 items, position 4 hides it
		// and positions 0 to 3 show it.
		if(holder.getmPosition()==list.size()-1){
			View(R.id.lineView).setVisibility(View.GONE);
		}else{
			View(R.id.lineView).setVisibility(View.VISIBLE);
		}
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		TextView(R.id.contentTxt).setText(bean.getContent());
		// The three-line cap is only applied for types 0, 2 and 3, and other types do not set max
		// lines here.
		if(type==0||type==2||type==3){
			TextView(R.id.contentTxt).setMaxLines(3);
		}
		if(!StringUtils.isEmpty(bean.getThumbnail_url())){
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg,R.drawable.default_ask,bean.getThumbnail_url());
		}else{
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}
		TextView statusTxt=TextView(R.id.statusResultTxt);
		final TextView zanTxt=TextView(R.id.zanTxt);
		final TextView replyTxt=TextView(R.id.replayTxt);
		// Audit status "0" and "2" hide the like and reply buttons and show a colored hint
		// instead. Any other value shows the buttons and attaches their listeners.
		if(bean.getAudit_status().equals("0")){
			zanTxt.setVisibility(View.GONE);
			replyTxt.setVisibility(View.GONE);
			statusTxt.setVisibility(View.VISIBLE);
			statusTxt.setText(R.string.question_expert_my_question_check_hint);
			statusTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
		}else if(bean.getAudit_status().equals("2")){
			replyTxt.setVisibility(View.GONE);
			zanTxt.setVisibility(View.GONE);
			statusTxt.setVisibility(View.VISIBLE);
			statusTxt.setText(R.string.question_expert_my_question_reject_hint);
			statusTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
		}else{
			statusTxt.setVisibility(View.GONE);
			zanTxt.setVisibility(View.VISIBLE);
			replyTxt.setVisibility(View.VISIBLE);
			// A check_praise of "1" shows the cancel label and anything else shows the add label,
			// with %s replaced by praise_num.
			if(bean.getCheck_praise().equals("1")){
				zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s",bean.getPraise_num()));
			}else{
				zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s",bean.getPraise_num()));
			}
			TextView(R.id.zanTxt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!PhoneUtils.isNetworkOk(context)){
						ToastUtils.show(context,ResourceUtils.getString(R.string.common_network_wrong));
						return ;
					}
					// "Y" asks to cancel an existing like and "N" asks to add one. zanHandler uses
					// the same value to decide which way to adjust the count.
					zanType=(bean.getCheck_praise().equals("1")?"Y":"N");
					zanTextView=zanTxt;
					currentBean=bean;
					// The first praise parameter is "2" for type 1, for types 4 and 5 it is "2"
					// when bean type is "1", and otherwise it is "1". For example, a type 4 row
					// with bean type "2" sends "1".
					if(type==4||type==5){
						RequestTask.task(RequestTask.getUrl("question/operatePraise"),QuestionRequestParams.getOperatePraise(bean.getType().equals("1")?"2":"1",bean.getMy_id(),zanType),zanHandler);
					}else{
						if(type==DISCUSS_REPLAY_TYPE){
							RequestTask.task(RequestTask.getUrl("question/operatePraise"),QuestionRequestParams.getOperatePraise("2",bean.getMy_id(),zanType),zanHandler);
						}else{
							RequestTask.task(RequestTask.getUrl("question/operatePraise"),QuestionRequestParams.getOperatePraise("1",bean.getMy_id(),zanType),zanHandler);
						}
					}
				}
			});
			// For type 5 the reply button is hidden, though its click listener is still attached
			// below.
			if(type==5){
				replyTxt.setVisibility(View.GONE);
			}else{
				// reply_num must parse as an int, or NumberFormatException is thrown while
				// binding. For example, "3" gives the count label with 3, and "0" falls back to a
				// plain reply label.
				if(Integer.parseInt(bean.getReply_num())>0){
					replyTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s",bean.getReply_num()));
				}else{
					if(type==1){
						replyTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num1));
					}else{
						replyTxt.setText(R.string.question_tab_home_replay);
					}
				}
			}
			replyTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Types 0 and 1 check the close_status passed to the constructor, and other
					// types check the bean's own close_status. A value of "1" blocks replying and
					// shows a toast.
					if(type==0||type==1){
						if(close_status.equals("1")){
							ToastUtils.show(context,activity.getString(R.string.question_question_closed_hint));
							return ;
						}
					}else{
						if(bean.getClose_status().equals("1")){
							ToastUtils.show(context,activity.getString(R.string.question_question_closed_hint));
							return ;
						}
					}

					// With no replies, the reply screen opens for result with request code 702.
					// Type 1 takes the question and discuss ids from the static
					// QDiscussDetailActivity.detailBean, and the other types take them from the
					// bean. With one or more replies, the discussion detail is requested by the
					// bean's my_id after a network check.
					if(type==DISCUSS_REPLAY_TYPE){//讨论回复
						if(Integer.parseInt(bean.getReply_num())==0){
							Intent intent=new Intent(activity,QReplayDiscussActivity.class);
							intent.putExtra("questionId", QDiscussDetailActivity.detailBean.getQuestion_id());
							intent.putExtra("discussId", QDiscussDetailActivity.detailBean.getMy_id());
							intent.putExtra("toUserId", bean.getCreate_id());
							intent.putExtra("replayName",bean.getCreate_name());
							ActivityUtils.startActivityForResult(activity, intent, 702);
						}else{
							if(!PhoneUtils.isNetworkOk(activity)){
								ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
								return ;
							}
							BaseAdapterController.requestDiscussDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
								@Override
								public void onSuccess(Map<String, Object> paramsMap, String json) {
									BaseAdapterController.onSuccessDiscuss(context, paramsMap, json,bean.getTitle());
								}
							}) ,bean.getMy_id());
						}
					}else{
						if(Integer.parseInt(bean.getReply_num())==0){
							Intent intent=new Intent(activity,QReplayDiscussActivity.class);
							intent.putExtra("questionId", bean.getQuestion_id());
							intent.putExtra("discussId", bean.getDiscuss_id());
							intent.putExtra("toUserId", bean.getCreate_id());
							intent.putExtra("replayName",bean.getCreate_name());
							ActivityUtils.startActivityForResult(activity, intent, 702);
						}else{
							if(!PhoneUtils.isNetworkOk(activity)){
								ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
								return ;
							}
							BaseAdapterController.requestDiscussDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
								@Override
								public void onSuccess(Map<String, Object> paramsMap, String json) {
									BaseAdapterController.onSuccessDiscuss(context, paramsMap, json,bean.getTitle());
								}
							}) ,bean.getMy_id());
						}
					}
				}
			});
		}

		// The more menu offers delete-only popups for rows still in audit status "0" or "2".
		// Otherwise it shows admin or normal popups depending on type, bean type and whether the
		// user owns the question or discussion.
		View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(type==MORE_MESSAGE_MEAT_TYPE){//我@别人
					if (bean.getAudit_status().equals("0")||bean.getAudit_status().equals("2")) {
						// The popup's second code is "3" for bean type "1" and "2" otherwise. On
						// success the bean is removed from the shared list and the list refreshes.
						QDiscussDelPopup quitPopup = new QDiscussDelPopup(activity,bean.getMy_id(),bean.getType().equals("1")?"3":"2", new QDiscussDelPopup.CollectInteface() {
							@Override
							public void successDel() {
								list.remove(bean);
								notifyDataSetChanged();
							}
						});
						quitPopup.showPopup(quitPopup.getContentView());
					}else{
						if(bean.getType().equals("2")){
							QShowQDiscussAdminPop.discussListlMySelfDiscuss(context,bean,list,QDiscussDetailAdapter.this);
						}else {
							QDiscussDelPopup quitPopup = new QDiscussDelPopup(activity,bean.getMy_id(),bean.getType().equals("1")?"3":"2", new QDiscussDelPopup.CollectInteface() {
								@Override
								public void successDel() {
									list.remove(bean);
									notifyDataSetChanged();
								}
							});
							quitPopup.showPopup(quitPopup.getContentView());
						}
					}
				}else{
					if(type==QUESTION_DISCUSS_TYPE||type==DISCUSS_REPLAY_TYPE){
						if(type==0){
							// When the logged-in user owns the question, the bean gets that
							// question's id and title before the admin popup opens.
							if(QQuestionDetailActivity.detailBean.getCheck_myself().equals("1")){
								bean.setQuestion_id(QQuestionDetailActivity.detailBean.getMy_id());//提问的
								bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
								QShowQDiscussAdminPop.questionDetailAdminDiscuss(activity,bean,list,QDiscussDetailAdapter.this);
							}else {
								if(bean.getCheck_create().equals("1")){//评论的是登录用户
									bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
									QShowQDiscussAdminPop.discussListlMySelfDiscuss(activity,bean,list,QDiscussDetailAdapter.this);
								}else{
									bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
									QShowQDiscussAdminPop.listNormalDiscuss(context,bean );
								}
							}

						}else{
							// Type 1 rows show the admin reply popup both when the user owns the
							// discussion and when they created this reply, and the normal reply
							// popup otherwise.
							if(QDiscussDetailActivity.detailBean.getCheck_myself().equals("1")){
								QShowQReplyAdminPop.discussDetailAdminReply(context,bean,list,QDiscussDetailAdapter.this);
							}else {
								if(bean.getCheck_create().equals("1")){//评论的是登录用户
									QShowQReplyAdminPop.discussDetailAdminReply(context,bean,list,QDiscussDetailAdapter.this);
								}else{
									QShowQReplyAdminPop.normalReply(context,bean);
								}
							}
						}
					}else{
						if (bean.getAudit_status().equals("0")||bean.getAudit_status().equals("2")) {
							QDiscussDelPopup quitPopup = new QDiscussDelPopup(activity,bean.getMy_id(),bean.getType().equals("1")?"3":"2", new QDiscussDelPopup.CollectInteface() {
								@Override
								public void successDel() {
									list.remove(bean);
									notifyDataSetChanged();
								}
							});
							quitPopup.showPopup(quitPopup.getContentView());
						}else{
							// Approved rows of type 3 get the own-discussion popup. Other types
							// choose the report popup variant by bean type "1".
							if(type==EXPERT_MY_REPLAY_TYPE){
								QShowQDiscussAdminPop.discussListlMySelfDiscuss(context,bean,list,QDiscussDetailAdapter.this);
							}else{
								if(bean.getType().equals("1")){
									QShowQDiscussAdminPop.listNormalDiscussOnReporty(context,bean);
								}else{
									QShowQDiscussAdminPop.listNormalDiscuss(context,bean );
								}
							}
						}
					}
				}
			}
		});
		// Types 2 to 5 show the source line with the bean's title, and types 0 and 1 hide it.
		if(type==2||type==3||type==4||type==5){
			if(type==4||type==5){
				View(R.id.soureLayout).setVisibility(View.VISIBLE);
				TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab)+bean.getTitle());
			}else{
				View(R.id.soureLayout).setVisibility(View.VISIBLE);
				TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab)+bean.getTitle());
			}
		}else{
			View(R.id.soureLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the reply into the static QQuestionDetailActivity.detailBean and then opens that
	 * activity. If parsing throws, the stack trace is printed and the activity still starts with
	 * whatever detailBean already held.
	 */
	@Override
	public void onSuccess(Map<String, Object> paramsMap, String json) {
		try {
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(json, QQuestionDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
	}

	private String zanType;
	/**
	 * Handles the praise request reply on the thread whose looper created the adapter. Message
	 * what 3 carries the JSON string, 7 carries a BaseJson whose msg is shown, and 4 and 8 show
	 * the generic error.
	 */
	private Handler zanHandler =new  Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
				case 3:
					try {
						String code=JsonUtils.getKeyResult((String)msg.obj, "code");
						// On "success" the like state flips and the count moves by one. A count of
						// "4" becomes "5" on add. On cancel, "1" becomes "0", and "0" would give
						// -1 but is clamped to 0.
						if("success".equals(code)){
							if(zanType.equals("N")){
								currentBean.setCheck_praise("1");
								currentBean.setPraise_num((Integer.parseInt(currentBean.getPraise_num())+1)+"");
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s",currentBean.getPraise_num()));
							}else{
								currentBean.setCheck_praise("0");
								int zanNum=Integer.parseInt(currentBean.getPraise_num())-1;
								if(zanNum<=0){
									zanNum=0;
								}
								currentBean.setPraise_num(zanNum+"");
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s",currentBean.getPraise_num()));
							}
						}else{
							// A failed code shows the server's msg, or the generic error if msg is
							// empty. Any parse exception, including a non-numeric praise_num, also
							// ends in the generic error toast.
							String msgResult= JsonUtils.getKeyResult((String)msg.obj, "msg");
							if(StringUtils.isEmpty(msgResult)){
								ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
							}else{
								ToastUtils.show(activity,msgResult);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					}
					break;
				case 4:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:
					BaseJson result=(BaseJson)msg.obj;
					ToastUtils.show(activity,result.getMsg());
					break;
				case 8:
					ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
					break;
			}
			return true;
		}
	});
}
