/*
 * Sends comment actions to the server: praise, cancel praise, delete comment, delete reply, and
 * report. It hands each reply to an IadapteData callback. startRequest reads the integer under
 * "requestType", shows a loading dialog on the context's Activity, and calls one private method.
 * That method builds params on top of MallRequestParams.firstPageNormalData and passes them to
 * RequestTask.task with the shared dataHandler. On success the handler dismisses the dialog, reads
 * code and msg from the JSON, maps the stored requestType to a constant and forwards all three.
 * requestType and loadDialog are single fields, so each reply is labelled with whichever type was
 * set last.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.MallRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class SysDisController {
	
	/**
	 * 无行为；1心   2、取消心；3、删除评论；4、删除回复
	 */
	public final static int NOTHING=0;
	public final static int HEART=1;
	public final static int DELETE_HEART=2;
	public final static int DELETE_COMMENT=3;
	public final static int DELETE_REPLAY=4;
	/** 5、举报 */
	public final static int JUBAO=5;

	/**
	 * Set by startRequest and read back in handlerSuc to label the response.
	 */
	private int requestType;

	private Context context;
	private IadapteData iadapteData;

	/**
	 * Keys of the map that callers pass to startRequest.
	 */
	public final static String REQUEST_TYPE="requestType";
	public final static String TYPE="type";
	public final static String OBJECT_ID="objectId";
	public final static String OBJECT_TYPE="objectType";
	public static final String ACCUSENOTE="accuseNote";
	public static final String BUSINESS_ID = "businessId";
	public static final String BUSINESS_TYPE = "businessType";

	public SysDisController(Context context,
			IadapteData iadapteData) {
		this.context = context;
		this.iadapteData = iadapteData;
	}

	private BaseLoadDialog loadDialog;
	/**
	 * Receives RequestTask callbacks. handlerError only dismisses the dialog, so iadapteData is
	 * called only on success.
	 */
	private MallHandler dataHandler = new MallHandler() {

		@Override
		protected void handlerStart() {
		}

		@Override
		protected void handlerNewData() {
		}

		@Override
		protected void handlerError() {
			if (loadDialog != null) {
				loadDialog.loadDialogDismiss();
			}
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		public void handlerSuc(String result) {
			if (loadDialog != null) {
				loadDialog.loadDialogDismiss();
			}
			
			// Locks on the MallHandler class object, so this block runs one at a time with any
			// other code that locks the same class.
			synchronized (MallHandler.class) {
				/**
				 *2、解析数据
				 */
				String code = JsonUtils.getKeyResult(result, "code");
				String msg = JsonUtils.getKeyResult(result, "msg");
				
				/**
				 * 无行为；1心   2、取消心；3、删除评论；4、删除回复
				 */
				int type = 0;
				// requestType 1–5 maps to the constant of the same value; for example a
				// delete-comment request (3) yields DELETE_COMMENT. Any other value leaves type at
				// NOTHING (0).
				switch (requestType) {
				case 1:type=HEART;
					break;
				case 2:type=DELETE_HEART;
					break;
				case 3:type=DELETE_COMMENT;
					break;
				case 4:type=DELETE_REPLAY;
					break;
				case 5:type=JUBAO;
					// For a report, the server's msg is always toasted. The page is closed only
					// when msg equals the report_suc string and the context is a QReportActivity.
					ToastUtils.show(context, msg);
					if(ResourceUtils.getString(R.string.report_suc).equals(msg) 
							&& context instanceof QReportActivity){
						// A worker thread waits 1500 ms and then posts to timeHandler, so the
						// report page stays up about 1.5 seconds after the toast.
						new Thread(new Runnable() {
							public void run() 
							{
								try {
									Thread.sleep(1500);
									timeHandler.obtainMessage().sendToTarget();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
					break;
				default:
					break;
				}
				/* 3、处理数据 */
				if (iadapteData != null) {
					iadapteData.adapteData(type,code,msg);
				}
			}
		}
	};
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the controller, so the
	 * finish runs there, not on the sleeping worker thread. Returning false also lets
	 * Handler.handleMessage run.
	 */
	private Handler timeHandler = new Handler(new Handler.Callback() {
		// 回到主线程关闭举报页面
		public boolean handleMessage(Message msg) {
			if(context instanceof QReportActivity){
				ActivityUtils.finishActivity(context);
			}
			return false;
		}
	});

	/**
	 * 点赞接口
	 * @param objectType
	 * @param objectId
	 * @param type
	 */
	private void heartNetRequest(String objectType,String objectId, String type) {
		String url = RequestTask.getUrl("sys/praise");
		Map<String, Object> params = MallRequestParams.firstPageNormalData();
		params.put(OBJECT_TYPE, objectType);
		params.put(OBJECT_ID, objectId);
		params.put(TYPE, type);
		RequestTask.task(url, params, dataHandler);
	}

	/**
	 * 取消点赞接口
	 * @param objectType
	 * @param objectId
	 */
	private void deleteHeartNetRequest(String objectType, String objectId) {
		String url = RequestTask.getUrl("sys/cancelPraise");
		Map<String, Object> params = MallRequestParams.firstPageNormalData();
		params.put(OBJECT_TYPE, objectType);
		params.put(OBJECT_ID, objectId);
		RequestTask.task(url, params, dataHandler);
	}

	/**
	 * 删除评论
	 * @param objId
	 */
	private void deleteCommentNetRequest(String objId){
		String url = RequestTask.getUrl("sys/deleteComment");
		Map<String, Object> params = MallRequestParams.firstPageNormalData();
		// The delete-comment endpoint takes the id under "commentId", not "objectId".
		params.put("commentId",objId);
		RequestTask.task(url, params, dataHandler);
	}

	/**
	 * 删除回复
	 * @param objId
	 */
	private void deleteCommentReplayNetRequest(String objId){
		String url = RequestTask.getUrl("sys/deleteReply");
		Map<String, Object> params = MallRequestParams.firstPageNormalData();
		// The delete-reply endpoint takes the id under "replyId".
		params.put("replyId",objId);
		RequestTask.task(url, params, dataHandler);
	}

	/**
	 * 评论，回复操作举报
	 * @param accuseNote
	 * @param objId
	 * @param objType
	 */
	private void accuseCommentReplayNetRequest(String accuseNote,String objId, String objType, String type, String businessType, String businessId){
		String url = RequestTask.getUrl("sys/operateAccuse");
		Map<String, Object> params = MallRequestParams.firstPageNormalData();
		params.put(ACCUSENOTE,accuseNote);
		params.put(OBJECT_ID,objId);
		params.put(OBJECT_TYPE,objType);
		// The value under the "type" key is sent to the server as "typeId".
		params.put("typeId",type);
		params.put(BUSINESS_TYPE,businessType);
		params.put(BUSINESS_ID,businessId);
		RequestTask.task(url, params, dataHandler);
	}

	/**
	 * 发起请求
	 * 
	 * @param params
	 */
	public void startRequest(Map<String, Object> params) {

		// Locks on the class object, so startRequest calls from any instance dispatch one at a
		// time. The lock covers only the dispatch, not the wait for the reply.
		synchronized (SysDisController.class) {

			// When offline, only a toast is shown: no dialog, requestType is left unchanged, and
			// no callback follows.
			if (PhoneUtils.isNetworkOk(context)) {

				// The map must hold an Integer under "requestType", because unboxing a missing
				// value throws NullPointerException. For example, the popup's delete of a reply
				// puts 4 here, which leads to deleteCommentReplayNetRequest.
				requestType = (Integer) params.get(REQUEST_TYPE);

				// A new dialog is made for every request; the context is cast to Activity to host
				// it.
				loadDialog = new BaseLoadDialog();
				
				loadDialog.createLoadDialog((Activity) context);
				loadDialog.loadHint(ResourceUtils.getString(R.string.common_dialog_load_txt));
				loadDialog.loadDialogShow();
				switch (requestType) {
				case 1:
					heartNetRequest((String) params.get(OBJECT_TYPE),(String) params.get(OBJECT_ID),(String) params.get(TYPE));
					break;
				case 2:
					deleteHeartNetRequest((String) params.get(TYPE),(String) params.get(OBJECT_ID));
					break;
				case 3:
					deleteCommentNetRequest((String) params.get(OBJECT_ID));
					break;
				case 4:
					deleteCommentReplayNetRequest((String) params.get(OBJECT_ID));
					break;
				case 5:
					accuseCommentReplayNetRequest((String) params.get(ACCUSENOTE),(String) params.get(OBJECT_ID),(String) params.get(OBJECT_TYPE),(String) params.get(TYPE),
							(String) params.get(BUSINESS_TYPE),(String) params.get(BUSINESS_ID));
					break;
				default:
					break;
				}
			} else {
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.common_network_wrong));
			}
		}
	}
}
