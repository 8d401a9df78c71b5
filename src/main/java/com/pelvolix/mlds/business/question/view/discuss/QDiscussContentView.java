/*
 * Builds the top half of the discussion detail screen from the static bean held by
 * QDiscussDetailActivity: the author's avatar, name and time, the follow button, the review-state
 * marks, the HTML body, the photo grid and the link to the parent question. Everything is drawn
 * once from the constructor through initView and then initEvent. Later changes arrive in two ways:
 * controllAttention restyles the follow button and flags the detail screens for refetching, and
 * refreshView redraws the body after the activity replaces the bean. When the parent-question
 * request succeeds, onSuccess stores the parsed question in QQuestionDetailActivity before opening
 * it.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.QDetailPicAdapter;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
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
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the load callback so that the question-detail request started from the title link
 * reports back here.
 */
public class QDiscussContentView extends RelativeLayout implements LoadRequesHandlerCallBack {

	private ImageView creatorImg;//发布人头像
	private TextView creatorTxt;//发布人
	private TextView timeTxt;//时间
	private TextView attentionTxt;//关注
	private CollapImageTextView contentTxt;//内容
	private GridView picGridView;//图片列表
	/**
	 * Row holding the parent-question title link; it is hidden when the bean has no title.
	 */
	private View annexLayout;
	private TextView annexTxt;
	/**
	 * Mark shown only when the discussion's essence status is "1".
	 */
	private View creatorIDTxt;
	/**
	 * Shown while the audit status is "0".
	 */
	private View checkImg;
	/**
	 * Shown when the audit status is "2".
	 */
	private View rejectImg;
	
	private QDetailPicAdapter picAdapter;
	
	private QDiscussDetailController controller;
	
	private QDiscussDetailActivity activity;
	
	private BaseLoadRequestHandler requestHandle;
	
	public QDiscussContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The cast requires this view to be inflated inside QDiscussDetailActivity; any other host
		// throws ClassCastException. QDiscussDetailActivity.detailBean must also be set before
		// inflation, because initEvent reads it straight away.
		activity = (QDiscussDetailActivity) context;
		
		LayoutInflater
	      .from(context)
	       .inflate(R.layout.question_activity_detail_discuss_content_layout, 
	    		   this, 
	    				   true);
		
		// initView must run before initEvent, which writes into the views it looks up.
		initView();
		
		initEvent();
	}

	private void initView() {
		creatorImg = (ImageView) findViewById(R.id.creatorImg);
		creatorTxt = (TextView) findViewById(R.id.creatorTxt);
		
		timeTxt = (TextView) findViewById(R.id.timeTxt);
		
		attentionTxt = (TextView) findViewById(R.id.attentionTxt);
		
		contentTxt = (CollapImageTextView) findViewById(R.id.contentTxt);
		
		annexLayout = findViewById(R.id.annexLayout);
		annexTxt = (TextView) findViewById(R.id.annexTxt);
	
		creatorIDTxt =  findViewById(R.id.creatorIDTxt);
		checkImg = findViewById(R.id.checkImg);
		rejectImg = findViewById(R.id.rejectImg);
		
		picGridView = (GridView) findViewById(R.id.picGridView);
	}
	
	private void initEvent() {
		
		controller = new QDiscussDetailController(activity);
		
		// This view is the callback, so results of requests sent through this handler reach
		// onSuccess below.
		requestHandle = new BaseLoadRequestHandler(activity, this);
		/**
		 * 头像，姓名，日期，标题，内容，图片列表，关注
		 */
		ZXYApplication.imageLoader.displayImage(QDiscussDetailActivity.detailBean.getHead_photo(), creatorImg, ImageLoaderHelper.configDisplay(
				 R.drawable.default_user, 
				 R.drawable.default_user, 
				 R.drawable.default_user, 
				 (int)ResourceUtils.getDimens(R.dimen.space_size_20)));
		
		creatorTxt.setText(QDiscussDetailActivity.detailBean.getCreate_name());
		
		timeTxt.setText(ResourceUtils.getString(R.string.question_detail_discuss_time).replace(
				"%s", TimeUtils.getSystemTimeFormatForQuestion(QDiscussDetailActivity.detailBean.getCreate_time(),"yyyy-MM-dd HH:mm")));
		 
		//关注
		if (QDiscussDetailActivity.detailBean.getCheck_praise().equals("1")) {
			attentionTxt.setText(R.string.question_home_discuss_item_collect_cancle);
			
			attentionTxt.setBackgroundDrawable(
					ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
			
			attentionTxt.setTextColor(
						ResourceUtils.getColor(R.color.third_title_color));
			
			attentionTxt.setCompoundDrawables(null, null, null, null);
		
		} else {
			attentionTxt.setText(R.string.question_home_discuss_item_collect_add);
		
			// Looks the background up by name in the skin resources; any exception, including a
			// missing skin, falls back to the drawable bundled with the app.
			try {
				//换肤
				attentionTxt.setBackgroundDrawable(
						ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(
						"question_cancle_shape_select_tag_btn")));
			
			} catch (Exception e) {
				//没有换肤时
				attentionTxt.setBackgroundDrawable(
						ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
			
			}
			
			attentionTxt.setTextColor(ResourceUtils.getColor(
					com.gensee.rtmpresourcelib.R.color.white));
			
			Drawable star = ResourceUtils.getDrawable(R.drawable.new_icon_btn_heart);
			
			// setCompoundDrawables does not size the drawable itself, so without these bounds the
			// icon would have empty bounds and not appear.
			star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
			
			attentionTxt.setCompoundDrawables(star, null, null, null);
		}
		
		attentionTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The flag sent is the follow state before the click: "Y" when already following
				// ("1"), "N" otherwise. controllAttention reads this same Y/N form.
				String praise = QDiscussDetailActivity.detailBean.getCheck_praise().equals("1") ? "Y" : "N";
				
				controller.requestZanDis(praise);
			}
		});
		
		//待审核与正常标签需要互斥
		if (QDiscussDetailActivity.detailBean.getAudit_status().equals("0")) {
			checkImg.setVisibility(View.VISIBLE);
			
			attentionTxt.setVisibility(View.GONE);
		
		} else {
			checkImg.setVisibility(View.GONE);
			
			attentionTxt.setVisibility(View.VISIBLE);
		}
		
		if (QDiscussDetailActivity.detailBean.getAudit_status().equals("2")) {
			rejectImg.setVisibility(View.VISIBLE);
			
			attentionTxt.setVisibility(View.GONE);
		
		} else {
			rejectImg.setVisibility(View.GONE);
		
			if (!QDiscussDetailActivity.detailBean.getAudit_status().equals("0")) {
				attentionTxt.setVisibility(View.VISIBLE);
			}
		}
		
		//加精
		if(QDiscussDetailActivity.detailBean.getEssence_status().equals("1")) {
			
			creatorIDTxt.setVisibility(View.VISIBLE);
			
			contentTxt.setSourceDesc(Html.fromHtml(
					"     "+ QDiscussDetailActivity.detailBean.getContent()), TextView.BufferType.NORMAL);
			
		} else {
			
			creatorIDTxt.setVisibility(View.GONE);
			
			contentTxt.setSourceDesc(Html.fromHtml(
					QDiscussDetailActivity.detailBean.getContent()), TextView.BufferType.NORMAL);
		}
		
		if(ListUtils.isEmpty(QDiscussDetailActivity.detailBean.getPhoto_list())) {
			picGridView.setVisibility(GONE);
		
		} else {
			picGridView.setVisibility(VISIBLE);
		
			// Column count comes from the photo count: one or two photos use 2 columns, three or
			// more use 3. For example, 4 photos give 3 columns over two rows.
			int gridViewColumNum = QDiscussDetailActivity.detailBean.getPhoto_list().size();
		
			if (gridViewColumNum== 1 || gridViewColumNum== 2) {
		
				picGridView.setNumColumns(2);
		
			} else {
		
				picGridView.setNumColumns(3);
			}
			
			picAdapter = new QDetailPicAdapter(activity, QDiscussDetailActivity.detailBean.getPhoto_list());
			picGridView.setAdapter(picAdapter);
			
			picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> v, View view, int position, long id) {
					
					 // The viewer gets the tapped position under "index" and the whole photo list
					 // under "serializeEntity", so it can open on the tapped photo and page
					 // through the rest.
					 Map<String, Object> values = new HashMap<String, Object>();
			         values.put("index", position);
			         values.put("serializeEntity", QDiscussDetailActivity.detailBean.getPhoto_list());
			         ActivityUtils.startActivity(activity, PhotoViewByViewPagerActivity.class, values);
				}
			});
		}
		
		if (StringUtils.isEmpty(QDiscussDetailActivity.detailBean.getTitle())) {
			
			annexLayout.setVisibility(GONE);
		
		} else {
			
			annexLayout.setVisibility(VISIBLE);
			
			annexTxt.setText(QDiscussDetailActivity.detailBean.getTitle());
			
			annexTxt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a network the user gets a toast and no request is sent.
					if(!PhoneUtils.isNetworkOk(activity)){
	 					ToastUtils.show(activity,
	 							ResourceUtils.getString(R.string.common_network_wrong));
	 					return;
	 				} 	

					// The reply goes to onSuccess through requestHandle, keyed by the bean's
					// question id.
					controller.requestQuestionDetail(requestHandle, QDiscussDetailActivity.detailBean.getQuestion_id());
				}
			});
		}
	}
	
	/**
	 * Flips the follow state after a follow or unfollow request. "N" means the user was not
	 * following before, so the bean becomes "1" and the button shows cancel. Any other value sets
	 * "0" and restores the add style with its heart icon. Both branches set the static refresh
	 * flag on four detail activities, then call inTimeRefresh. Because that flag has just been
	 * set, the call refetches at once when the network is up.
	 */
	public void controllAttention(String praise) {
		if (praise.equals("N")) {
			QDiscussDetailActivity.detailBean.setCheck_praise("1");
			attentionTxt.setText(R.string.question_home_discuss_item_collect_cancle);
			
			attentionTxt.setBackgroundDrawable(
					ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
			
			attentionTxt.setTextColor(
						ResourceUtils.getColor(R.color.third_title_color));
			
			attentionTxt.setCompoundDrawables(null, null, null, null);
			
			QDiscussDetailActivity.inTimeRefreshTAG = true;
					
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			
			QExpertDetailActivity.inTimeRefreshTAG = true;
			
			QTopicDetailActivity.inTimeRefreshTAG = true;
			
			activity.inTimeRefresh();
		
		} else {
			QDiscussDetailActivity.detailBean.setCheck_praise("0");
			attentionTxt.setText(R.string.question_home_discuss_item_collect_add);
		
			try {
				//换肤
				attentionTxt.setBackgroundDrawable(
						ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(
						"question_cancle_shape_select_tag_btn")));
			
			} catch (Exception e) {
				//没有换肤时
				attentionTxt.setBackgroundDrawable(
						ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
			
			}
			
			attentionTxt.setTextColor(ResourceUtils.getColor(
					com.gensee.rtmpresourcelib.R.color.white));
			
			Drawable star = ResourceUtils.getDrawable(R.drawable.new_icon_btn_heart);
			
			star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
			
			attentionTxt.setCompoundDrawables(star, null, null, null);
			
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			
			QExpertDetailActivity.inTimeRefreshTAG = true;
			
			QTopicDetailActivity.inTimeRefreshTAG = true;
			
			activity.inTimeRefresh();
		}
	}
	

	@Override
	public void onSuccess(Map<String, Object> bindValues, String jsonData) {
		// The parsed question must be stored in the static field before the activity starts,
		// because the new screen reads it from there.
		QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(jsonData);
		
		ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
	}

	/**
	 * 刷新界面
	 */
	public void refreshView() {
		
		//加精
		if(QDiscussDetailActivity.detailBean.getEssence_status().equals("1")) {
			
			creatorIDTxt.setVisibility(View.VISIBLE);
			
			contentTxt.setSourceDesc(Html.fromHtml(
					"     "+ QDiscussDetailActivity.detailBean.getContent()), TextView.BufferType.NORMAL);
			
		} else {
			
			creatorIDTxt.setVisibility(View.GONE);
			
			contentTxt.setSourceDesc(Html.fromHtml(
					QDiscussDetailActivity.detailBean.getContent()), TextView.BufferType.NORMAL);
		}
	}
	
}
