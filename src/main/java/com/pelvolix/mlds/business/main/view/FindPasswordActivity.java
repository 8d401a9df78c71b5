/*
 * The second step of password recovery. It reads the org, account, company id, phone, email and
 * route type from the intent, then shows either the phone form or the email action. Each request
 * gets its own Handler with a ResultCallback tagged WHAT_CODE or WHAT_RESET, so one callback class
 * can tell a sent code from a finished reset. A sent code starts a countdown that keeps the code
 * button disabled. A finished reset returns to the LoginActivity already running, carrying the new
 * password only on the phone route.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 找回密码第二步。extra "type"："0" 手机找回（获取验证码，输入验证码和新密码后重置），
 * "1" 邮箱找回（发送重置邮件）。成功后回到登录界面，手机找回时带上机构、账号和新密码。
 */
public class FindPasswordActivity extends SimpleActivity {

	/**
	 * Tag for the reply to a verification-code request.
	 */
	private static final int WHAT_CODE = 1;
	/**
	 * Tag for the reply to a phone reset or email reset request; both lead to backToLogin.
	 */
	private static final int WHAT_RESET = 2;
	/** 验证码重发间隔 */
	private static final long CODE_INTERVAL = 60 * 1000;

	/**
	 * Taken from intent extras; an absent extra leaves the field null, and null is sent on as it
	 * is.
	 */
	private String org, account, companyId, phone, email, type;
	private EditText codeEdit, pwdEdit, pwdAgainEdit;
	private Button getCodeBtn, btnSubmit;
	private CountDownTimer codeTimer;
	/**
	 * Kept in a field so that backToLogin can still pass it on when the reply arrives later.
	 */
	private String newPwd;

	@Override
	public int getLayout() {
		return R.layout.main_activity_findpsw;
	}

	@Override
	public SimpleControllerImpl getController() {
		// No controller is used; this activity makes its requests itself.
		return null;
	}

	@Override
	protected void initEvent() {
		Intent intent = getIntent();
		org = intent.getStringExtra(InputAccoutMsgActivity.ORG);
		account = intent.getStringExtra(InputAccoutMsgActivity.ACCOUNT);
		companyId = intent.getStringExtra(InputAccoutMsgActivity.COMPANY_ID);
		phone = intent.getStringExtra(InputAccoutMsgActivity.USER_PHONE);
		email = intent.getStringExtra(InputAccoutMsgActivity.USER_EMAIL);
		type = intent.getStringExtra("type");

		((TextView) findViewById(R.id.common_activity_title_textview)).setText(ResourceUtils.getString(R.string.main_regist_findpwd_pager_title));
		ImageView back = (ImageView) findViewById(R.id.common_activity_backImage);
		back.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		pwdEdit = (EditText) findViewById(R.id.pwdEdit);
		pwdAgainEdit = (EditText) findViewById(R.id.pwdAgainEdit);
		getCodeBtn = (Button) findViewById(R.id.btn_get_code);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		getCodeBtn.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		TextView hint = (TextView) findViewById(R.id.findpsw_hint);
		LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone_find_layout);
		// Only "0" selects the phone route; any other value, null included, falls to the email
		// route.
		if ("0".equals(type)) {
			hint.setText(getString(R.string.main_findpsw_phone_hint, phone));
			phoneLayout.setVisibility(View.VISIBLE);
			btnSubmit.setText(ResourceUtils.getString(R.string.main_findpsw_reset));
		} else {
			hint.setText(getString(R.string.main_findpsw_email_hint, email));
			phoneLayout.setVisibility(View.GONE);
			btnSubmit.setText(ResourceUtils.getString(R.string.main_findpsw_send_email));
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass sees every click first.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_activity_backImage) {
			finish();
		} else if (id == R.id.btn_get_code) {
			if (checkNetwork()) {
				// A failed request leaves the button enabled for a retry; only a success starts
				// the countdown.
				RequestTask.task(RequestTask.getUrl("user/getSIMVcode"), RequestParams.getCodeParams(phone, org), new Handler(new ResultCallback(WHAT_CODE)));
			}
		} else if (id == R.id.btn_submit) {
			if (!checkNetwork()) {
				return;
			}
			if ("0".equals(type)) {
				resetByPhone();
			} else {
				// The email route sends only the company id and account; it reads no code or
				// password.
				RequestTask.task(RequestTask.getUrl("user/findPwdByEmail"), RequestParams.getFindPwdByEmailParams(companyId, account), new Handler(new ResultCallback(WHAT_RESET)));
			}
		}
	}

	private void resetByPhone() {
		// Trimming means an input of only spaces counts as empty.
		String code = codeEdit.getText().toString().trim();
		newPwd = pwdEdit.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_findpsw_code_empty));
		} else if (StringUtils.isEmpty(newPwd)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.login_verify_empy_pwd));
		} else if (!newPwd.equals(pwdAgainEdit.getText().toString().trim())) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_findpsw_pwd_differ));
		} else {
			// newPwd is already stored above, so the success reply can hand it to the login
			// screen.
			RequestTask.task(RequestTask.getUrl("user/findPwdByPhone"), RequestParams.getFindPwdByPhoneParams(companyId, phone, code, newPwd), new Handler(new ResultCallback(WHAT_RESET)));
		}
	}

	private boolean checkNetwork() {
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return false;
		}
		return true;
	}

	/** 验证码已发送：按钮倒计时，结束后可重发 */
	private void startCodeTimer() {
		// Disabled at once, so the code cannot be requested again during the countdown.
		getCodeBtn.setEnabled(false);
		// Runs for 60,000 ms with a 1,000 ms tick.
		codeTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59,999 ms left shows 59.
				getCodeBtn.setText(getString(R.string.main_findpsw_code_wait, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// The button comes back only when the full interval has passed.
				getCodeBtn.setEnabled(true);
				getCodeBtn.setText(ResourceUtils.getString(R.string.main_findpsw_get_code));
			}
		};
		codeTimer.start();
	}

	/** 找回成功：回到已打开的登录界面（其 onNewIntent 填入机构、账号和密码），关闭找回密码的各界面 */
	private void backToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP closes the screens above the running LoginActivity, and SINGLE_TOP delivers
		// this intent to that same instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("org", org);
		intent.putExtra("account", account);
		// The email route passes an empty password, since no new one was chosen here.
		intent.putExtra("psw", "0".equals(type) ? newPwd : "");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (codeTimer != null) {
			// Stops further ticks from touching the button after the screen is gone.
			codeTimer.cancel();
		}
		super.onDestroy();
	}

	/** RequestTask 的消息：1 开始，3 成功，4 失败，7 服务端错误，8 超时 */
	private class ResultCallback implements Handler.Callback {
		/**
		 * Says which request this callback answers; fixed per instance.
		 */
		private final int request;

		ResultCallback(int request) {
			this.request = request;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;
			case 3:
				loadDialog.loadDialogDismiss();
				// The code reply starts the countdown and stays on this screen.
				if (request == WHAT_CODE) {
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_findpsw_code_sent));
					startCodeTimer();
				} else {
					// The toast text follows the route: the reset message for phone, the mail
					// message for email.
					ToastUtils.show(mContext, ResourceUtils.getString("0".equals(type) ? R.string.main_findpsw_reset_success : R.string.main_findpsw_email_sent));
					backToLogin();
				}
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				// msg.obj carries the server's BaseJson here, and its message is shown as it is.
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			}
			return true;
		}
	}
}
