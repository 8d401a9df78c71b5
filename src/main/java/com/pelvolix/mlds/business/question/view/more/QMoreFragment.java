/*
 * Shows the personal panel: follow counts, an unread-message badge and entries that depend on the
 * user's roles, each routed to its own screen on tap. onResume and onHiddenChanged ask
 * QMoreController for the summary. setUIView fills the views from a QMoreInfoBean and stores
 * check_topic_admin and expert_id for later clicks. The expert row loads the expert's detail
 * through expertDetailHandler, which drives the host activity's load dialog and opens the expert
 * detail screen on success.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QMoreInfoBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QMoreFragment extends SimpleFragment implements View.OnClickListener{
	private QMoreController controller;
	private TextView attentContentTxt,attentTopicTxt,attentExpertTxt,messageTxt;
	private View adminLayout,expertLayout,bothAdminExpertLine;
	/**
	 * Stored by setUIView only when the summary's value is not "0", then passed as an extra to the
	 * topic screen. Before any summary arrives it is null.
	 */
	private String check_topic_admin;
	private String expert_id;			//主讲老师ID
	/**
	 * The host activity, cast once in initEvent; the handler uses its loadDialog.
	 */
	private SimpleActivity activity;
	
	@Override
	public int getLayout() {
		return R.layout.question_fragment_qmore_layout;
	}

	@Override
	protected void initView() {
		attentContentTxt = (TextView) baseView.findViewById(R.id.attentContentTxt);
		attentTopicTxt = (TextView) baseView.findViewById(R.id.attentTopicTxt);
		attentExpertTxt = (TextView) baseView.findViewById(R.id.attentExpertTxt);
		messageTxt = (TextView) baseView.findViewById(R.id.messageTxt);
		adminLayout = baseView.findViewById(R.id.adminLayout);
		expertLayout = baseView.findViewById(R.id.expertLayout);
		bothAdminExpertLine = baseView.findViewById(R.id.bothAdminExpertLine);
	}

	@Override
	protected void initEvent() {
		activity = (SimpleActivity) getActivity();
		// The controller is created here, so the null checks in onResume and onHiddenChanged skip
		// requests made before initEvent has run.
		controller = new QMoreController(this, getFragTag());
		baseView.findViewById(R.id.attentContentLayout).setOnClickListener(this);
		baseView.findViewById(R.id.attentTopicLayout).setOnClickListener(this);
		baseView.findViewById(R.id.attentExpertLayout).setOnClickListener(this);
		baseView.findViewById(R.id.messageLayout).setOnClickListener(this);
		baseView.findViewById(R.id.askLayout).setOnClickListener(this);
		baseView.findViewById(R.id.collectLayout).setOnClickListener(this);
		adminLayout.setOnClickListener(this);	//添加话题按钮，在后遭接口返回判断
		expertLayout.setOnClickListener(this);	//我的答疑按钮，在后遭接口返回判断
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The three follow rows open the same activity and differ only in the "tag" extra that
		// picks its starting tab.
		case R.id.attentContentLayout:
			intent = new Intent(getActivity(), QMoreAttentionActivity.class);
			intent.putExtra("tag", QMoreAttentionActivity.ATTENT_CONTENT_TAG);
			ActivityUtils.startActivity(getActivity(), intent);
			break;
		case R.id.attentTopicLayout:
			intent = new Intent(getActivity(), QMoreAttentionActivity.class);
			intent.putExtra("tag", QMoreAttentionActivity.ATTENT_TOPIC_TAG);
			ActivityUtils.startActivity(getActivity(), intent);
			break;
			
		case R.id.attentExpertLayout:
			intent = new Intent(getActivity(), QMoreAttentionActivity.class);
			intent.putExtra("tag", QMoreAttentionActivity.ATTENT_EXPERT_TAG);
			ActivityUtils.startActivity(getActivity(), intent);
			break;
			
		case R.id.messageLayout:
			// Hides the badge at once on opening. The next setUIView call sets it again from the
			// server count.
			messageTxt.setVisibility(View.GONE);
			ActivityUtils.startActivity(getActivity(), QMoreMessageActivity.class);
			break;
			
		case R.id.askLayout:
			ActivityUtils.startActivity(getActivity(), QMoreAskActivity.class);
			break;
			
		case R.id.collectLayout:
			ActivityUtils.startActivity(getActivity(), QMoreCollectActivity.class);
			break;
			
		case R.id.adminLayout:
			intent = new Intent(getActivity(), QMoreTopicActivity.class);
			// Sends whatever setUIView last stored, which is null if no admin value has arrived.
			intent.putExtra("check_topic_admin", check_topic_admin);
			ActivityUtils.startActivity(getActivity(), intent);
			break;
			
		case R.id.expertLayout:
			if(!PhoneUtils.isNetworkOk(getActivity())){
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			}
			// Requests the detail with the expert_id from the last setUIView; the reply reaches
			// expertDetailHandler.
			controller.requestExpertDetail(expertDetailHandler, expert_id);
			break;

		default:
			break;
		}
	}
	
	public void setUIView(QMoreInfoBean qMoreInfoBean){
		// Counts are strings passed straight to setText, so they show exactly as received.
		attentContentTxt.setText(qMoreInfoBean.getFollow_question_num());
		attentTopicTxt.setText(qMoreInfoBean.getFollow_topic_num());
		attentExpertTxt.setText(qMoreInfoBean.getFollow_expert_num());
		// A message count of "0" hides the badge; any other value shows it with that text.
		if(!qMoreInfoBean.getMessage_num().equals("0")){
			messageTxt.setVisibility(View.VISIBLE);
			messageTxt.setText(qMoreInfoBean.getMessage_num());
		}else{
			messageTxt.setVisibility(View.GONE);
		}
		// The admin row shows for any check_topic_admin other than "0". The expert row shows only
		// when check_expert is exactly "1".
		if(qMoreInfoBean.getCheck_topic_admin().equals("0")){
			adminLayout.setVisibility(View.GONE);
		}else{
			check_topic_admin = qMoreInfoBean.getCheck_topic_admin();
			adminLayout.setVisibility(View.VISIBLE);
		}
		if(qMoreInfoBean.getCheck_expert().equals("1")){
			expertLayout.setVisibility(View.VISIBLE);
		}else{
			expertLayout.setVisibility(View.GONE);
		}
		//管理员和我的答疑都显示分割线
		if(!qMoreInfoBean.getCheck_topic_admin().equals("0") && qMoreInfoBean.getCheck_expert().equals("1")){
			bothAdminExpertLine.setVisibility(View.VISIBLE);
		}else{
			bothAdminExpertLine.setVisibility(View.GONE);
		}
		// Overwritten on every call, even when the expert row is hidden.
		expert_id = qMoreInfoBean.getExpert_id();
		
	}
	
	@Override
	public void onResume() {  //直接切换到个人栏目后显示页面最新数据
		super.onResume();
		if(controller != null){
			controller.requestionMoreInfo();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {  //直接切换到个人栏目后显示页面最新数据
		// The summary is requested whether the fragment is being hidden or shown, since hidden is
		// not checked.
		super.onHiddenChanged(hidden);
		if(controller != null){
			controller.requestionMoreInfo();
		}
	}
	
	//专家详情加载数据，成功后跳到专家详情
		private Handler expertDetailHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Dispatch on what. Code 1 shows the load dialog, and 3, 4, 7 and 8 dismiss it.
				// Only 3 opens the expert screen, parsing msg.obj as a String. Code 7 shows the
				// message of a BaseJson in msg.obj, 4 and 8 show a generic error, and any other
				// code is ignored.
				switch (msg.what) {
				case 1:
					((SimpleActivity) activity).loadDialog.loadDialogShow();
					break;
				case 3:
					((SimpleActivity) activity).loadDialog.loadDialogDismiss();
					// A parse or start failure is caught and shown as the generic error toast
					// instead of opening the screen.
					try {
						QExpertDetailActivity.detailBean = controller.parseExpertDetail((String)msg.obj);
						ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
					} catch (Exception e) {
						ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
					}
					break;
				case 4:
					((SimpleActivity) activity).loadDialog.loadDialogDismiss();
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:
					((SimpleActivity) activity).loadDialog.loadDialogDismiss();
					ToastUtils.show(getActivity(), ((BaseJson)msg.obj).getMsg());
					break;
				case 8:
					((SimpleActivity) activity).loadDialog.loadDialogDismiss();
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
					break;
				default:
					break;
				}
				// Returning true marks every message as handled, so Handler.handleMessage is not
				// called afterwards.
				return true;
			}
		});
}
