/*
 * Shows a full-screen popup with delete and report actions for one comment or reply, described by
 * a CommentOprateBean. The constructor shows the delete row only when the bean allows it, and
 * tapping the popup's background dismisses it. Delete turns the bean's objectType into a request
 * map and passes it to the shared SysDisController, then may finish the host activity with
 * RESULT_OK. Report checks the network first, then opens QReportActivity with a copy of the bean's
 * ids and types.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.controller.operate.QTopicReplyPopupController;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SysCommentOpretaPopup extends PopupWindow implements OnClickListener {

	private Activity activity;
	private View contentView;
	private View reportLayout;// 举报
	private View delLayout;//删除
	
	private QTopicReplyPopupController moreController;

	private CommentOprateBean bean;
	private TextView deleteTv;
	
	private SysDisController sysDisController;
	
	/**是否需要关闭当前Activity**/
	private boolean isFinishActivity;
	
	public SysCommentOpretaPopup(Context context, CommentOprateBean bean,SysDisController sysDisController) {
		// Inflates the reply-topic layout with no parent and passes it to the view-taking
		// constructor, which does all the setup.
		this(View.inflate(context, R.layout.question_discuss_reply_topic_view, null), context, bean,sysDisController);
	}

	public SysCommentOpretaPopup(View v, Context context,CommentOprateBean bean,SysDisController sysDisController) {
		// MATCH_PARENT in both directions plus focusable=true makes the popup cover the window and
		// receive key events, so a tap on the background lands on the content view.
		super(v, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
		this.bean = bean;
		this.contentView = v;
		// The context must be an Activity, because delete uses it for setResult and finishing; any
		// other Context throws ClassCastException here.
		this.activity = (Activity) context;
		this.sysDisController = sysDisController;

		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);// 设置点击外部activity可消失
		this.setTouchable(true);// 可点击
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 防止点击输入法该窗口显示异常
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));

		deleteTv = (TextView)v.findViewById(R.id.delTxt);
		deleteTv.setText(ResourceUtils.getString(R.string.delete));
		
		delLayout = v.findViewById(R.id.delLayout);
		reportLayout = v.findViewById(R.id.reportLayout);

		// Only the exact string "1" shows the delete row; null, empty, or any other value such as
		// "0" leaves it GONE.
		String deleteCheckCreate = bean.getDeleteCheckCreate();
		if (!TextUtils.isEmpty(deleteCheckCreate)) {
			if("1".equals(deleteCheckCreate)){//可以删除
				delLayout.setVisibility(View.VISIBLE);
			}else{
				delLayout.setVisibility(View.GONE);
			}
		}else{
			delLayout.setVisibility(View.GONE);
		}
		
		// A click on the root view closes the popup; the delete and report rows have their own
		// listeners, so their clicks are handled in onClick instead.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SysCommentOpretaPopup.this.dismiss();
			}
		});
		
		reportLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);

	}

	/**
	 * 显示
	 * 
	 * @param parent
	 */
	public void showPopup(View parent) {
		super.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	/**
	 * 消失
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View
 v) {
		switch (v.getId()) {
		case R.id.delLayout:
			// An empty objectType skips the request, but the popup is still dismissed and the
			// finish flag is still honoured.
			String objectType = bean.getObjectType();
			if(!TextUtils.isEmpty(objectType)){
				Map<String,Object> params = new HashMap<String,Object>();
				/**删除评论*/
				if("4".equals(objectType)){
					params.put("requestType", 3);
				} 
				/**删除回复*/
				if("5".equals(objectType)){
					params.put("requestType", 4);
				}
				// SysDisController sends this id as commentId or replyId, depending on
				// requestType.
				params.put("objectId", bean.getObjectId());
				sysDisController.startRequest(params);
			}
			// The activity is finished right after the request starts, not after the server
			// replies.
			if(isFinishActivity){
				activity.setResult(Activity.RESULT_OK);
				ActivityUtils.finishActivity(activity);
			}
			dismiss();
			break;
		case R.id.reportLayout:
			// When offline, only a toast is shown and the popup stays open.
			if (PhoneUtils.isNetworkOk(activity)) {
				//点击举报
				Intent intent = new Intent(activity,QReportActivity.class);
				
				// A new bean carrying only these four fields is built, so just the ids and types
				// travel in the intent.
				CommentOprateBean bnBean = new CommentOprateBean();
				//相同业务Id
				bnBean.setBussionId(bean.getBussionId());
				//相同业务类型
				bnBean.setBusinessType(bean.getBusinessType());
				//评论Id
				bnBean.setObjectId(bean.getObjectId());
				//评论类型，通过objectType传递
				bnBean.setObjectType(bean.getObjectType());
				intent.putExtra("sysInter", true);
				
				intent.putExtra("commentOprateBean", bnBean);
				ActivityUtils.startActivity(activity,intent);
				dismiss();
				
			} else {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			}

			break;
		default:
			dismiss();
			break;
		}
	}
	
	public void setSuccessDelControl(){
		if(collectInteface != null){
			collectInteface.successDel();
		}
	}
	
	private CollectInteface collectInteface;
	
	
	/**
	 * Read only when delete is clicked, so it must be set before then; it defaults to false.
	 */
	public void setIsFinishActivity(boolean isFinishActivity) {
		this.isFinishActivity = isFinishActivity;
	}

	public interface CollectInteface extends BaseCollectInteface{
		/**顶层删除评论回调*/
		public void successDel();
	}

}
