/*
 * Full-screen, focusable popup with a single report entry. Tapping the entry opens the report
 * screen for the item described by a QPopupBean if the network is up. Tapping anywhere else on the
 * content closes the popup. The constructor that takes only a context inflates the default layout
 * and delegates to the one that takes a view.
 */
package com.pelvolix.mlds.business.question.view.operate.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QReplyPopup extends PopupWindow implements android.view.View.OnClickListener{
	
	private Activity activity;
	private QPopupBean popupBean;

	private View reportLayout;

	private View contentView;
	
	public QReplyPopup(Context context,QPopupBean popupBean){
		this(View.inflate(context, R.layout.question_reply_normal_view,null),context,popupBean);
	}
	
	public QReplyPopup(View contentView, Context context,QPopupBean popupBean) {
		// MATCH_PARENT in both directions makes the window cover the screen, so the
		// half-transparent background fills it and taps outside the report row land on
		// contentView.
		super(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		this.popupBean=popupBean;
		this.contentView=contentView;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		activity=(Activity) context;
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));
		
		// The layout must contain a view with id reportLayout; without it the setOnClickListener
		// call below throws NullPointerException.
		reportLayout=contentView.findViewById(R.id.reportLayout);
		
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		reportLayout.setOnClickListener(this);
	}
	
	public void showPopup(View view){
		super.showAtLocation(view, Gravity.CENTER,0,0);
	}
	
	@Override
	public View getContentView() {
		return contentView;
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.reportLayout:
				// With no network the popup stays open and only a toast is shown.
				if(PhoneUtils.isNetworkOk(activity)){
					Intent intent=new Intent(activity,QReportActivity.class);
					// The report screen receives the bean's report type under "objectType" and the
					// item id under "bussinessId".
					intent.putExtra("objectType", popupBean.getBussionType_report());
					intent.putExtra("bussinessId", popupBean.getBussionId());
					ActivityUtils.startActivity(activity,intent);
					QReplyPopup.this.dismiss();
				}else{
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				}
				break;
			default:
				QReplyPopup.this.dismiss();
				break;
		}
	}
}
