/*
 * Collects free-text feedback and a three-level rating, then posts both to the "sys/feedback"
 * endpoint. All buttons share onClick. The rating buttons recolor the three choices and record the
 * choice in fidelity. Send checks the network and that the text is non-empty, shows the progress
 * dialog and builds the request parameters. RequestTask reports the outcome to mHandler, which
 * closes the dialog and shows a toast chosen by the message code.
 */
package com.pelvolix.mlds.business.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 反馈建议
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageView feedback_back_btn;
	private EditText diary_content;
	private Button feedback_send;
	private Button good_btn;
	private Button ordinary_btn;
	private Button poor_btn;
	/**
	 * Rating sent with the feedback. It is "1" for good (the default when no button is pressed),
	 * "2" for ordinary and "3" for poor.
	 */
	private String fidelity = "1";
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_page);
		// Keeps this activity as the Context used by the handler and the helper calls.
		context = this;
		initView();
	}

	private void initView() {
		dialog = new MyDialog(this);
		((TextView)dialog.findViewById(android.support.design.R.id.message)).setText(ResourceUtils.getString(R.string.sending));
		feedback_back_btn = (ImageView) findViewById(R.id.feedback_back_btn);
		diary_content = (EditText) findViewById(R.id.diary_content);
		feedback_send = (Button) findViewById(R.id.feedback_send);
		good_btn = (Button) findViewById(R.id.good_btn);
		ordinary_btn = (Button) findViewById(R.id.ordinary_btn);
		poor_btn = (Button) findViewById(R.id.poor_btn);

		feedback_send.setOnClickListener(this);
		feedback_back_btn.setOnClickListener(this);
		good_btn.setOnClickListener(this);
		ordinary_btn.setOnClickListener(this);
		poor_btn.setOnClickListener(this);
	}

	// 处理发送反馈的结果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is cancelled for every message, including codes the switch below does not
			// handle.
			dialog.cancel();
			switch (msg.what) {
			// Code 3 means success, so the input is cleared. Code 4 gets a generic request-error
			// toast. Code 7 shows the server's message taken from the BaseJson in msg.obj.
			case 3:
				ToastUtils.show(FeedbackActivity.this, ResourceUtils.getString(R.string.sent_successfully));
				diary_content.setText("");
				break;
			case 4:
				ToastUtils.show(context, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				ToastUtils.show(context, ((BaseJson)msg.obj).getMsg());
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back_btn:
			ActivityUtils.finishActivity(context);
			break;
		case R.id.feedback_send:
			if (!PhoneUtils.isNetworkOk(FeedbackActivity.this)) {
				ToastUtils.show(FeedbackActivity.this,ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			// The text is not trimmed, so whitespace-only input passes the empty check and is
			// sent.
			String content = diary_content.getText().toString();
			if (content.equals("") || content.length() <= 0) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.feedback_content_cannot_be_empty));
				break;
			} else {
				dialog.show();
				// The content is prefixed with "Android-". For example, "slow" with the ordinary
				// rating is sent as "Android-slow" with fidelity "2".
				sendRequest(RequestParams.get_SYSFEEDBACK(
					"Android-" + content, fidelity));
			}
			break;
		case R.id.good_btn:
			// The selected button takes the click color and the other two take the no-click color.
			// Only fidelity affects what is sent.
			good_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			poor_btn.setBackgroundColor(getResources().getColor(
					R.color.setting_feedback_no_click));
			fidelity = "1";
			break;
		case R.id.ordinary_btn:
			good_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_no_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_click));
			poor_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_no_click));
			fidelity = "2";
			break;
		case R.id.poor_btn:
			good_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_no_click));
			ordinary_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_no_click));
			poor_btn.setBackgroundColor(getResources().getColor(
				R.color.setting_feedback_click));
			fidelity = "3";
			break;
		}
	}

	private void sendRequest(Map<String,Object> params){
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// mHandler is created on the main thread, so the result handling in handleMessage runs on
		// the UI thread and can touch views.
		RequestTask.task(RequestTask.getUrl("sys/feedback"), params, mHandler);
	}

}
