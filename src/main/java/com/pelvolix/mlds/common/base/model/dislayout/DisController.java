/*
 * Fetches a user's profile by id and drives a loading dialog around the request. requestUserInfo
 * sends the request with userHandler as its callback. On code 1 the handler shows the dialog, and
 * on codes 3, 4 and 7 it dismisses it. On success it passes the raw response to
 * UserInfoController.userInfoCallBack, while failures show a toast. The context must be a
 * BaseActivity, because each handled case casts it to reach loadDialog.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 讨论模块业务逻辑控制类
 */

public class DisController {
	
	private Context context;
	
	public DisController(Context context) {
		this.context = context;
	}
	
	/**
	 * 请求用户信息
	 */
	public void requestUserInfo(String userId){
		// Returns immediately, and the outcome arrives later as messages to userHandler.
		RequestTask.task(RequestTask.getUrl("user/personalInfoDetail"), CommunityRequestParams.userInfo(userId), userHandler);
	}
	
	private Handler userHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((BaseActivity) context).loadDialog.loadDialogShow();
				break;
			case 3:
				((BaseActivity) context).loadDialog.loadDialogDismiss();
				UserInfoController.userInfoCallBack(context, (String) msg.obj);
				break;
			case 4:
				((BaseActivity) context).loadDialog.loadDialogDismiss();
				ToastUtils.show(context,ResourceUtils.getString(R.string.course_detail_tab_dis_user_fail));
				break;
			case 7:// 业务失败，处理返回信息
				((BaseActivity) context).loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});
}
