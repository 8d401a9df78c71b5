/*
 * Builds the title bar of the question section and sizes its status-bar spacer. A tap on the "+"
 * button asks the server for the user's expert status, and the check_expert code in the reply
 * picks one of two popup menus. Menu items either open an activity at once or send a second
 * request. Expert-detail replies come back through requestHandle into onSuccess, which reads the
 * shared tag field to choose the next page. Operate replies go to operateProHandler, which also
 * drives the loading dialog. Data for a target page is handed over by setting a static field on
 * that activity just before it is started.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QMoreInfoBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinAskActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinCheckActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinRefuseActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinRefuseTwoActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinspecialistActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinspecialistTwoActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QSearchActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.Map;

/**
 * Implements the callback so that replies to the expert-detail requests sent through requestHandle
 * arrive in onSuccess.
 */
public class QuestionTitleView extends SkinRelativeLayout implements LoadRequesHandlerCallBack{
	public View askAddImg, searchImg;
	private TextView modelTitleTxt;
	private Context context;
	/**
	 * Each popup is built again for every status reply and is only closed when one of its items is
	 * tapped or the user touches outside it.
	 */
	public PopupWindow commonPopu;
	public PopupWindow expertPopu;
	private BaseLoadDialog loadDialog;
	private final View statusLayout;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * The value is read when the reply arrives, not when the request is sent, so it holds whatever
	 * the last tapped item set; its initial 0 also leads to the application-detail page.
	 */
	private int tag=0;//1：跳转专家详情；其他：跳转专家申请详情
	public QuestionTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_with_search_title_view, this, true);
		this.context = context;
		loadDialog = new BaseLoadDialog();
		// The context is cast to Activity here and for requestHandle, so inflating this view with
		// a non-Activity context throws ClassCastException.
		loadDialog.createLoadDialog((Activity) context);
		requestHandle=new BaseLoadRequestHandler((Activity)context,this);
		askAddImg = findViewById(R.id.askAddImg);
		searchImg = findViewById(R.id.searchImg);
		modelTitleTxt = (TextView) findViewById(R.id.modelTitleTxt);
		statusLayout = findViewById(R.id.status_layout);

		askAddImg.setVisibility(VISIBLE);

		askAddImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new status request, and the menu appears only after handler
				// gets the reply, so several quick taps can open several popups.
				sendRequest("question/myFindmore", BaseRequestParams.sidParams());
			}
		});
		
		searchImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(mContext, QSearchActivity.class);
			}
		});

		
		modelTitleTxt.setText(ResourceUtils.getString(R.string.main_tab_question));
		initStatusLayout();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so replies
	 * from RequestTask are handled on that thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 请求成功
				try {
					// A null or malformed bean makes the checks below throw, and the catch turns
					// that into the generic error toast.
					QMoreInfoBean bean = JsonUtils.parseToObjectBean((String) msg.obj, QMoreInfoBean.class);
					// Codes "0" and "2" get the plain menu and "1", "4", "5" and "6" get the
					// expert menu; any other code, for example "3", shows no menu at all.
					if(StringUtils.isEquals(bean.getCheck_expert(),"0")
							||
							StringUtils.isEquals(bean.getCheck_expert(),"2")){
						commonPopupWindow(bean);
					}else if(StringUtils.isEquals(bean.getCheck_expert(),"1")
							||
							StringUtils.isEquals(bean.getCheck_expert(),"4")
							||
							StringUtils.isEquals(bean.getCheck_expert(),"5")
							||
							StringUtils.isEquals(bean.getCheck_expert(),"6")){
						expertPopupWindow(bean);
					}
				} catch (Exception e) {//请求或解析过程出现异常
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:// 请求出错
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:// 请求失败
				// For this reply code the task puts the parsed BaseJson in msg.obj, and its
				// message is shown to the user as it is.
				BaseJson json = (BaseJson) msg.obj;// 获取错误信息
				ToastUtils.show(context, json.getMsg());
				break;
			case 8:
				ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			}
		}
	};

	/**
	 * @param action 接口路径
	 * @param params 请求参数
	 */
	public void sendRequest(String action, Map<String, Object> params) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The base address from preferences is joined with the action, so a base of B and action
		// "question/myFindmore" gives "B/question/myFindmore".
		String url = PreferencesDB.getInstance().getMlds() + "/" + action;
		RequestTask.task(url, params, handler);
	}

	/**
	 * 点击标题栏的"+"键后，专家状态为1、4、5、6时弹出的菜单
	 */
	private void expertPopupWindow(QMoreInfoBean moreInfoBean) {
		View contentView = View.inflate(context, R.layout.question_pup_expert_page, null);
		// For "1" the operate and detail items are shown and the status item is hidden; for "4",
		// "5" and "6" only the status item is shown, since the other two are hidden.
		if(StringUtils.isEquals(moreInfoBean.getCheck_expert(),"1")){
			contentView.findViewById(R.id.question_pup_there2).setVisibility(View.GONE);
			contentView.findViewById(R.id.question_pup_two).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.question_pup_there).setVisibility(View.VISIBLE);
		}else if(StringUtils.isEquals(moreInfoBean.getCheck_expert(),"2")){
			contentView.findViewById(R.id.question_pup_two).setVisibility(View.GONE);
		}else if(StringUtils.isEquals(moreInfoBean.getCheck_expert(),"4")
				||StringUtils.isEquals(moreInfoBean.getCheck_expert(),"5")
				||StringUtils.isEquals(moreInfoBean.getCheck_expert(),"6")){
			contentView.findViewById(R.id.question_pup_there).setVisibility(View.GONE);
			contentView.findViewById(R.id.question_pup_two).setVisibility(View.GONE);
			contentView.findViewById(R.id.question_pup_there2).setVisibility(View.VISIBLE);
		}

		//提问
		contentView.findViewById(R.id.question_pup_one).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(mContext, QAskActivity.class);
				expertPopu.dismiss();
			}
		});
		//专家操作
		contentView.findViewById(R.id.question_pup_two).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The operate reply comes back later in operateProHandler, which shows and
				// dismisses its own loading dialog.
				requestOperatePro(moreInfoBean.getExpert_id());
				expertPopu.dismiss();
			}
		});
		//专家详情
		contentView.findViewById(R.id.question_pup_there).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到专家详情页面
				tag=1;
				// tag is set to 1 before the request is sent so that onSuccess opens the expert
				// detail page.
				requestHandle.sendRequest(RequestTask.getUrl("question/expertDetail"),QuestionRequestParams.getExpertDetail(moreInfoBean.getExpert_id()));
				expertPopu.dismiss();
			}
		});
		//按专家状态跳转对应页面
		contentView.findViewById(R.id.question_pup_there2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "4" first fetches the expert detail with tag 2 and opens the application detail
				// page on success; "5" opens the check page directly; "6" opens the refusal page.
				if(StringUtils.isEquals(moreInfoBean.getCheck_expert(),"4")){
					//请求专家详情，成功后跳转专家申请详情
					tag=2;
					requestHandle.sendRequest(RequestTask.getUrl("question/expertDetail"),QuestionRequestParams.getExpertDetail(moreInfoBean.getExpert_id()));
				}else if(StringUtils.isEquals(moreInfoBean.getCheck_expert(),"5")) {
					ActivityUtils.startActivity(mContext, QJoinCheckActivity.class);
				}else if(StringUtils.isEquals(moreInfoBean.getCheck_expert(),"6")) {
					// The static id is set before the activity starts so that the new page can
					// read it.
					QJoinRefuseTwoActivity.expert_id=moreInfoBean.getExpert_id();
					ActivityUtils.startActivity(mContext, QJoinRefuseTwoActivity.class);
				}
				expertPopu.dismiss();
			}
		});
		contentView.findViewById(R.id.question_pup_four).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(mContext, QJoinAskActivity.class);
				expertPopu.dismiss();
			}
		});

		// Passing true makes the popup focusable, so it takes key events such as Back while it is
		// open.
		expertPopu = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup can dismiss it on older
		// Android versions.
		expertPopu.setBackgroundDrawable(new BitmapDrawable());//设置背景
		// 设置好参数之后再show
		expertPopu.setOutsideTouchable(true);//设置点击popupwindow 外边可以取消。
		expertPopu.setTouchable(true);  
        expertPopu.setFocusable(true);  
        expertPopu.setAnimationStyle(android.R.style.Animation_Dialog);
		// The content is measured with UNSPECIFIED specs so that its natural width is known before
		// the popup is shown.
		contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);  
		int width=expertPopu.getContentView().getMeasuredWidth(); 
		// The x offset is measured from the anchor's left edge, so a popup 300 px wide gets an
		// offset of -130 and its right edge ends 170 px right of the anchor's left; the y offset
		// of -20 moves it up 20 px.
		expertPopu.showAsDropDown(askAddImg, 170-width, -20);

	}

	/*
	 * 点击标题栏的"+"键后，专家状态为0、2时弹出的菜单
	 */
	private void commonPopupWindow(final QMoreInfoBean infoBean) {
		View contentView = View.inflate(context, R.layout.question_pup_page, null);

		contentView.findViewById(R.id.question_pup_one).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(mContext, QAskActivity.class);
				commonPopu.dismiss();
			}
		});
		contentView.findViewById(R.id.question_pup_there).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "2" opens the check page, while "0" falls through to the else branch and opens
				// the specialist application page.
				if (StringUtils.isEquals(infoBean.getCheck_expert(),"2")) {
					ActivityUtils.startActivity(mContext, QJoinCheckActivity.class);
				}else if (StringUtils.isEquals(infoBean.getCheck_expert(),"3")) {
					ActivityUtils.startActivity(mContext, QJoinRefuseActivity.class);
				}else{
					ActivityUtils.startActivity(mContext, QJoinspecialistActivity.class);
				}
				commonPopu.dismiss();
			}
		});
		//立即申请
		contentView.findViewById(R.id.question_pup_four).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(mContext, QJoinAskActivity.class);
				commonPopu.dismiss();
			}
		});

		commonPopu = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		commonPopu.setBackgroundDrawable(new BitmapDrawable());//设置背景
		// 设置好参数之后再show
		commonPopu.setOutsideTouchable(true);//设置点击popupwindow 外边可以取消。
		commonPopu.setTouchable(true);
		commonPopu.setFocusable(true);
		commonPopu.setAnimationStyle(android.R.style.Animation_Dialog);
		contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int width=commonPopu.getContentView().getMeasuredWidth();
		// Same placement as the expert menu: the right edge is 170 px right of the anchor's left
		// edge.
		commonPopu.showAsDropDown(askAddImg,170-width,-20);

	}

	@Override
	public void onSuccess(Map<String, Object> params, String data) {
		// Both outcomes share this parsed bean and differ only in which activity's static field
		// receives it and which page is opened.
		final QExpertDetailBean detailBean = JsonUtils.parseToObjectBean(data, QExpertDetailBean.class);
		// tag 1 comes only from the expert-detail item; 2 or the initial 0 lead to the application
		// detail page.
		if(tag==1){
			QExpertDetailActivity.detailBean=detailBean;
			ActivityUtils.startActivity(context, QExpertDetailActivity.class);
		}else{
			QJoinspecialistTwoActivity.detailBean=detailBean;
			ActivityUtils.startActivity(context, QJoinspecialistTwoActivity.class);
		}

	}
	/**
	 * 专家操作请求
	 */
	public void requestOperatePro(String id) {
		// The fixed "1" is passed together with the expert id, and the reply is sent to
		// operateProHandler, not the shared handler.
		RequestTask.task(RequestTask.getUrl("question/operatePro"), QuestionRequestParams.getOperatePro("1", id), operateProHandler);
	}
	/**
	 * Returning true from the callback marks every message as handled, so Handler.handleMessage is
	 * not called afterwards.
	 */
	private  Handler operateProHandler = new Handler(new Handler.Callback(){
		public boolean handleMessage(Message msg) {
			switch (msg.what) {// 根据调用时发送的what的值来判断是哪一个请求方法的响应
				case 1:// 如果是正在加载状态
					loadDialog.loadDialogShow();
					break;
				case 3:// 请求成功
					// Each reply code first dismisses the dialog that code 1 showed, so it does
					// not stay on screen after success or failure.
					loadDialog.loadDialogDismiss();
					try {
						String result = JsonUtils.getKeyResult((String) msg.obj, "result");
						// Only a result of exactly "1" opens the ask page with isExpertShare set;
						// any other value, or a missing one, shows the generic error.
						if ("1".equals(result)) {
							//跳转到提问页面
							Intent intent=new Intent(context,QAskActivity.class);
							intent.putExtra("isExpertShare", true);
							ActivityUtils.startActivity(context,intent);
						} else {
							ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
						}
					} catch (Exception e) {//请求或解析过程出现异常
						ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
					}
					break;
				case 4:// 请求出错
					loadDialog.loadDialogDismiss();
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:// 请求失败
					loadDialog.loadDialogDismiss();
					BaseJson json = (BaseJson) msg.obj;// 获取错误信息
					ToastUtils.show(context, json.getMsg());
					break;
				case 8:
					loadDialog.loadDialogDismiss();
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
					break;
			}
			return true;
		}
	});


	private void initStatusLayout() {
        // From Lollipop on, the spacer takes the status-bar height so the title sits below the
        // status bar; on older versions its height is 0, which collapses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height = PhoneUtils.getStatusBarHeight(mContext);
            statusLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height = 0;
            statusLayout.setLayoutParams(layoutParams);
        }
    }

	/**
	 * Returns the same view as the public field, so callers can add their own listener; this
	 * replaces the status request set in the constructor.
	 */
	public View getAskAddImg() {
		return askAddImg;
	}

	public View getSearchImg() {
		return searchImg;
	}
}
