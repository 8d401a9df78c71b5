/*
 * Shares content to Sina Weibo. onCreate finishes early if the Weibo client is missing or the
 * network is down; otherwise it asks ShareController for preset share data, and the reply comes
 * back through shareHandler. On message 3 the JSON is parsed into a PresetBean, and share builds a
 * text, image and web page message and sends it to the Weibo client. Weibo's reply arrives through
 * onNewIntent, or through handleWeiboResponse in initData when the activity was recreated, and
 * onResponse then finishes the activity.
 */
package com.pelvolix.mlds.common.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.PresetBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

// 新浪微博分享，实现 IWeiboHandler.Response 接收分享回调
public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {
	/**
	 * Kept from onCreate so initData can tell a fresh start from a recreation after the activity
	 * was killed in the background.
	 */
	private Bundle savedInstanceState = null;
	private ShareController shareController;
	/**
	 * Hides BaseActivity's public loadDialog of the same name; initData builds this one because it
	 * starts null.
	 */
	public BaseLoadDialog loadDialog;
	/**
	 * Stays false until onResponse runs, so onResume finishes the activity on a resume after the
	 * share request was sent and before a Weibo reply arrives.
	 */
	private boolean isLogin;
	/**
	 * Set true in share just before the request goes out, so onResume only finishes the activity
	 * once a share was actually sent.
	 */
	private boolean isShareSent;
	
	// IWeiboShareAPI是微博对外开放的接口工具集，用以提供分享和授权功能。
	public static IWeiboShareAPI mWeiboShareAPI;

	private ShareBean shareBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		initData();
	}
	
	private void initData() {
		shareController = new ShareController(this);
		shareController.setIsQShare(false);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		//检测微博客户端是否安装
		if(!mWeiboShareAPI.isWeiboAppInstalled()){
			ToastUtils.show(this, getString(R.string.share_install_sina));
			ActivityUtils.finishActivity(this);
		}
		if(loadDialog==null){
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog(this);
		}

		if(this.getIntent()==null){
			ActivityUtils.finishActivity(this);
		}
		// The ShareBean is passed to the controller here and later used to build the web page
		// object.
		shareBean = (ShareBean) this.getIntent().getExtras().getSerializable("serializeEntity");
		//将第三方应用注册到微博客户端中
		mWeiboShareAPI.registerApp();
		shareController.setBean(shareBean);
		
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了）需要调用 
		// {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		if(savedInstanceState != null){
			mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
		}
		//检查网络
		if(!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			ActivityUtils.finishActivity(this);
		}
		else shareController.getSinaData("1",shareHandler);
	}
	
	/**
	 * 处理新浪分享数据请求的结果
	 */
	private Handler shareHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Code 1 shows the dialog and 3 carries the preset JSON string in obj. Codes 4 to 8
			// all dismiss the dialog and finish: 7 shows the message from its BaseJson obj, while
			// 8 and 4 show fixed strings.
			switch (msg.what) {
			case 1:// 开始请求（进度框）
				loadDialog.loadDialogShow();
				break;
			
            case 3:// 获取到分享数据
				try {
					PresetBean preset = JsonUtils.parseToObjectBean((String) msg.obj, PresetBean.class);
					share(preset);
				} catch (JSONException e) {
					// Preset JSON that fails to parse ends the screen without sharing.
					e.printStackTrace();
					ActivityUtils.finishActivity(ShareActivity.this);
				}
                break;
            
            case 5:
            case 6:// 结束请求
                loadDialog.loadDialogDismiss();
                ActivityUtils.finishActivity(ShareActivity.this);
                break;
            case 7:// 请求失败
                ToastUtils.show(ShareActivity.this, ((BaseJson)msg.obj).getMsg());
                loadDialog.loadDialogDismiss();
                ActivityUtils.finishActivity(ShareActivity.this);
                break;
            case 8:// 请求超时
                ToastUtils.show(ShareActivity.this, ResourceUtils.getString(R.string.request_timeout_error));
                loadDialog.loadDialogDismiss();
                ActivityUtils.finishActivity(ShareActivity.this);
                break;
                
            case 4:// 请求异常
                loadDialog.loadDialogDismiss();
                ToastUtils.show(ShareActivity.this, ResourceUtils.getString(R.string.request_unknown_error));
                ActivityUtils.finishActivity(ShareActivity.this);
                break;
            default:
                break;
            }
			return true;
		}
	});


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// After share, a user who comes back before any Weibo reply finds isShareSent true and
		// isLogin false, so the screen closes; if onResponse already ran, it has finished the
		// activity itself.
		if(!isLogin && isShareSent) ActivityUtils.finishActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数来接收微博客户端返回的数据。
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	/**
	 * 接收微博客户端返回的分享结果。
	 * 
	 * @param baseResp
	 *            微博返回数据对象
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		isLogin = true;
		ActivityUtils.finishActivity(this);
	}

	/**
	 * 发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @param preset
	 *            分享的预设数据
	 */
	private void share(PresetBean preset) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = shareController.getTextObj(preset);
		weiboMessage.imageObject = shareController.getImageObj();
		weiboMessage.mediaObject = shareController.getWebpageObj(shareBean);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		// 发送请求消息到微博，唤起微博分享界面
		isShareSent = true;
		mWeiboShareAPI.sendRequest(this, request);
	}


}
