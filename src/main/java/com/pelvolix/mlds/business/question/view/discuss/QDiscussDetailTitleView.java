/*
 * Title bar for the discussion detail screen, with a back button, a fixed title and a "more"
 * button. The more button picks its menu from the static QDiscussDetailActivity.detailBean each
 * time it is clicked, so the choice follows the latest refetched data.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.operate.QDiscussDelPopup;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class QDiscussDetailTitleView extends RelativeLayout {

	private QDiscussDetailActivity activity;
	
	public QDiscussDetailTitleView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		// Must be inflated inside QDiscussDetailActivity, or this cast throws.
		activity = (QDiscussDetailActivity) context;
		
		LayoutInflater
	      .from(context)
	       .inflate(R.layout.question_detail_discuss_activity_title, 
	    		   this, 
	    				   true);
	
		initEvent();
	}
	
	private void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityUtils.finishActivity(activity);
					}
				});
		
		findViewById(R.id.detailMoreView).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// A discussion that is pending ("0") or rejected ("2") offers only
						// deletion, with "2" passed to the popup. A successful delete closes the
						// screen, and the return skips the other menus.
						if (QDiscussDetailActivity.detailBean.getAudit_status().equals("0") 
								|| QDiscussDetailActivity.detailBean.getAudit_status().equals("2")) {
							
							QDiscussDelPopup popup = new QDiscussDelPopup(activity,
									QDiscussDetailActivity.detailBean.getMy_id(), "2", new QDiscussDelPopup.CollectInteface() {
										
										@Override
										public void successDel() {
											ActivityUtils.finishActivity(activity);
										}
									});
							
							popup.showPopup(popup.getContentView());
		
							return;
						} 
						// check_myself is tested before check_create, so a bean with both set to
						// "1" gets the admin menu. If neither is "1", the normal menu is used.
						if (QDiscussDetailActivity.detailBean.getCheck_myself().equals("1")) {
							
							QShowQDiscussAdminPop.discussDetailAdminDiscuss(activity);
						
						} else if (QDiscussDetailActivity.detailBean.getCheck_create().equals("1")) {
							
							QShowQDiscussAdminPop.discussDetailMySelfDiscuss(activity);
					
						} else {
							
							QShowQDiscussAdminPop.detailNormalDiscuss(activity);
						}
					}
		});
		
		((TextView)findViewById(
				R.id.common_activity_title_textview)).setText(
						R.string.question_detail_discuss_title);
	}
}
