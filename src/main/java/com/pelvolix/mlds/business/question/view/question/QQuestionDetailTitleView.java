/*
 * Builds the title bar of the question detail screen: it inflates its layout into itself, wires
 * the back button to finish the hosting activity, and wires the more button to open one of three
 * popups. Which popup appears is decided from the static question bean of QQuestionDetailActivity,
 * read at click time, so it reflects changes made after the view was built. The topic popup's
 * callbacks write changed statuses back into that same bean, raise the static inTimeRefreshTAG
 * flags of related screens and ask the activity to refresh.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreAskActivity;
import com.pelvolix.mlds.business.question.view.operate.QQuestionDelPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

/**
 * 问题详情
 *
 */
public class QQuestionDetailTitleView extends RelativeLayout{
	
	private QQuestionDetailActivity activity;
    private boolean isCheckOrReject;

	/**
	 * The context must be a QQuestionDetailActivity because it is cast to one, so hosting this
	 * view anywhere else fails with a ClassCastException at inflation.
	 */
	public QQuestionDetailTitleView(Context context, AttributeSet set) {
		super(context, set);
		activity  = (QQuestionDetailActivity) context;
		LayoutInflater.from(context).inflate(R.layout.question_detail_question_activity_title, this, true);
		initEvent();
	}
	
	private void initEvent() {
		
		isCheckOrReject = activity.getIntent().getBooleanExtra("isCheckOrReject", false);
		
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(activity);
			}
		};
		findViewById(R.id.common_activity_backImage).setOnClickListener(listener);
		
		
		
		OnClickListener listener2 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Audit status 0 or 2 cuts the menu short: only the delete popup is offered, and a
				// successful delete returns RESULT_OK to the caller before closing the screen.
				if(activity.detailBean.getAudit_status().equals("0") || activity.detailBean.getAudit_status().equals("2")) {
					QQuestionDelPopup popup = new QQuestionDelPopup(activity, activity.detailBean.getMy_id(), "1", new QQuestionDelPopup.CollectInteface() {
						@Override
						public void successDel() {
							activity.setResult(Activity.RESULT_OK);
							ActivityUtils.finishActivity(activity);
						}
					});
					popup.showPopup(popup.getContentView());
					
					return;
				}
				
				// Otherwise check_create decides whether the topic popup offers the follow-up
				// option and check_myself decides its admin mode; when neither is 1,
				// QQuestionPopup is shown instead, given the id, title, content and first photo
				// thumbnail.
				if(activity.detailBean.getCheck_create().equals("1")) {
					if(activity.detailBean.getCheck_myself().equals("1")){
						showQQuestionTopicPopup(true,true);
					}else{
						showQQuestionTopicPopup(false,true);
					}
				}else{
					if(activity.detailBean.getCheck_myself().equals("1")){
						showQQuestionTopicPopup(true,false);
					}else{
						QQuestionPopup popup = new QQuestionPopup(activity, activity.detailBean.getMy_id(),
								activity.detailBean.getTitle(), activity.detailBean.getContent(), 
								ListUtils.isEmpty(activity.detailBean.getPhoto_list()) ? "" : ((ImageBean) activity.detailBean.getPhoto_list().get(0)).getThumbnail_url());
						popup.showPopup(popup.getContentView());
					}
				}
			}
		};
		findViewById(R.id.detailMoreView).setOnClickListener(listener2);
		
		
		((TextView)findViewById(R.id.common_activity_title_textview)).setText(R.string.question_detail_question_title);
	}
	
	/**
	 * isMine becomes the popup's admin flag and isAdd the requested follow-up option, which is
	 * forced off when close_status or added_audit_status is 1.
	 */
	private void showQQuestionTopicPopup(boolean isMine,boolean isAdd){
		QPopupBean bean = new QPopupBean();
		bean.setBussionId(activity.detailBean.getMy_id());
		bean.setBussionType_jing("1");
		bean.setBussionType_ding("1");
		bean.setBussionType_del("1");
		bean.setBussionType_report("1");
		
		bean.setAdmin(isMine);//设置是不是管理员
		if(activity.detailBean.getClose_status().equals("1") || activity.detailBean.getAdded_audit_status().equals("1")) {
			bean.setShowAdd(false);
		}else{
			bean.setShowAdd(isAdd);//设置是否显示追问
		}
		bean.setYnType_jing(activity.detailBean.getEssence_status().equals("1") ? "Y" : "N");//设置精华状态
		bean.setYnType_ding(activity.detailBean.getTop_status().equals("1") ? "Y" : "N");//设置置顶状态
		bean.setCheck_closed(activity.detailBean.getClose_status());//设置是否关闭状态
		bean.setOnlyShowClosed(false);//设置是否仅仅显示已结束而不能点击
		bean.setShareTitle(activity.detailBean.getTitle());//设置分享标题
		bean.setShareContent(activity.detailBean.getContent());//设置分享内容
		// discuss_num must hold a decimal integer; any count above zero, such as 3, marks the
		// question as not deletable, while 0 leaves the popup's default.
		if(Integer.parseInt(activity.detailBean.getDiscuss_num()) > 0){//如果有讨论是不能删除问题的
			bean.setCannotDel(true);
		}
		// An empty photo list gives an empty image string; otherwise the first ImageBean's
		// thumbnail is used.
		bean.setShareImage(ListUtils.isEmpty(activity.detailBean.getPhoto_list()) ? "" : ((ImageBean) activity.detailBean.getPhoto_list().get(0)).getThumbnail_url());
		
		
		bean.setCollectInteface(new QQuestionTopicPopup.CollectInteface() {
			@Override
			public void successJing(String yn_status) {
				// The bean stores the opposite of the reported Y/N value as 0/1, so Y becomes 0
				// and anything else becomes 1; the related detail screens are then flagged and
				// this screen refreshes at once.
				if(yn_status.equals("Y")){
					activity.detailBean.setEssence_status("0");
				}else{
					activity.detailBean.setEssence_status("1");
				}
				
				QQuestionDetailActivity.inTimeRefreshTAG = true;
				
				QExpertDetailActivity.inTimeRefreshTAG = true;
				QTopicDetailActivity.inTimeRefreshTAG = true;
				QDiscussDetailActivity.inTimeRefreshTAG = true;
				activity.inTimeRefresh();
			}
			@Override
			public void successDing(String yn_status) {
				if(yn_status.equals("Y")){
					activity.detailBean.setTop_status("0");
				}else{
					activity.detailBean.setTop_status("1");
				}
				QQuestionDetailActivity.inTimeRefreshTAG = true;
				
				QExpertDetailActivity.inTimeRefreshTAG = true;
				QTopicDetailActivity.inTimeRefreshTAG = true;
				QDiscussDetailActivity.inTimeRefreshTAG = true;
				activity.inTimeRefresh();
			}
			@Override
			public void successClose() {
				// Closing hides the add-discussion button of the first tab fragment, which must be
				// a QQuestionDisFragment; any failure while reaching it is only printed, so the
				// refresh below still runs.
				activity.detailBean.setClose_status("1");
				try {
					((QQuestionDisFragment)activity.getControllerView().getmRadioGroup().getFragments()[0]).getAddDiscussView().setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				QQuestionDetailActivity.inTimeRefreshTAG = true;
				activity.inTimeRefresh();
			}
			@Override
			public void successDel() {
				// After a delete the activity is finished and only the more-ask list is flagged
				// for refresh.
				ActivityUtils.finishActivity(activity);
				QMoreAskActivity.inTimeRefreshTAG = true;
			}
		});
		QQuestionTopicPopup popup = new QQuestionTopicPopup(activity, bean);
		popup.showPopup(popup.getContentView());
	}
	
}
