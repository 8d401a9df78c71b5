/*
 * Binds each first-level discussion (QDiscussBean) to a row of question_discuss_list_item and
 * wires the row's praise, reply and more buttons. A praise click saves the tapped bean, its
 * TextView and the action in fields, then sends question/operatePraise; zanHandler reads those
 * fields when the reply arrives and updates the praise state and count in place. A reply click
 * opens QReplayDiscussActivity when the discussion has no replies, or otherwise fetches the
 * discussion detail through BaseAdapterController. onSuccess parses a detail response into
 * QQuestionDetailActivity.detailBean and then opens that activity.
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
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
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

/** 
 * 提问一级评论
 */
public class QDiscussAdapter extends SimpleBaseAdapter implements LoadRequesHandlerCallBack{
	
	/**
	 * The constructor casts its Context to Activity, so this adapter must be built with an
	 * Activity or construction fails with ClassCastException.
	 */
	private Activity activity;
	//点赞处理
	private TextView zanTextView;
	/**
	 * Together with zanTextView, holds the row of the praise request in flight. A click sets both
	 * and zanHandler reads them later, so a second click before the first reply replaces them.
	 */
	private QDiscussBean currentBean;
	/**
	 * Built with this adapter as its callback, so its successes arrive in onSuccess below.
	 */
	private BaseLoadRequestHandler requestHandle;

	public QDiscussAdapter(Context context, List<?> list) {
		super(context, list);
		this.activity = (Activity) context;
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
			// Only the last position hides the divider. With 3 items, position 2 hides it and
			// positions 0 and 1 show it.
			View(R.id.lineView).setVisibility(View.GONE);
		}else{
			View(R.id.lineView).setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(bean.getThumbnail_url())){
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
		}else{
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}
		
		if (bean.getType().equals("2")) {
			TextView(R.id.contentTxt).setMaxLines(4);
		}

		final TextView zanTxt = TextView(R.id.zanTxt);
		// The resource text holds a %s placeholder that is replaced by the raw praise count. A
		// check_praise of "1" selects the cancel wording, and any other value selects the add
		// wording.
		if(bean.getCheck_praise().equals("1")){
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_num()));
		}else{
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_num()));
		}
		zanTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is "Y" when check_praise is "1" and "N" otherwise. The view and bean
				// are stored before the request because zanHandler has no other link back to this
				// row.
				zanType = bean.getCheck_praise().equals("1")? "Y":"N";
				zanTextView = zanTxt;
				currentBean = bean;
				RequestTask.task(RequestTask.getUrl("question/operatePraise"),
						QuestionRequestParams.getOperatePraise("1",bean.getMy_id(),zanType),
						zanHandler);
			}
		});
		// A count above zero fills the %s in the count label, and zero or less shows the plain
		// reply label. A non-numeric reply_num makes parseInt throw.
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
					// With replies, the network is checked first. The detail request then gets its
					// own handler, whose success hands the response and this bean's title to
					// BaseAdapterController.onSuccessDiscuss.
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
				QShowQDiscussAdminPop.collectMyNormalDiscuss(context, bean, list, QDiscussAdapter.this);
			}
		});
		
		TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab)+bean.getTitle());
	}
	
	/**
	 * 点赞
	 */
	private String zanType;
	/**
	 * Dispatches on the looper of the thread that built the adapter. Codes 4 and 8 show the
	 * generic error, 7 shows the message of the BaseJson in msg.obj, and 3 reads msg.obj as
	 * response text. It returns true so the message counts as handled.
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
							// When "code" is "success", an N action sets check_praise to "1" and
							// adds one to the count. A Y action sets "0" and subtracts one,
							// clamped at zero, so "5" becomes "4" and "0" stays "0". Only the
							// stored bean and TextView are updated; notifyDataSetChanged is not
							// called.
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
						// Any exception here, such as a non-numeric praise count, falls back to
						// the generic error toast.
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
			// If parsing fails, the trace is printed and the activity still starts with whatever
			// detailBean already held.
			QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(responseSrc, QQuestionDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
	}
	
	@Override
	public int getLayout() {
		return R.layout.question_discuss_list_item;
	}
}
