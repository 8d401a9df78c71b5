/*
 * Builds the action popups for a reply. The admin version offers delete and report and is backed
 * by QReplyTopicPopup, while the ordinary version only reports and is backed by QReplyPopup. Both
 * fill a QPopupBean with the reply id and report type "3". A successful delete removes the reply
 * from the caller's list, notifies its adapter and runs refreshUI. refreshUI raises the refresh
 * flags of four detail screens and refreshes the current one.
 */
package com.pelvolix.mlds.business.question.view.operate.show;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.operate.QReplyTopicPopup;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;

import java.util.List;

public class QShowQReplyAdminPop {
	/**
	 * 问题详情-回复列表界面功能弹出框，管理员版本
	 */
	public static void discussDetailAdminReply(final Context context,final QDiscussBean bean,final List<?> list,final BaseAdapter adapter){
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_report("3");
		// Delete uses the same type code "3" as report.
		popupBean.setBussionType_del("3");
		
		popupBean.setCollectInteface(new QReplyTopicPopup.CollectInteface() {
			@Override
			public void successDel() {
				// List.remove(Object) matches by equals; the adapter must be notified so the row
				// disappears.
				list.remove(bean);
				adapter.notifyDataSetChanged();
				refreshUI(context);
			}
		});
		QReplyTopicPopup qQuestionPopup=new QReplyTopicPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	
	/**
	 * 回复-详情界面功能弹出框
	 * @param context
	 */
	public static void normalReply(final Context context,final QDiscussBean bean){
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_report("3");
		
		// QReplyPopup needs an Activity as its context, since its constructor casts it.
		QReplyPopup qReplyPopup=new QReplyPopup(context,popupBean);
		qReplyPopup.showPopup(qReplyPopup.getContentView());
	}
	
	
	
	
	/**
	 * 刷新界面
	 * @param context
	 */
	public static void refreshUI(Context context){
		//QQuestionDetailActivity
		QQuestionDetailActivity.inTimeRefreshTAG=true;
		// All four flags are set regardless of context; only a matching activity gets
		// inTimeRefresh called immediately.
		if(context instanceof QQuestionDetailActivity){
			((QQuestionDetailActivity)context).inTimeRefresh();
		}
		//QDiscussDetailActivity
		QDiscussDetailActivity.inTimeRefreshTAG=true;
		if(context instanceof QDiscussDetailActivity){
			((QDiscussDetailActivity)context).inTimeRefresh();
		}
		//QExpertDetailActivity
		QExpertDetailActivity.inTimeRefreshTAG=true;
		if(context instanceof QExpertDetailActivity){
			((QExpertDetailActivity)context).inTimeRefresh();
		}
		//QTopicDetailActivity
		QTopicDetailActivity.inTimeRefreshTAG=true;
		if(context instanceof QTopicDetailActivity){
			((QTopicDetailActivity)context).inTimeRefresh();
		}
	}
}
