/*
 * Binds each question in the list into a row showing the avatar, badges, author caption, time,
 * title, optional image and text, audit state, follow and discuss actions, source names and, on
 * the home list, the bottom spacer height. The int tag given to the constructor decides which
 * badges, captions and popup apply. A follow click stores the row's bean, view and Y/N action in
 * shared fields and then sends a request; attentionHandler later reads those fields to flip that
 * row's follow state. The popup callbacks change the bean or remove it from the list, then call
 * notifyDataSetChanged so the rows are bound again from the changed data.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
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
 * initEvent casts each list element to QQuestionBean, so the list passed in must hold only that
 * type.
 */
public class NewSearchQuestionAdapter extends SimpleBaseAdapter{

	/*区分不同情况*/
	public static final int HOME_TAG=1;
	public static final int TOPIC_TAG=2;
	public static final int TOPIC_ADMIN_HOT_TAG=3;
	public static final int TOPIC_ADMIN_SHA_TAG=4;
	public static final int TOPIC_ADMIN_WAIT_TAG=5;
	public static final int MORE_ATTENTION=6;
	public static final int ALL_QUESTION_QUESTION=8;
	public static final int ALL_QUESTION_SHARE=9;
	
	/**
	 * Fixed at construction. It decides the pin badge, the caption wording, whether the follow
	 * label is forced, which popup the more button opens, whether onlyShowClosed is set and
	 * whether the last row gets the tall spacer.
	 */
	private int tag;
	
	/**
	 * These three fields describe the most recent follow click. The click listener sets them just
	 * before it sends the request, and attentionHandler reads them back; a later click overwrites
	 * them.
	 */
	private QQuestionBean currentBean;
	private TextView attentTextView;
	private String attentType;
	private Drawable attentionDrawable;
	private Activity activity;
	/*设置默认的上下margin值*/
	public int normalLineHeight;
	/*设置最后一个item的margin高度*/
	public int lastLineHeight;
	public NewSearchQuestionAdapter(Context context, List<?> list,int tag) {
		super(context, list);
		// The context must be an Activity, or this cast throws ClassCastException. The activity is
		// then used to start screens, show toasts and show popups.
		activity=(Activity) context;
		this.tag=tag;
		
		attentionDrawable=ResourceUtils.getDrawable(R.drawable.new_icon_list_follow);
		// Bounds are set once here because setCompoundDrawables draws nothing for a drawable that
		// has no bounds.
		attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
		
		// Both spacer heights are converted from dp once: 10dp for ordinary rows and 60dp for the
		// last home row.
		normalLineHeight=DisplayUtils.dip2px(context, 10);
		lastLineHeight=DisplayUtils.dip2px(context, 60);
		
	}

	@Override
	public int getLayout() {
		return R.layout.new_search_content_squestion_list_item;
	}

	@Override
	public void initEvent(final Object convertView) {
		// Despite its name, the argument is the row's data item, and it is cast to QQuestionBean.
		final QQuestionBean bean=(QQuestionBean)convertView;
		//设置提问者头像
		ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getHead_photo(),
				R.dimen.space_size_20);
		
		ImageView creatorIDTxt=(ImageView) ImageView(R.id.creatorIDTxt);
		ImageView creatorIDTxt2=(ImageView) ImageView(R.id.creatorIDTxt2);
		
		//设置精华
		if(bean.getEssence_status().equals("1")){
			creatorIDTxt.setVisibility(View.VISIBLE);
		}else{
			creatorIDTxt.setVisibility(View.GONE);
		}
		if(bean.getType().equals("2")){
			creatorIDTxt2.setVisibility(View.VISIBLE);
		}else{
			creatorIDTxt2.setVisibility(View.GONE);
		}
		ImageView creatorIDTxt1=(ImageView) ImageView(R.id.creatorIDTxt1);
		// 设置置顶
		if (tag == TOPIC_ADMIN_HOT_TAG||tag == TOPIC_ADMIN_SHA_TAG||tag == TOPIC_TAG) {
			if (bean.getTop_status().equals("1")) {
				creatorIDTxt1.setVisibility(View.VISIBLE);
			} else {
				creatorIDTxt1.setVisibility(View.GONE);
			}
		}else{
			creatorIDTxt1.setVisibility(View.GONE);
		}
		
		//1.设置标题提问者文字
		TextView creatorTxt=(TextView) TextView(R.id.creatorTxt);
		// In the two all-question lists, share_type "0" gives caption name2 for the share list.
		// For the question list it gives name2 when type is "2" and the plain caption otherwise.
		// Share types "1" to "9" map in order to captions 13 to 21, and any other value shows the
		// bare name. For example, "3" gives name15 with %s replaced by the creator name. All other
		// lists choose the caption by type alone.
		if(tag == ALL_QUESTION_QUESTION||tag == ALL_QUESTION_SHARE){
			if(bean.getShare_type().equals("0")){
				if(tag == ALL_QUESTION_SHARE){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s",bean.getCreate_name()));
				}else{
					if(bean.getType().equals("2")){
						creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s",bean.getCreate_name()));
					}else{
						creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s",bean.getCreate_name()));
					}
				}
			}else{
				if(bean.getShare_type().equals("1")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name13).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("2")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name14).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("3")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name15).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("4")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name16).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("5")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name17).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("6")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name18).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("7")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name19).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("8")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name20).replace("%s",bean.getCreate_name()));
				}else if(bean.getShare_type().equals("9")){
					creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name21).replace("%s",bean.getCreate_name()));
				}else{
					creatorTxt.setText(bean.getCreate_name());
				}
			}
		}else{
			if(bean.getType().equals("2")){
				creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s",bean.getCreate_name()));
			}else{
				creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s",bean.getCreate_name()));
			}
		}
		
		//2.设置上传时间
		TextView timeTxt=(TextView) TextView(R.id.timeTxt);
		timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		
		//3.设置标题
		TextView more_survey_titleTxt=(TextView) TextView(R.id.more_survey_titleTxt);
		more_survey_titleTxt.setText(bean.getTitle());
		
		//4.设置图片
		if(!StringUtils.isEmpty(bean.getThumbnail_url())){
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
		}else{
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}
		
		//5.问题内容
		if(StringUtils.isEmpty(bean.getContent())){
			TextView(R.id.contentTxt).setVisibility(View.GONE);
		}else{
			TextView(R.id.contentTxt).setVisibility(View.VISIBLE);
			TextView(R.id.contentTxt).setText(bean.getContent());
		}
		
		TextView statusResultTxt=TextView(R.id.statusResultTxt);
		final TextView attentionTxt=TextView(R.id.attentionTxt);
		TextView discussTxt=TextView(R.id.discussTxt);
		//审核状态: 0 待审核    1 审核通过    2 审核被拒
		if(bean.getAudit_status().equals("0")){
			attentionTxt.setVisibility(View.GONE);
			discussTxt.setVisibility(View.GONE);
			statusResultTxt.setVisibility(View.VISIBLE);
			statusResultTxt.setText(R.string.question_expert_my_question_check_hint);
			statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
		}else if(bean.getAudit_status().equals("2")){
			attentionTxt.setVisibility(View.GONE);
			discussTxt.setVisibility(View.GONE);
			statusResultTxt.setVisibility(View.VISIBLE);
			statusResultTxt.setText(R.string.question_expert_my_question_reject_hint);
			statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
		}else{
			statusResultTxt.setVisibility(View.GONE);
			attentionTxt.setVisibility(View.VISIBLE);
			discussTxt.setVisibility(View.VISIBLE);
			
			// Every row in the followed list is shown as followed, so the bean is forced to "1". A
			// click then sends Y, and on success the handler removes the row.
			if(tag == MORE_ATTENTION){
				bean.setCheck_follow("1");
				attentionTxt.setCompoundDrawables(null, null, null, null);
				attentionTxt.setText(R.string.question_tab_home_attent_cancle);
			}else{
				if (bean.getCheck_follow().equals("1")) {
					attentionTxt.setCompoundDrawables(null, null, null, null);
					attentionTxt.setText(R.string.question_tab_home_attent_cancle);
				} else {
					attentionTxt.setCompoundDrawables(attentionDrawable, null, null, null);
					attentionTxt.setText(R.string.question_tab_home_attent_add);
				}
			}
			
			
			//设置关注
			attentionTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Y means the row is currently followed and N means it is not. The handler
					// reads this value to choose the new state, and the stored bean and view let
					// it update the right row when the response arrives.
					attentType=bean.getCheck_follow().equals("1")?"Y":"N";
					attentTextView=attentionTxt;
					currentBean=bean;
					RequestTask.task(RequestTask.getUrl("question/operateFollow"),
							QuestionRequestParams.getOperateFollow("3", bean.getQuestion_id(), attentType),
							attentionHandler);
					
				}
				
			});
			
			//设置讨论
			if(Integer.parseInt(bean.getDiscuss_num())>0){
				discussTxt.setText(ResourceUtils.getString(R.string.question_tab_home_discuss_num).replace("%s", bean.getDiscuss_num()));
			}else{
				discussTxt.setText(R.string.question_tab_home_discuss);
			}
			discussTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no discussions, a click opens the discussion editor with request code
					// 701, unless close_status is "1", which only shows a hint. With discussions,
					// it first checks the network, then loads the question detail and passes the
					// result to BaseAdapterController.onSuccessQuestion.
					if(Integer.parseInt(bean.getDiscuss_num())==0){
						if(bean.getClose_status().equals("1")){
							 ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
							 return;
						}
						Intent intent=new Intent(activity, QDiscussQuestionActivity.class);
						intent.putExtra("qusId", bean.getQuestion_id());
						ActivityUtils.startActivityForResult(activity, intent, 701);
					}else{
						if(!PhoneUtils.isNetworkOk(activity)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
							return;
						}
						
						BaseAdapterController.requestQuestionDetail(new BaseLoadRequestHandler(
								activity, new LoadRequesHandlerCallBack() {
							
							@Override
							public void onSuccess(Map<String, Object> result, String json) {
								BaseAdapterController.onSuccessQuestion(activity, result, json);
							}
						}),bean.getQuestion_id());
					}
					
				}
			});
		}
		
		View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置更多
				
				if(tag == HOME_TAG||tag == TOPIC_TAG||tag == ALL_QUESTION_QUESTION||tag == ALL_QUESTION_SHARE
						||tag == MORE_ATTENTION){
					if(bean.getCheck_create().equals("1")){
						showQQuestionTopicPopup(bean, false);
					}else{
						QQuestionPopup qmorePopup2 = new QQuestionPopup(activity, bean.getQuestion_id(),
								 bean.getTitle(), bean.getContent(), bean.getThumbnail_url());
						qmorePopup2.showPopup(qmorePopup2.getContentView());
					}
				}else{
					showQQuestionTopicPopup(bean, true);
				}
				 
			}
		});
		
		//来源是否显示
		if(ListUtils.isEmpty(bean.getFrom_list())){
			View(R.id.soureLayout).setVisibility(View.GONE);
		}else{
			View(R.id.soureLayout).setVisibility(View.VISIBLE);
			LinearLayout itemLayout=LinearLayout(R.id.soureItemLayout);
			itemLayout.removeAllViews();
	         for(QHomeAllSourceBean all:bean.getFrom_list()){
	        	TextView textView = new TextView(activity);
	 			textView.setText(all.getName());
	 			textView.setSingleLine(true);
	 			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	 			textView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
	 			textView.setPadding(0, 0, 40, 0);
	 			itemLayout.addView(textView);
	         }
			 
		}
        //最后一条线的高度设定
		if(tag == HOME_TAG){
			View lastLineView= (View) View(R.id.lastLineView);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) lastLineView.getLayoutParams();
			if(holder.getmPosition()==list.size()-1){
				lp.height=lastLineHeight;
				lastLineView.setLayoutParams(lp);
			}else{
				lp.height=normalLineHeight;
				lastLineView.setLayoutParams(lp);
			}
		}
		
		 
		
	}

	private void showQQuestionTopicPopup(final QQuestionBean bean,boolean isAdmin) {
		// The popup receives the current essence and pin states as Y/N. Its callbacks return that
		// same value, so "N" means the flag was just turned on and sets "1", while "Y" sets "0".
		String BussionType_jing_boolean=bean.getEssence_status().equals("1")?"Y":"N";
		String BussionType_ding_boolean=bean.getTop_status().equals("1")?"Y":"N";
		//八件套中是否不能建议关闭
		boolean onlyShowClosed=false;
		// Only the waiting-topic admin list sets onlyShowClosed.
		if(tag == TOPIC_ADMIN_WAIT_TAG){
			onlyShowClosed=true;
		}
		
		QPopupBean qPopupBean=new QPopupBean();
		qPopupBean.setBussionId(bean.getQuestion_id());
		
		// These four business types get the same "1" for every question; only the flags that
		// follow vary per bean.
		qPopupBean.setBussionType_jing("1");
		qPopupBean.setBussionType_ding("1");
		qPopupBean.setBussionType_del("1");
		qPopupBean.setBussionType_report("1");
		
		qPopupBean.setYnType_jing(BussionType_jing_boolean);
		qPopupBean.setYnType_ding(BussionType_ding_boolean);
		qPopupBean.setCheck_closed(bean.getClose_status());
		qPopupBean.setOnlyShowClosed(onlyShowClosed);
		qPopupBean.setAdmin(isAdmin);
		qPopupBean.setShareImage(bean.getThumbnail_url());
		qPopupBean.setShareContent(bean.getContent());
		qPopupBean.setShareTitle(bean.getTitle());
		
		qPopupBean.setCollectInteface(new QQuestionTopicPopup.CollectInteface() {
			
			@Override
			public void successJing(String type) {
				if(type.equals("N")){
					bean.setEssence_status("1");
				}else{
					bean.setEssence_status("0");
				}
				notifyDataSetChanged();
				
			}
			
			@Override
			public void successDing(String type) {
				if(type.equals("N")){
					bean.setTop_status("1");
				}else{
					bean.setTop_status("0");
				}
				notifyDataSetChanged();
				
			}
			
			@Override
			public void successClose() {
				bean.setClose_status("1");
				notifyDataSetChanged();
			}
			
			@Override
			public void successDel() {
				// The bean is removed from the list and inTimeRefreshTAG, a static flag, is set
				// for QTopicDetailActivity. When this adapter's activity is that screen, it also
				// refreshes at once.
				list.remove(bean);
				notifyDataSetChanged();
				//设置页面零时刷新
				QTopicDetailActivity.inTimeRefreshTAG=true;
				if(activity instanceof QTopicDetailActivity){
					((QTopicDetailActivity)activity).inTimeRefresh();
				}
			}
		});
		
		QQuestionTopicPopup qQuestionTopicPopup=new QQuestionTopicPopup(activity, qPopupBean);
		qQuestionTopicPopup.showPopup(qQuestionTopicPopup.getContentView());
	}
	
	/**
	 * This Handler is created with no Looper argument, so it binds to the looper of the thread
	 * that constructs the adapter. RequestTask is given it as the target for the follow request's
	 * result.
	 */
	private Handler attentionHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Only code 3 parses a JSON string and checks whether its code field is "success".
			// Codes 4 and 8 show a generic error, 7 shows the BaseJson message, and other codes do
			// nothing. Every message is reported as handled.
			switch (msg.what) {
			case 3:
	        	try {
	        		if("success".equals(JsonUtils.getKeyResult((String)msg.obj, "code"))){
	        			// "N" means the click was a follow, so success marks the row followed and
	        			// drops the icon. Otherwise it was an unfollow: the icon comes back, and
	        			// in the followed list the row is removed.
	        			if(attentType.equals("N")){
	        				currentBean.setCheck_follow("1");
	        				attentTextView.setCompoundDrawables(null, null, null, null);
	        				attentTextView.setText(R.string.question_tab_home_attent_cancle);
	        			}else{
	        				currentBean.setCheck_follow("0");
	        				attentTextView.setCompoundDrawables(attentionDrawable, null, null, null);
	        				attentTextView.setText(R.string.question_tab_home_attent_add);
	        				if(tag == MORE_ATTENTION){
	        					list.remove(currentBean);
	        					notifyDataSetChanged();
	        				}
	        			}
	        		}else{
						// On failure the toast shows the server's msg field, or generic text when
						// that field is empty. Any exception while parsing falls back to the same
						// generic text.
						String msgResult=JsonUtils.getKeyResult((String)msg.obj, "msg");
						if(StringUtils.isEmpty(msgResult)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));;
						}else{
							ToastUtils.show(activity, msgResult);;
						}
					}
				} catch (Exception e) {
					 ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());;

				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));

				break;

			default:
				break;
			}
			
			return true;
		}
	});

}
