/*
 * The header view of the expert detail screen. It inflates its layout in the constructor and fills
 * the avatar, name, counts, introduction and topic tags from the static
 * QExpertDetailActivity.detailBean, so that bean must already be set when the view is inflated.
 * The follow button has three states, driven by active_status, check_myself and check_follow. A
 * click sends a request through the controller, and controllAttention later flips the button and
 * the shared follow flags. Tapping a topic tag requests its detail, and onSuccess opens
 * QTopicDetailActivity with the parsed bean. The host activity calls refreshView after it parses
 * the bean again.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.CollapImageTextView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class QExpertContentView extends LinearLayout implements LoadRequesHandlerCallBack {

	private QExpertDetailActivity activity;
	private ImageView logoImg;
	private TextView userNameTxt;
	private TextView attentionTxt;
	private TextView attentionNumTxt;
	private TextView answerNumTxt;
	private TextView shareNumTxt;
	private CollapImageTextView contentTxt;
	private LinearLayout topicLayout;
	private QExpertDetailController controller;
	private BaseLoadRequestHandler requestHandle;
	private TextView attentionNumLab;
	private TextView answerNumLab;
	private TextView shareNumLab;

	public QExpertContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view can only be inflated inside a QExpertDetailActivity.
		activity = (QExpertDetailActivity) context;
		// attachToRoot is true, so the inflated children become children of this LinearLayout, and
		// initView can find them with this view's own findViewById.
		LayoutInflater.from(context).inflate(R.layout.question_activity_expert_detail_content, this, true);
		// initView must run first because initEvent writes into the fields it assigns.
		initView();
		initEvent();
	}

	private void initView() {
		logoImg = (ImageView)findViewById(R.id.more_survey_logo_Img);
		userNameTxt = (TextView)findViewById(R.id.userNameTxt);
		attentionTxt = (TextView)findViewById(R.id.attentionTxt);
		attentionNumTxt = (TextView)findViewById(R.id.attentionNumTxt);
		answerNumTxt = (TextView)findViewById(R.id.answerNumTxt);
		shareNumTxt = (TextView)findViewById(R.id.shareNumTxt);
		contentTxt = (CollapImageTextView)findViewById(R.id.contentTxt);
		topicLayout = (LinearLayout)findViewById(R.id.topicLayout);
		attentionNumLab = (TextView)findViewById(R.id.attentionNumLab);
		answerNumLab = (TextView)findViewById(R.id.answerNumLab);
		shareNumLab = (TextView)findViewById(R.id.shareNumLab);
	}

	private void initEvent() {
		controller = new QExpertDetailController(activity);
		requestHandle = new BaseLoadRequestHandler(activity,this);
		// The same default_expert drawable is passed for all three drawable arguments.
		ZXYApplication.imageLoader.displayImage(QExpertDetailActivity.detailBean.getCover(), logoImg,
				ImageLoaderHelper.configDisplay(R.drawable.default_expert, R.drawable.default_expert, R.drawable.default_expert,(int)ResourceUtils.getDimens(R.dimen.space_size_2)));
		userNameTxt.setText(QExpertDetailActivity.detailBean.getName());
		setAttentionView();
		attentionNumTxt.setText(QExpertDetailActivity.detailBean.getFollow_count());
		answerNumTxt.setText(QExpertDetailActivity.detailBean.getAnswer_count());
		shareNumTxt.setText(QExpertDetailActivity.detailBean.getShare_count());
		contentTxt.setTextColor(R.color.second_title_color);
		// The introduction is stored as HTML and rendered through Html.fromHtml before
		// CollapImageTextView shows it.
		contentTxt.setSourceDesc(Html.fromHtml(QExpertDetailActivity.detailBean.getIntroduce()), TextView.BufferType.NORMAL);
		showTopic();
		// Only the exact string "1" picks the labels for the user's own profile; any other value
		// picks the labels for another expert. A null value would throw here.
		if(QExpertDetailActivity.detailBean.getCheck_myself().equals("1")){
			attentionNumLab.setText(R.string.question_detail_expert_my_info_attent_num);
			answerNumLab.setText(R.string.question_detail_expert_my_info_answer_num);
			shareNumLab.setText(R.string.question_detail_expert_my_info_share_num);
		}
		else{
			attentionNumLab.setText(R.string.question_detail_expert_info_attent_num);
			answerNumLab.setText(R.string.question_detail_expert_info_answer_num);
			shareNumLab.setText(R.string.question_detail_expert_info_share_num);
		}
	}

	/**
	* @Description:设置关注view
	 */
	private void setAttentionView() {
		// 活动状态
		if (QExpertDetailActivity.detailBean.getActive_status().equals("1")) {
			attentionTxt.setVisibility(View.VISIBLE);
			// 是自己
			if (QExpertDetailActivity.detailBean.getCheck_myself().equals("1")) {
				// On the user's own profile, the button shows the share text and calls
				// requestOperatePro with the expert id instead of toggling follow.
				attentionTxt.setText(R.string.question_detail_question_expert_share_bt);
				// The skin resources are tried first, and any exception falls back to the drawable
				// bundled with the app; the same pattern appears further down.
				try{
					attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
				}catch (Exception e) {
					attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
				}
				attentionTxt.setTextColor(ResourceUtils.getColor (com.gensee.rtmpresourcelib.R.color.white));
				attentionTxt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!PhoneUtils.isNetworkOk(activity)){
							ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
							return;
						}
						controller.requestOperatePro(QExpertDetailActivity.detailBean.getMy_id());
					}
				});
				
			}
			// 不是自己
			else {
				// 是否关注
				if (QExpertDetailActivity.detailBean.getCheck_follow().equals("1")) {
					attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
					attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
					attentionTxt.setTextColor(ResourceUtils.getColor (R.color.third_title_color));
				} else {
					attentionTxt.setText(R.string.question_detail_expert_attention_add);
					try{
						attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
					}catch (Exception e) {
						attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
					}
					attentionTxt.setTextColor(ResourceUtils.getColor (com.gensee.rtmpresourcelib.R.color.white));
				}
				attentionTxt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String ope;
						// The bean is read when the click happens, so it reflects any update made
						// by controllAttention. Already following sends "Y", and not following
						// sends "N".
						if(QExpertDetailActivity.detailBean.getCheck_follow().equals("1")){
							ope = "Y";
						}
						else{
							ope = "N";
						}
						controller.requestionAttentQuestion (ope);
					}
				});
			}

		} else {
			attentionTxt.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * type is the ope value sent by the click handler. "N" means the user has just followed, and
	 * any other value means they have unfollowed. For example, check_follow "0" makes the click
	 * send "N", this call sets check_follow to "1", and the next click sends "Y". Both branches
	 * set isFreshData and mirror the state into cheouk_follow.
	 */
	public void controllAttention(String type) {
		// 关注
		if (type.equals("N")) {
			QExpertDetailActivity.isFreshData = true;
			QExpertDetailActivity.cheouk_follow = "1";
			QExpertDetailActivity.detailBean.setCheck_follow("1");
			attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
			attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
			attentionTxt.setTextColor(ResourceUtils.getColor (R.color.third_title_color));
		} else {
			QExpertDetailActivity.isFreshData = true;
			QExpertDetailActivity.cheouk_follow = "0";
			QExpertDetailActivity.detailBean.setCheck_follow("0");
			attentionTxt.setText(R.string.question_detail_expert_attention_add);
			try{
				attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
			}catch (Exception e) {
				attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
			}
			attentionTxt.setTextColor(ResourceUtils.getColor (com.gensee.rtmpresourcelib.R.color.white));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> requestParams, String data) {
		// The only request sent through requestHandle here is the topic detail at the tag click,
		// so data is always a topic detail. It is handed over through a static field before the
		// screen starts.
		QTopicDetailActivity.detailBean = controller.parseTopicDetail(data);
		ActivityUtils.startActivity(activity, QTopicDetailActivity.class);
	}
	
	/**
	 * Only the counts and topic tags are redrawn; the name, introduction and follow button keep
	 * what initEvent set.
	 */
	public void refreshView() {
		attentionNumTxt.setText(QExpertDetailActivity.detailBean.getFollow_count());
		answerNumTxt.setText(QExpertDetailActivity.detailBean.getAnswer_count());
		shareNumTxt.setText(QExpertDetailActivity.detailBean.getShare_count());
		showTopic();
	}

	/**
	* @Description:添加tag
	 */
	public void showTopic(){
		// Clearing first keeps repeated calls, such as those from refreshView, from adding
		// duplicate tags.
		topicLayout.removeAllViews();
		if(ListUtils.isEmpty(QExpertDetailActivity.detailBean.getTopic_list())){
			topicLayout.setVisibility(View.GONE);
		}
		else{
			topicLayout.setVisibility(View.VISIBLE);
			for(final QExpertDetailBean.ListEntity bean : QExpertDetailActivity.detailBean.getTopic_list()){
				TextView textView = new TextView(activity);
				textView.setText(bean.getName());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// Padding here and the 30 margin below are raw pixels, not dp.
				textView.setPadding(20, 10, 20, 10);
				textView.setTextColor(ResourceUtils.getColor(R.color.six_title_color));
				textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_detail_question_topic_bg));
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!PhoneUtils.isNetworkOk(activity)){
							ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
							return;
						}
						controller.requestTopicDetail(requestHandle,bean.getMy_id());
					}
				});
				topicLayout.addView(textView);
				// The layout params exist only after addView, which assigns this LinearLayout's
				// params type, so the margin has to be set after adding the view.
				LayoutParams lp = (LayoutParams) textView.getLayoutParams();
				lp.setMargins(0, 0, 30, 0);
			}
		}
		
	}
}
