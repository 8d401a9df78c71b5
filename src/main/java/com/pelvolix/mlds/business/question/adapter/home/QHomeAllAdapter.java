/*
 * Builds the rows of a mixed feed list in which each entry is a QHomeAllBean shown either as a
 * question row or as a discussion row. The row kind comes from the bean's trends type. getView
 * fills a recycled row through a holder and wires click handlers on it. Follow and praise clicks
 * store the bean and the label they touched in shared fields, then send a request whose reply
 * comes back on attentionHandler or zanHandler. Those handlers update that stored bean and label
 * in place. Discussion and reply clicks either open a compose screen or load the detail through
 * BaseAdapterController.
 */
package com.pelvolix.mlds.business.question.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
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
 * Every element of allBeanList is cast to QHomeAllBean in getView and getItemViewType, so the
 * list, though typed as Object, must hold only those beans.
 */
public class QHomeAllAdapter extends BaseAdapter{
	
	/**
	 * The view-type values must stay within 0 to getViewTypeCount() - 1, which is 0 and 1, or
	 * ListView row recycling fails.
	 */
	public static final int QUESTION_TYPE = 0;
	public static final int DISCUSS_TYPE = QUESTION_TYPE + 1;
	/**
	 * Of the tag values, only HOME_TAG is tested here: with it, the first row shows its heading
	 * layout.
	 */
	public static final int HOME_TAG = 1;
	public static final int TOPIC_TAG = 2;
	public static final int TOPIC_ADMIN_TAG = 3;
	private Activity activity;
	private List<Object> allBeanList;
	/**
	 * Bounds are set once in the constructor because setCompoundDrawables draws a drawable at the
	 * bounds it already has, and this one drawable is reused on every unfollowed label.
	 */
	private Drawable attentionDrawable;
	/**
	 * A single view shared across rows. A view can have only one parent, so getView detaches it
	 * from wherever it sits before adding it to the row that should show it.
	 */
	private View topicView;
	
	private int tag;
	
	/**
	 * Height of each row's bottom spacer. The last row gets the taller lastLineHeight, presumably
	 * so the final item is not hidden at the bottom of the list.
	 */
	public int normalLineHeight;
	public int lastLineHeight;
	
	/**
	 * With no topic view, topicView stays null and getView skips all topic placement.
	 */
	public QHomeAllAdapter(Context context,List<Object> allBeanList,int tag) {
		this(context, allBeanList, null, tag);
	}
	
	
	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException
	 * here. The activity is later used to inflate rows, show toasts and receive the 701 and 702
	 * results.
	 */
	public QHomeAllAdapter(Context context,List<Object> allBeanList,View topicView,int tag) {
		this.activity = (Activity)context;
		this.allBeanList = allBeanList;
		this.tag = tag;
		attentionDrawable = ResourceUtils.getDrawable(R.drawable.new_icon_list_follow);
		attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
		this.topicView = topicView;
		normalLineHeight = DisplayUtils.dip2px(context, 10);
		lastLineHeight = DisplayUtils.dip2px(context, 60);
	}

	@Override
	public int getCount() {
		return allBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return allBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is read before the switch so that the click listeners below can capture it as a
		// final variable. Each listener then acts on this row's bean, even after the row is
		// recycled.
		final QHomeAllBean allBean = (QHomeAllBean)allBeanList.get(position);
		View view = null;
		switch (getItemViewType(position)) {
			case QUESTION_TYPE:
				QuestionHolder questionHolder = null;
				// A fresh row is inflated and its child views are looked up only once. Recycled
				// rows reuse the holder stored in their tag. This relies on the ListView passing
				// back only a convertView of the same view type.
				if (convertView == null) {
					// Inflating with a null parent means the layout's root layout params are not
					// applied here. The ListView assigns its own params when it adds the row.
					convertView = LayoutInflater.from(activity).inflate(R.layout.question_question_list_item, null);
					questionHolder = new QuestionHolder();
					questionHolder.creatorImg = (ImageView)convertView.findViewById(R.id.creatorImg);
					questionHolder.titleLabLayout = convertView.findViewById(R.id.titleLabLayout);
					questionHolder.lastLineView = convertView.findViewById(R.id.lastLineView);
					questionHolder.creatorTxt = (TextView)convertView.findViewById(R.id.creatorTxt);
					questionHolder.creatorIDTxt = (ImageView)convertView.findViewById(R.id.creatorIDTxt);
					questionHolder.creatorIDTxt2 = (ImageView)convertView.findViewById(R.id.creatorIDTxt2);
					questionHolder.timeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
					questionHolder.titleTxt = (TextView)convertView.findViewById(R.id.more_survey_titleTxt);
					questionHolder.questImg = (ImageView)convertView.findViewById(R.id.questImg);
					questionHolder.contentTxt = (TextView)convertView.findViewById(R.id.contentTxt);
					questionHolder.attentionTxt = (TextView)convertView.findViewById(R.id.attentionTxt);
					questionHolder.discussTxt = (TextView)convertView.findViewById(R.id.discussTxt);
					questionHolder.moreImg = (ImageView)convertView.findViewById(R.id.moreImg);
					questionHolder.soureLayout = (LinearLayout)convertView.findViewById(R.id.soureLayout);
					questionHolder.soureItemLayout = (LinearLayout)convertView.findViewById(R.id.soureItemLayout);
					questionHolder.topicViewLayout = (LinearLayout)convertView.findViewById(R.id.topicViewLayout);
					questionHolder.contentLayout = convertView.findViewById(R.id.contentLayout);
					convertView.setTag(questionHolder);
				}else{
					questionHolder = (QuestionHolder)convertView.getTag();
				}
				
				// Visibility is set in both branches so that a recycled row never keeps a heading
				// from its earlier position.
				if(position == 0 && tag == HOME_TAG){
					questionHolder.titleLabLayout.setVisibility(View.VISIBLE);
				}else{
					questionHolder.titleLabLayout.setVisibility(View.GONE);
				}
				ZXYApplication.imageLoader.displayImage(allBean.getHead_photo(), questionHolder.creatorImg, ImageLoaderHelper.configDisplay(
						R.drawable.default_user, R.drawable.default_user, R.drawable.default_user, (int)ResourceUtils.getDimens(R.dimen.space_size_20)));
				// Badge choice by trends type: "5" shows both badges, "4" shows only creatorIDTxt,
				// "2" shows only creatorIDTxt2, and any other value hides both.
				if(allBean.getTrends_type().equals(QUE_JING) || allBean.getTrends_type().equals(SHA_JING)){
					questionHolder.creatorIDTxt.setVisibility(View.VISIBLE);
					if(allBean.getTrends_type().equals(SHA_JING)){
						questionHolder.creatorIDTxt2.setVisibility(View.VISIBLE);
					}else{
						questionHolder.creatorIDTxt2.setVisibility(View.GONE);
					}
				}else{
					questionHolder.creatorIDTxt.setVisibility(View.GONE);
					if(allBean.getTrends_type().equals(SHA_NORMAL)){
						questionHolder.creatorIDTxt2.setVisibility(View.VISIBLE);
					}else{
						questionHolder.creatorIDTxt2.setVisibility(View.GONE);
					}
				}
				
				// share_type picks the creator caption. For "0", the trends type narrows it
				// further, for example trends "8" uses creator_name6 and trends "1" falls through
				// to creator_name. Values "1" to "9" each map to one string. Any other value shows
				// the bare creator name. Every caption fills "%s" by plain text replace.
				if(allBean.getShare_type().equals("0")){
					if(allBean.getTrends_type().equals(SHA_NORMAL) || allBean.getTrends_type().equals(SHA_JING)
							|| allBean.getTrends_type().equals(SHA_DING)){
						if(allBean.getTrends_type().equals(SHA_JING)){
							questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name5).replace("%s", allBean.getCreate_name()));
						}else if(allBean.getTrends_type().equals(SHA_DING)){
							questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name6).replace("%s", allBean.getCreate_name()));
						}else{
							questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", allBean.getCreate_name()));
						}
					}else if(allBean.getTrends_type().equals(QUE_JING)){
						questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name7).replace("%s", allBean.getCreate_name()));
					}else if(allBean.getTrends_type().equals(QUE_DING)){
						questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name8).replace("%s", allBean.getCreate_name()));
					}else{
						questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", allBean.getCreate_name()));
					}
				}else if(allBean.getShare_type().equals("1")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name13).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("2")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name14).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("3")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name15).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("4")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name16).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("5")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name17).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("6")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name18).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("7")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name19).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("8")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name20).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getShare_type().equals("9")){
					questionHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name21).replace("%s", allBean.getCreate_name()));
				}else{
					questionHolder.creatorTxt.setText(allBean.getCreate_name());
				}
				// The creation time is formatted with the given pattern by TimeUtils.
				questionHolder.timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(allBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
				questionHolder.titleTxt.setText(allBean.getTitle());
				// The thumbnail view is hidden when the bean has no URL. Otherwise the image
				// loader shows default_ask while the image loads or if it fails.
				if(!StringUtils.isEmpty(allBean.getThumbnail_url())){
					questionHolder.questImg.setVisibility(View.VISIBLE);
					ZXYApplication.imageLoader.displayImage(allBean.getThumbnail_url(), questionHolder.questImg, ImageLoaderHelper.configDisplay(
    						R.drawable.default_ask, R.drawable.default_ask, R.drawable.default_ask));
				}else{
					questionHolder.questImg.setVisibility(View.GONE);
				}
				if(StringUtils.isEmpty(allBean.getContent())){
					questionHolder.contentTxt.setVisibility(View.GONE);
				}else{
					questionHolder.contentTxt.setText(allBean.getContent());
					questionHolder.contentTxt.setVisibility(View.VISIBLE);
				}
				
				// The surrounding content block is removed only when both the thumbnail and the
				// text are empty, so that no empty gap is left in the row.
				if(StringUtils.isEmpty(allBean.getThumbnail_url()) && StringUtils.isEmpty(allBean.getContent())){
					questionHolder.contentLayout.setVisibility(View.GONE);
				}else{
					questionHolder.contentLayout.setVisibility(View.VISIBLE);
				}
				
				// A check_follow of "1" shows the cancel label with no icon. Any other value shows
				// the add label with the follow icon. attentionHandler applies the same two looks
				// after a successful toggle.
				if(allBean.getCheck_follow().equals("1")){
					questionHolder.attentionTxt.setCompoundDrawables(null, null, null, null);
					questionHolder.attentionTxt.setText(R.string.question_tab_home_attent_cancle);
				}else{
					questionHolder.attentionTxt.setCompoundDrawables(attentionDrawable, null, null, null);
					questionHolder.attentionTxt.setText(R.string.question_tab_home_attent_add);
				}
				// The anonymous listener needs a final reference to this row's holder.
				final QuestionHolder futureHolder = questionHolder;
				questionHolder.attentionTxt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The direction is read from the bean at click time: "Y" when already
						// followed, otherwise "N". The click overwrites the shared attentType,
						// attentionTextView and currentBean, so the reply acts on whichever row
						// was clicked last.
						attentType = allBean.getCheck_follow().equals("1") ? "Y":"N";
						attentionTextView = futureHolder.attentionTxt;
						currentBean = allBean;
						// The request runs asynchronously. Its result reaches attentionHandler as
						// a Message whose what value selects the branch.
						RequestTask.task(RequestTask.getUrl("question/operateFollow"),
								QuestionRequestParams.getOperateFollow("3", allBean.getMy_id(), attentType),
								attentionHandler);
					}
				});
				
				// The discuss count arrives as a string. "3" gives the numbered label, "0" gives
				// the plain label, and a value that does not parse is caught and also gives the
				// plain label.
				try {
					if(Integer.parseInt(allBean.getDiscuss_num()) > 0){
						questionHolder.discussTxt.setText(ResourceUtils.getString(R.string.question_tab_home_discuss_num).replace("%s", allBean.getDiscuss_num()));
					}else{
						questionHolder.discussTxt.setText(R.string.question_tab_home_discuss);
					}
				} catch (Exception e) {
					e.printStackTrace();
					questionHolder.discussTxt.setText(R.string.question_tab_home_discuss);
				}
				
				questionHolder.discussTxt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The count is parsed again here; one that does not parse counts as none, as
						// on the label. With no discussions yet,
						// the user goes straight to writing one, unless the question is closed.
						// Otherwise the user goes to the question detail, which needs network.
						if (isZeroCount(allBean.getDiscuss_num())) {
							// A close_status of "1" blocks writing the first discussion and shows
							// a hint instead.
							if(allBean.getClose_status().equals("1")){
								ToastUtils.show(activity, ResourceUtils.getString(R.string.question_question_closed_hint));
								return;
							}
							
							Intent intent = new Intent(activity,
									QDiscussQuestionActivity.class);
							intent.putExtra("qusId", allBean.getQuestion_id());
							// Request code 701 routes the compose screen's result back to the
							// hosting activity's onActivityResult.
							ActivityUtils.startActivityForResult(activity,intent, 701);
						}else{
							if (!PhoneUtils.isNetworkOk(activity)) {
								ToastUtils.show(activity,
										ResourceUtils.getString(R.string.common_network_wrong));
								return;
							}
							
							// The detail request is sent with the question id. On success, the
							// result and raw JSON are handed to
							// BaseAdapterController.onSuccessQuestion to show it.
							BaseAdapterController.requestQuestionDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
								
								@Override
								public void onSuccess(Map<String, Object> result, String json) {
									BaseAdapterController.onSuccessQuestion(activity, result, json);
								}
							}), allBean.getQuestion_id());
						}
					}
				});
				
				questionHolder.moreImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The popup gets the bean's id, title, content and thumbnail URL.
						QQuestionPopup popup = new QQuestionPopup(activity,  allBean.getMy_id(), allBean.getTitle(),
								allBean.getContent(), allBean.getThumbnail_url());
						popup.showPopup(popup.getContentView());
					}
				});
				
				// Source rows are rebuilt each time. removeAllViews is needed because a recycled
				// row still holds the previous bean's source labels.
				if(ListUtils.isEmpty(allBean.getFrom_list())){
					questionHolder.soureLayout.setVisibility(View.GONE);
				}else{
					questionHolder.soureLayout.setVisibility(View.VISIBLE);
					questionHolder.soureItemLayout.removeAllViews();
					for(QHomeAllSourceBean bean : allBean.getFrom_list()){
						TextView textView = new TextView(activity);
						textView.setText(bean.getName());
						textView.setSingleLine();
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						textView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
						// The padding is in raw pixels, so the 40-pixel right gap between source
						// names varies with screen density.
						textView.setPadding(0, 0, 40, 0);
						questionHolder.soureItemLayout.addView(textView);
					}
				}
				
				// The shared topic view is placed only when it exists and is visible, the list
				// holds at least 5 items, and the row is at position 4, 38, 298 or 498. Any other
				// row in those conditions empties and hides its slot. With 4 items, every slot is
				// hidden.
				if(topicView != null && topicView.getVisibility() == View.VISIBLE){
					if(allBeanList.size() >= 5){
						if(position == 4 || position == 38 || position == 298 || position == 498){
							questionHolder.topicViewLayout.setVisibility(View.VISIBLE);
							questionHolder.topicViewLayout.removeAllViews();
							// Detaching is required: adding a view that still has a parent throws
							// IllegalStateException, and the view may still sit in a row shown
							// earlier.
							if(topicView.getParent() != null){
								((ViewGroup)topicView.getParent()).removeView(topicView);
							}
							questionHolder.topicViewLayout.addView(topicView);
						}else {
							questionHolder.topicViewLayout.removeAllViews();
							questionHolder.topicViewLayout.setVisibility(View.GONE);
						}
					}else{
						questionHolder.topicViewLayout.removeAllViews();
						questionHolder.topicViewLayout.setVisibility(View.GONE);
					}
				}
				
				// The spacer's params are cast to LinearLayout.LayoutParams, so the spacer's
				// parent in the layout must be a LinearLayout. Both branches write a height so
				// that recycled rows do not keep the wrong one. For example, in a 10-item list
				// only position 9 gets lastLineHeight.
				LinearLayout.LayoutParams layoutParams = (LayoutParams) questionHolder.lastLineView.getLayoutParams();
				if(position == allBeanList.size() - 1){
					layoutParams.height = lastLineHeight;
					questionHolder.lastLineView.setLayoutParams(layoutParams);
				}else{
					layoutParams.height = normalLineHeight;
					questionHolder.lastLineView.setLayoutParams(layoutParams);
				}
				
				view = convertView;
				break;
			case DISCUSS_TYPE:
				DiscussHolder discussHolder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.question_discuss_list_item, null);
					discussHolder = new DiscussHolder();
					discussHolder.titleLabLayout = convertView.findViewById(R.id.titleLabLayout);
					// In the discussion layout, the spacer has the id lineView but fills the same
					// lastLineView slot as in question rows.
					discussHolder.lastLineView = convertView.findViewById(R.id.lineView);
					discussHolder.creatorImg = (ImageView)convertView.findViewById(R.id.creatorImg);
					discussHolder.creatorTxt = (TextView)convertView.findViewById(R.id.creatorTxt);
					discussHolder.creatorIDTxt = (ImageView)convertView.findViewById(R.id.creatorIDTxt);
					discussHolder.timeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
					discussHolder.contentTxt = (TextView)convertView.findViewById(R.id.contentTxt);
					discussHolder.zanTxt = (TextView)convertView.findViewById(R.id.zanTxt);
					discussHolder.questImg = (ImageView)convertView.findViewById(R.id.questImg);
					discussHolder.replayTxt = (TextView)convertView.findViewById(R.id.replayTxt);
					discussHolder.moreImg = (ImageView)convertView.findViewById(R.id.moreImg);
					discussHolder.soureTxt = (TextView)convertView.findViewById(R.id.soureTxt);
					discussHolder.topicViewLayout = (LinearLayout)convertView.findViewById(R.id.topicViewLayout);
					discussHolder.contentLayout = convertView.findViewById(R.id.contentLayout);
					convertView.setTag(discussHolder);
				}else{
					discussHolder = (DiscussHolder)convertView.getTag();
				}
				
				if(position == 0 && tag == HOME_TAG){
					discussHolder.titleLabLayout.setVisibility(View.VISIBLE);
				}else{
					discussHolder.titleLabLayout.setVisibility(View.GONE);
				}
				
				ZXYApplication.imageLoader.displayImage(allBean.getHead_photo(), discussHolder.creatorImg, ImageLoaderHelper.configDisplay(
						R.drawable.default_user, R.drawable.default_user, R.drawable.default_user, (int)ResourceUtils.getDimens(R.dimen.space_size_20)));
				// The caption depends only on the trends type: "6" and "9" each have their own
				// string, and "3" and any other value use creator_name3.
				if(allBean.getTrends_type().equals(DIS_JING)){
					discussHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name9).replace("%s", allBean.getCreate_name()));
				}else if(allBean.getTrends_type().equals(DIS_DING)){
					discussHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name10).replace("%s", allBean.getCreate_name()));
				}else{
					discussHolder.creatorTxt.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name3).replace("%s", allBean.getCreate_name()));
				}
				
				// The badge appears only for trends type "6".
				if(allBean.getTrends_type().equals(DIS_JING)){
					discussHolder.creatorIDTxt.setVisibility(View.VISIBLE);
				}else{
					discussHolder.creatorIDTxt.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(allBean.getThumbnail_url())){
					discussHolder.questImg.setVisibility(View.VISIBLE);
					ZXYApplication.imageLoader.displayImage(allBean.getThumbnail_url(), discussHolder.questImg, ImageLoaderHelper.configDisplay(
    						R.drawable.default_ask, R.drawable.default_ask, R.drawable.default_ask));
				}else{
					discussHolder.questImg.setVisibility(View.GONE);
				}
				discussHolder.timeTxt.setText(TimeUtils.getSystemTimeFormatForQuestion(allBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
				discussHolder.contentTxt.setText(allBean.getContent());
				// The text is capped at four lines, so a long discussion shows only its start in
				// the list.
				discussHolder.contentTxt.setMaxLines(4);
				
				if(StringUtils.isEmpty(allBean.getThumbnail_url()) && StringUtils.isEmpty(allBean.getContent())){
					discussHolder.contentLayout.setVisibility(View.GONE);
				}else{
					discussHolder.contentLayout.setVisibility(View.VISIBLE);
				}
				
				// The praise label shows the raw praise_num string in both states. zanHandler
				// rewrites this same label after a toggle.
				if(allBean.getCheck_praise().equals("1")){
					discussHolder.zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", allBean.getPraise_num()));
				}else{
					discussHolder.zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", allBean.getPraise_num()));
				}
				final DiscussHolder futureDiscussHolder = discussHolder;
				discussHolder.zanTxt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Like the follow click, this overwrites the shared zanType, zanTextView
						// and currentBean before sending. The reply goes to zanHandler.
						zanType = allBean.getCheck_praise().equals("1") ? "Y":"N";
						zanTextView = futureDiscussHolder.zanTxt;
						currentBean = allBean;
						RequestTask.task(RequestTask.getUrl("question/operatePraise"),
								QuestionRequestParams.getOperatePraise("1", allBean.getMy_id(), zanType),
								zanHandler);
					}
				});
				
				try {
					// The reply count parses the same way as the discuss count: "0" or a value
					// that does not parse shows the plain reply label.
					if(Integer.parseInt(allBean.getReply_num()) > 0){
						discussHolder.replayTxt.setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", allBean.getReply_num()));
					}else{
						discussHolder.replayTxt.setText(R.string.question_tab_home_replay);
					}
				} catch (Exception e) {
					e.printStackTrace();
					discussHolder.replayTxt.setText(R.string.question_tab_home_replay);
				}
				
				discussHolder.replayTxt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With no replies, the reply composer opens, unless the question is
						// closed. Otherwise the discussion detail is loaded, which needs network.
						if (isZeroCount(allBean.getReply_num())) {
							if(allBean.getClose_status().equals("1")){
								ToastUtils.show(activity, ResourceUtils.getString(R.string.question_question_closed_hint));
								return;
							}
							
							Intent intent = new Intent(activity,
									QReplayDiscussActivity.class);
							intent.putExtra("questionId", allBean.getQuestion_id());
							intent.putExtra("discussId", allBean.getDiscuss_id());
							intent.putExtra("toUserId", allBean.getCreate_userid());
							intent.putExtra("replayName", allBean.getCreate_name());
							// The composer receives the question id, discussion id, the creator's
							// user id as the reply target, and the creator's name. Request code
							// 702 marks its result for the activity.
							ActivityUtils.startActivityForResult(activity,intent, 702);
						}else{
							if (!PhoneUtils.isNetworkOk(activity)) {
								ToastUtils.show(activity,
										ResourceUtils.getString(R.string.common_network_wrong));
								return;
							}
							
							// The discussion detail is requested with the bean's my_id. On
							// success, the bean's title is also passed so the detail can show
							// which question it belongs to.
							BaseAdapterController.requestDiscussDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
								
								@Override
								public void onSuccess(Map<String, Object> result, String json) {
									BaseAdapterController.onSuccessDiscuss(activity, result, json, allBean.getTitle());
								}
							}), allBean.getMy_id());
						}
					}
				});
				
				discussHolder.moreImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						QShowQDiscussAdminPop.allListNormalDiscuss(activity,allBean);
					}
				});
				
				// The source line is the prefix string followed by the bean title, joined directly
				// with no separator.
				discussHolder.soureTxt.setText(activity.getString(R.string.question_from_question_lab) + allBean.getTitle());
				
				if(topicView != null && topicView.getVisibility() == View.VISIBLE){
					if(allBeanList.size() >= 5){
						if(position == 4 || position == 38 || position == 298 || position == 498){
							discussHolder.topicViewLayout.setVisibility(View.VISIBLE);
							discussHolder.topicViewLayout.removeAllViews();
							if(topicView.getParent() != null){
								((ViewGroup)topicView.getParent()).removeView(topicView);
							}
							discussHolder.topicViewLayout.addView(topicView);
						}else {
							discussHolder.topicViewLayout.removeAllViews();
							discussHolder.topicViewLayout.setVisibility(View.GONE);
						}
					}else{
						discussHolder.topicViewLayout.removeAllViews();
						discussHolder.topicViewLayout.setVisibility(View.GONE);
					}
				}
				
				// The same last-row spacer rule applies here as in the question branch.
				LinearLayout.LayoutParams layoutParams1 = (LayoutParams) discussHolder.lastLineView.getLayoutParams();
				if(position == allBeanList.size() - 1){
					layoutParams1.height = lastLineHeight;
					discussHolder.lastLineView.setLayoutParams(layoutParams1);
				}else{
					layoutParams1.height = normalLineHeight;
					discussHolder.lastLineView.setLayoutParams(layoutParams1);
				}
				view = convertView;
				break;
			// getItemViewType returns only the two handled types, so this branch hands back
			// convertView unchanged.
			default:
				view = convertView;
				break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// The row kinds are question and discussion, matching the two values getItemViewType
		// returns.
		return 2;
	}

	/**
	 * The count counts as zero on "0" and on any string Integer.parseInt rejects, including null,
	 * so "0", "abc" and null give true. "3" and "-1" give false.
	 */
	private static boolean isZeroCount(String num) {
		try {
			return Integer.parseInt(num) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Trends types "3", "6" and "9" are discussion rows. Every other value, including "1",
		// "2", "4", "5", "7" and "8", is a question row.
		QHomeAllBean allBean = (QHomeAllBean)allBeanList.get(position);
		if(allBean.getTrends_type().equals(DIS_NORMAL) || allBean.getTrends_type().equals(DIS_JING) 
				|| allBean.getTrends_type().equals(DIS_DING)){
			return DISCUSS_TYPE;
		}
		return QUESTION_TYPE;
	}
	
	/**
	 * These fields carry state from a follow or praise click to the matching handler. currentBean
	 * is shared by both handlers.
	 */
	private TextView attentionTextView;
	private QHomeAllBean currentBean;
	private String attentType;
	/**
	 * The Handler is built without an explicit Looper, so it binds to the thread that constructs
	 * the adapter. Its callback then runs on that thread, which lets it touch the stored TextView.
	 * Returning true marks every message as handled.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// What values 8 and 4 only show the generic error toast. Value 7 expects a
				// BaseJson in obj and shows its message.
				case 8:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 3:
					try {
						String resultJson = (String)msg.obj;
						// Only a "code" of "success" in the reply JSON counts as done. In that
						// case, the bean and label flip according to the direction stored at click
						// time.
						if("success".equals(JsonUtils.getKeyResult(resultJson,"code"))){
							// "N" means the click asked to follow, so the bean becomes "1" and the
							// label switches to cancel with no icon. "Y" reverses this and
							// restores the follow icon.
							if(attentType.equals("N")){
								currentBean.setCheck_follow("1");
								attentionTextView.setCompoundDrawables(null, null, null, null);
								attentionTextView.setText(R.string.question_tab_home_attent_cancle);
							}else{
								currentBean.setCheck_follow("0");
								attentionTextView.setCompoundDrawables(attentionDrawable, null, null, null);
								attentionTextView.setText(R.string.question_tab_home_attent_add);
							}
						}else{
							// On a non-success reply, the server's "msg" text is shown if present.
							// An empty message falls back to the generic error string.
							String msgStr = JsonUtils.getKeyResult(resultJson,"msg");
							if(StringUtils.isEmpty(msgStr)){
								ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
							}else{
								ToastUtils.show(activity,msgStr);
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
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				default:
					break;
			}
			return true;
		}
	});
	
	private TextView zanTextView;
	private String zanType;
	
	/**
	 * This handler mirrors attentionHandler for praise. It also adjusts the stored praise count so
	 * the label changes without reloading the list.
	 */
	private Handler zanHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 8:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 3:
					try {
						String resultJson = (String)msg.obj;
						if("success".equals(JsonUtils.getKeyResult(resultJson,"code"))){
							if(zanType.equals("N")){
								currentBean.setCheck_praise("1");
								// Praising adds one to the stored count, so "12" becomes "13". A
								// count that does not parse throws into the catch below, which
								// shows the generic error.
								currentBean.setPraise_num((Integer.parseInt(currentBean.getPraise_num()) + 1)+"");
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_num()));
							}else{
								currentBean.setCheck_praise("0");
								int zanNum = Integer.parseInt(currentBean.getPraise_num()) - 1;
								// Unpraising subtracts one and clamps at zero: "1" becomes "0",
								// and "0" stays "0" instead of "-1".
								zanNum = zanNum <= 0 ? 0 : zanNum;
								currentBean.setPraise_num(zanNum+"");
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_num()));
							}
						}else{
							String msgStr = JsonUtils.getKeyResult(resultJson,"msg");
							if(StringUtils.isEmpty(msgStr)){
								ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
							}else{
								ToastUtils.show(activity,msgStr);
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
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				default:
					break;
			}
			return true;
		}
	});
	
	/**
	 * The holder caches the child views of a question row so that recycling skips findViewById. It
	 * is stored in the row's tag.
	 */
	class QuestionHolder{
		public View lastLineView;
		public View titleLabLayout;
		public ImageView creatorImg;
		public TextView creatorTxt;
		public ImageView creatorIDTxt;
		public ImageView creatorIDTxt2;
		public TextView timeTxt;
		public TextView titleTxt;
		public ImageView questImg;
		public TextView contentTxt;
		public TextView attentionTxt;
		public TextView discussTxt;
		public ImageView moreImg;
		public LinearLayout soureLayout;
		public LinearLayout soureItemLayout;
		public LinearLayout topicViewLayout;
		public View contentLayout;
	}
	
	/**
	 * The holder caches the child views of a discussion row. It is kept separate from
	 * QuestionHolder because getView casts the tag to the holder type of the row's own kind.
	 */
	class DiscussHolder{
		public View lastLineView;
		public View titleLabLayout;
		public ImageView creatorImg;
		public TextView creatorTxt;
		public ImageView creatorIDTxt;
		public TextView timeTxt;
		public TextView contentTxt;
		public TextView zanTxt;
		public ImageView questImg;
		public TextView replayTxt;
		public ImageView moreImg;
		public TextView soureTxt;
		public LinearLayout topicViewLayout;
		public View contentLayout;
	}
	
	/** 精华问题 **/
	public static final String QUE_JING = "4";
	/** 正常问题 **/
	public static final String QUE_NORMAL = "1";
	/** 置顶问题 **/
	public static final String QUE_DING = "7";
	
	/** 精华分享 **/
	public static final String SHA_JING = "5";
	/** 正常分享 **/
	public static final String SHA_NORMAL = "2";
	/** 置顶分享 **/
	public static final String SHA_DING = "8";
	
	/** 精华讨论 **/
	public static final String DIS_JING = "6";
	/** 正常讨论 **/
	public static final String DIS_NORMAL = "3";
	/** 置顶讨论 **/
	public static final String DIS_DING = "9";
}
