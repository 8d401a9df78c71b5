/*
 * Builds and shows the action popups for a discussion entry, picking the popup class and its
 * options by screen and by viewer role. Each method fills a QPopupBean with the item id, type
 * codes, the current essence, top and collect flags as Y/N, and the share text and image. It then
 * attaches a callback that writes a successful action back into the bean it read from.
 * Detail-screen methods read and write the static QDiscussDetailActivity.detailBean, while list
 * methods use the bean, list and adapter passed in. refreshUI raises the refresh flags of four
 * detail screens and refreshes the current one at once.
 */
package com.pelvolix.mlds.business.question.view.operate.show;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.operate.QDiscussMyselfPopup;
import com.pelvolix.mlds.business.question.view.operate.QDiscussPopup;
import com.pelvolix.mlds.business.question.view.operate.QDiscussTopicPopup;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * Static helpers only; each call creates a new popup and shows it through showPopup on its own
 * content view.
 */
public class QShowQDiscussAdminPop {
	/**
	 * 讨论-讨论详情界面功能弹出框，管理员版本
	 * @param context
	 */
	public static void discussDetailAdminDiscuss(final Context context){
		// Reads everything from the static QDiscussDetailActivity.detailBean, so that bean must be
		// loaded before this is called; a null bean or a null status string makes the calls below
		// throw NullPointerException.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(QDiscussDetailActivity.detailBean.getMy_id());
		popupBean.setBussionType_jing("3");
		popupBean.setBussionType_ding("2");
		popupBean.setBussionType_del("2");
		popupBean.setBussionType_report("2");
		popupBean.setQuestionId(QDiscussDetailActivity.detailBean.getQuestion_id());
		
		// Server status "1" becomes "Y" and any other value "N"; for example essence_status "0"
		// gives ynType_jing "N".
		popupBean.setYnType_jing(QDiscussDetailActivity.detailBean.getEssence_status().equals("1")?"Y":"N");
		popupBean.setYnType_ding(QDiscussDetailActivity.detailBean.getTop_status().equals("1")?"Y":"N");
		popupBean.setYnType_collect(QDiscussDetailActivity.detailBean.getCheck_collect().equals("1")?"Y":"N");
	
		popupBean.setShareTitle(QDiscussDetailActivity.detailBean.getTitle());
		popupBean.setShareContent(QDiscussDetailActivity.detailBean.getContent());
		// Uses the first photo's thumbnail as the share image, or an empty string when
		// ListUtils.isEmpty reports no photos.
		popupBean.setShareImage(ListUtils.isEmpty(QDiscussDetailActivity.detailBean.getPhoto_list())?"":((ImageBean)QDiscussDetailActivity.detailBean.getPhoto_list().get(0)).getThumbnail_url());
		
		popupBean.setCollectInteface(new QDiscussTopicPopup.CollectInteface() {
			
			@Override
			public void successJing(String JingStatus) {
				// A "Y" argument stores "0" and any other value stores "1", then refreshUI raises
				// the detail-screen flags and refreshes the current screen if it is one of the
				// four.
				if(JingStatus.equals("Y")){
					QDiscussDetailActivity.detailBean.setEssence_status("0");
				}else{
					QDiscussDetailActivity.detailBean.setEssence_status("1");
				}
				refreshUI(context);
			}
			
			@Override
			public void successDing(String DingStatus) {
				if(DingStatus.equals("Y")){
					QDiscussDetailActivity.detailBean.setTop_status("0");
				}else{
					QDiscussDetailActivity.detailBean.setTop_status("1");
				}
				refreshUI(context);
			}
			
			@Override
			public void successCollect(String CollectStatus) {
				if(CollectStatus.equals("Y")){
					QDiscussDetailActivity.detailBean.setCheck_collect("0");
				}else{
					QDiscussDetailActivity.detailBean.setCheck_collect("1");
				}
				refreshUI(context);
			}
			
			@Override
			public void successDel() {
				// Finishes the hosting activity, then still raises the refresh flags through
				// refreshUI.
				ActivityUtils.finishActivity(context);
				refreshUI(context);
			}
		});
		// The admin popup receives jing, ding, delete and report type codes plus the question id.
		QDiscussTopicPopup qQuestionPopup=new QDiscussTopicPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	
	/**
	 * 问题详情-讨论列表界面功能弹出框，管理员版本
	 */
	public static void questionDetailAdminDiscuss(final Context context,final QDiscussBean bean,final List<?> list,final BaseAdapter adapter){
		// Same options as the detail-screen admin popup, but read from the passed list item; the
		// share image is the item's own thumbnail instead of the first photo.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_jing("3");
		popupBean.setBussionType_ding("2");
		popupBean.setBussionType_del("2");
		popupBean.setBussionType_report("2");
		
		popupBean.setQuestionId(bean.getQuestion_id());
		popupBean.setYnType_jing(bean.getEssence_status().equals("1")?"Y":"N");
		popupBean.setYnType_ding(bean.getTop_status().equals("1")?"Y":"N");
		popupBean.setYnType_collect(bean.getCheck_collect().equals("1")?"Y":"N");
	
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareImage(bean.getThumbnail_url());
		
		
		popupBean.setCollectInteface(new QDiscussTopicPopup.CollectInteface() {
			
			@Override
			public void successJing(String JingStatus) {
				if(JingStatus.equals("Y")){
					bean.setEssence_status("0");
				}else{
					bean.setEssence_status("1");
				}
				refreshUI(context);
			}
			
			@Override
			public void successDing(String DingStatus) {
				if(DingStatus.equals("Y")){
					bean.setTop_status("0");
				}else{
					bean.setTop_status("1");
				}
				refreshUI(context);
			}
			
			@Override
			public void successCollect(String CollectStatus) {
				if(CollectStatus.equals("Y")){
					bean.setCheck_collect("0");
				}else{
					bean.setCheck_collect("1");
				}
				refreshUI(context);
			}
			
			@Override
			public void successDel() {
				// List.remove(Object) matches by equals; the adapter is notified so the row
				// disappears, then the detail screens are refreshed.
				list.remove(bean);
				adapter.notifyDataSetChanged();
				refreshUI(context);
			}
		});
		QDiscussTopicPopup qQuestionPopup=new QDiscussTopicPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	/**
	 * 我的-我的收藏界面功能弹出框
	 */
	public static void listNormalDiscuss(final Context context,final QDiscussBean bean){
		
		// Ordinary-user popup: only the id, collect state, report type and share data are set
		// here, and jing, ding and delete codes are left unset.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		
		popupBean.setYnType_collect(bean.getCheck_collect().equals("1")?"Y":"N");
		
		popupBean.setBussionType_report("2");
		
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareImage(bean.getThumbnail_url());
		
		
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			@Override
			public void successCollect(String CollectStatus) {
				// Maps the returned status directly: "N" stores "0" and anything else "1"; no
				// refresh is triggered.
				bean.setCheck_collect(CollectStatus.equals("N")?"0":"1");
			}
		});
		QDiscussPopup qQuestionPopup=new QDiscussPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	/**
	 * 我的-我的提问-讨论举报界面功能弹出框
	 */
	public static void listNormalDiscussOnReporty(final Context context,final QDiscussBean bean){
		
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		
		popupBean.setYnType_collect(bean.getCheck_collect().equals("1")?"Y":"N");
		
		// Unlike the other ordinary popups, the report type is "3" and setOnlyReporty(true) is
		// passed.
		popupBean.setBussionType_report("3");
		popupBean.setOnlyReporty(true);
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareImage(bean.getThumbnail_url());
		
		
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			@Override
			public void successCollect(String CollectStatus) {
				bean.setCheck_collect(CollectStatus.equals("N")?"0":"1");
			}
		});
		QDiscussPopup qQuestionPopup=new QDiscussPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	/**
	 * 讨论-讨论详情界面功能弹出框，普通人版本
	 * @param context
	 */
	public static void detailNormalDiscuss(final Context context){
		// Ordinary detail-screen version: it reads the static detailBean like the admin one and
		// adds the share-type label from R.string.share_ask.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(QDiscussDetailActivity.detailBean.getMy_id());
		popupBean.setYnType_collect(QDiscussDetailActivity.detailBean.getCheck_collect().equals("1")?"Y":"N");
		popupBean.setBussionType_report("2");
		
		popupBean.setShareTitle(QDiscussDetailActivity.detailBean.getTitle());
		popupBean.setShareContent(QDiscussDetailActivity.detailBean.getContent());
		popupBean.setShareImage(ListUtils.isEmpty(QDiscussDetailActivity.detailBean.getPhoto_list())?"":((ImageBean)QDiscussDetailActivity.detailBean.getPhoto_list().get(0)).getThumbnail_url());
		popupBean.setShareType(ResourceUtils.getString(R.string.share_ask));
		
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			
			@Override
			public void successCollect(String CollectStatus) {
				// Stored collect value: "N" gives "0" and anything else "1"; the detail screen is
				// not refreshed here.
				QDiscussDetailActivity.detailBean.setCheck_collect(CollectStatus.equals("N")?"0":"1");
		
			}
		});
		QDiscussPopup qDiscussPopup=new QDiscussPopup(context,popupBean);
		qDiscussPopup.showPopup(qDiscussPopup.getContentView());
	}
	
	
	/**
	 * 大家都在问列表中的数据，普通人版本的界面功能弹出框
	 */
	public static void allListNormalDiscuss(final Context context,final QHomeAllBean bean){
		// Same options as detailNormalDiscuss, but read from a QHomeAllBean list item.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		
		popupBean.setYnType_collect(bean.getCheck_collect().equals("1")?"Y":"N");
		
		popupBean.setBussionType_report("2");
		
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareType(ResourceUtils.getString(R.string.share_ask));
		popupBean.setShareImage(bean.getThumbnail_url());
		
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			
			@Override
			public void successCollect(String CollectStatus) {
				bean.setCheck_collect(CollectStatus.equals("Y")?"0":"1");
			}
		});
		QDiscussPopup qQuestionPopup=new QDiscussPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	
	
	
	/**
	 * 我的-我的收藏-讨论列表界面功能弹出框
	 */
	public static void collectMyNormalDiscuss(final Context context,final QDiscussBean bean,final List<?> list,final BaseAdapter adapter){
		
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		
		// The collect state is fixed at "Y" rather than read from the bean.
		popupBean.setYnType_collect("Y");
		
		popupBean.setBussionType_report("2");
		
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareType(ResourceUtils.getString(R.string.share_ask));
		popupBean.setShareImage(bean.getThumbnail_url());
		
		
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			@Override
			public void successCollect(String CollectStatus) {
				// The status argument is ignored: any successful collect action clears
				// check_collect, removes the item from the list and notifies the adapter.
				bean.setCheck_collect("0");
				list.remove(bean);
				adapter.notifyDataSetChanged();
			}
		});
		QDiscussPopup qQuestionPopup=new QDiscussPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	
	/**
	 * 讨论-讨论详情界面功能弹出框，用户自己的版本
	 * @param context
	 */
	public static void discussDetailMySelfDiscuss(final Context context){
		// Author version: it sets the delete and report type codes and the question id but no jing
		// or ding codes, and uses QDiscussMyselfPopup.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(QDiscussDetailActivity.detailBean.getMy_id());
		popupBean.setBussionType_del("2");
		popupBean.setBussionType_report("2");
		popupBean.setQuestionId(QDiscussDetailActivity.detailBean.getQuestion_id());
		popupBean.setYnType_collect(QDiscussDetailActivity.detailBean.getCheck_collect().equals("1")?"Y":"N");
		popupBean.setShareTitle(QDiscussDetailActivity.detailBean.getTitle());
		popupBean.setShareContent(QDiscussDetailActivity.detailBean.getContent());
		popupBean.setShareImage(ListUtils.isEmpty(QDiscussDetailActivity.detailBean.getPhoto_list())?"":((ImageBean)QDiscussDetailActivity.detailBean.getPhoto_list().get(0)).getThumbnail_url());
		popupBean.setShareType(ResourceUtils.getString(R.string.share_ask));
		popupBean.setCollectInteface(new com.pelvolix.mlds.business.question.view.operate.QDiscussMyselfPopup.CollectInteface() {
			
			@Override
			public void successCollect(String CollectStatus) {
				if(CollectStatus.equals("Y")){
					QDiscussDetailActivity.detailBean.setCheck_collect("0");
				}else{
					QDiscussDetailActivity.detailBean.setCheck_collect("1");
				}
				// Only raises the four refresh flags; unlike refreshUI it calls no inTimeRefresh,
				// so the open screen is not refreshed immediately.
				QDiscussDetailActivity.inTimeRefreshTAG=true;
				QQuestionDetailActivity.inTimeRefreshTAG=true;
				QExpertDetailActivity.inTimeRefreshTAG=true;
				QTopicDetailActivity.inTimeRefreshTAG=true;
			}
			
			@Override
			public void successDel() {
				// Finishes the hosting activity, then raises the same four flags.
				ActivityUtils.finishActivity(context);
				QDiscussDetailActivity.inTimeRefreshTAG=true;
				QQuestionDetailActivity.inTimeRefreshTAG=true;
				QExpertDetailActivity.inTimeRefreshTAG=true;
				QTopicDetailActivity.inTimeRefreshTAG=true;
			}
		});
		QDiscussMyselfPopup qDiscussMyselfPopup=new QDiscussMyselfPopup(context, popupBean);
		qDiscussMyselfPopup.showPopup(qDiscussMyselfPopup.getContentView());
	}
	
	/**
	 * 问题详情-讨论列表界面功能弹出框，用户自己的版本
	 */
	public static void discussListlMySelfDiscuss(final Context context,final QDiscussBean bean,final List<?> list,final BaseAdapter adapter){
		// List version of the author popup: it reads the passed item and uses the item's own
		// thumbnail.
		QPopupBean popupBean=new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_del("2");
		popupBean.setBussionType_report("2");
		popupBean.setQuestionId(bean.getQuestion_id());
		popupBean.setYnType_collect(bean.getCheck_collect().equals("1")?"Y":"N");
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareType(ResourceUtils.getString(R.string.share_ask));
		popupBean.setShareImage(bean.getThumbnail_url());
		
		
		popupBean.setCollectInteface(new com.pelvolix.mlds.business.question.view.operate.QDiscussMyselfPopup.CollectInteface() {
			
			@Override
			public void successCollect(String CollectStatus) {
				// Updates only the item's collect field; no list change, adapter notification or
				// refresh follows.
				if(CollectStatus.equals("Y")){
					bean.setCheck_collect("0");
				}else{
					bean.setCheck_collect("1");
				}
				
			}
			
			@Override
			public void successDel() {
				// Removes the item and notifies the adapter, then refreshUI raises the flags and
				// refreshes the current screen.
				list.remove(bean);
				adapter.notifyDataSetChanged();
				refreshUI(context);
			}
		});
		QDiscussMyselfPopup qQuestionPopup=new QDiscussMyselfPopup(context,popupBean);
		qQuestionPopup.showPopup(qQuestionPopup.getContentView());
	}
	
	
	/**
	 * 刷新界面
	 * @param context
	 */
	public static void refreshUI(Context context){
		//QQuestionDetailActivity
		QQuestionDetailActivity.inTimeRefreshTAG=true;
		// Every flag is set whatever the context, but inTimeRefresh runs only for the matching
		// activity; a QTopicDetailActivity context sets all four flags yet refreshes only itself.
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
