/*
 * Collects an organization name and an account for password recovery, checks them, and sends the
 * user to the matching recovery screen. initEvent wires the views, the text watchers and the
 * optional hidden or preset organization field. onClick checks the network and both fields. For
 * type "a" it first fetches a site address through mldsHandler; for any other type it goes
 * straight to setRequestDetectUserInfo. detectUserInfoHandler reads the returned phone and email
 * and opens either the channel chooser or FindPasswordActivity, passing values under the public
 * key constants. strOrg and strAccount are set in onClick and read by the later request, so that
 * request depends on onClick having run.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.AccountMsgBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.project.GetPasswordSiteNameBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

public class InputAccoutMsgActivity extends SimpleActivity{
	@Override
	protected void initEvent() {
		// The watchers added below read orgEdit, accountEdit and btn_next, so these fields are
		// assigned first.
		orgEdit = (EditText) findViewById(R.id.orgEdit);
		accountEdit = (EditText) findViewById(R.id.accountEdit);
		btn_next = (Button) findViewById(R.id.btn_next);
		TextView title = (TextView) findViewById(R.id.common_activity_title_textview);
		title.setText(ResourceUtils.getString(R.string.main_regist_findpwd_pager_title));
		back = (ImageView) findViewById(R.id.common_activity_backImage);
		btn_next.setOnClickListener(this);
		back.setOnClickListener(this);
		//进入下一步按钮置灰
		btn_next.setTextColor(Color.parseColor("#5FFFFFFF"));
		//在文本框中输入文字时改变“下一步”文本颜色
		orgEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// After each edit the watcher checks both fields, so the button turns bright only
				// when both trimmed texts are non-empty; for example, "abc" in the organization
				// field with an empty account keeps it dim. The colour is only a hint, because
				// onClick runs its own empty checks.
				if (s.toString().trim().length() == 0
						|| accountEdit.getText().toString().trim().length()==0) {
					btn_next.setTextColor(Color.parseColor("#5FFFFFFF"));
				}else{
					btn_next.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});
		// Mirrors the organization watcher with the roles of the two fields swapped.
		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() == 0
						|| orgEdit.getText().toString().trim().length()==0) {
					btn_next.setTextColor(Color.parseColor("#5FFFFFFF"));
				}else{
					btn_next.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});

		// 去掉机构栏
		if (ZXYApplication.isHideFindPwdOrg) {
			findViewById(R.id.user_org_layout).setVisibility(View.GONE);
		}

		// 预置机构栏
		if (ZXYApplication.isCanNotEditFindPwdOrg) {
			// Makes the organization field read-only and fills it with the site name of the last
			// stored GetPasswordSiteNameBean, or with the default agency string when none is
			// stored; this text then passes onClick's empty check.
			orgEdit.setFocusable(false);
			orgEdit.setClickable(false);
			GetPasswordSiteNameBean siteNameBean = DataSupport.findLast(GetPasswordSiteNameBean.class);
			if (siteNameBean != null) {
				orgEdit.setText(siteNameBean.getSiteName());
			} else {
				orgEdit.setText(ResourceUtils.getString(R.string.main_login_agency_name));
			}
		}
	}

	private EditText orgEdit,accountEdit;
	private Button btn_next;
	private ImageView back;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_next) {
			// Checks run in this order: network, organization, account. Each stops at its first
			// failure with a toast, and the trimmed values stay in fields for the request that
			// follows.
			if(!PhoneUtils.isNetworkOk(mContext)){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			//获取填写的机构名称
			strOrg = orgEdit.getText().toString().trim();
			if(StringUtils.isEmpty(strOrg)){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.main_regist_org_empty));
				return;
			}
			//获取填写的账号
			strAccount = accountEdit.getText().toString().trim();
			if (StringUtils.isEmpty(strAccount)) {
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.main_regist_account_empty));
				return;
			}
			//系统判断
			if (PreferencesDB.getInstance().getType().equals("a")) {
				RequestTask.task(RequestTask.getAUrl("user/loadSiteAddr"), RequestParams.get_LOGIN_MLDS(strOrg), mldsHandler);
			} else {
				this.setRequestDetectUserInfo();
			}
		} else if (id == R.id.common_activity_backImage) {
			finish();
		}
	}

	/**
	 * Intent extra keys under which the organization, account, contact details and company id are
	 * passed to the next screen.
	 */
	public static final String ORG = "org";
	public static final String ACCOUNT = "account";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_PHONE = "user_phone";
	public static final String COMPANY_ID = "company_id";
	private String strOrg;
	private String strAccount;
	/**
	 * Created without an explicit Looper while the activity is built, so it is tied to that thread
	 * and its cases update the dialog and toasts there.
	 */
	Handler mldsHandler = new Handler(new Handler.Callback() {
		@Override
        public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 请求开始
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;
			case 3: // 请求成功
				loadDialog.loadDialogDismiss();
				String result = (String) msg.obj;
				try {
					// If siteAddr cannot be read, the exception is only printed and the detect
					// request still follows.
					PreferencesDB.getInstance().setMlds(JsonUtils.getKeyResult(result, "siteAddr"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				InputAccoutMsgActivity.this.setRequestDetectUserInfo();
				break;
			case 4: // 请求失败
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
				break;
			case 8: // 请求超时
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			case 7: // 服务端返回错误
				loadDialog.loadDialogDismiss();
				BaseJson baseJson = (BaseJson)msg.obj;
				ToastUtils.show(mContext,baseJson.getMsg());
				break;
			default:
				break;
			}
            return true;
        }
    });

    /**
     * Uses strOrg and strAccount from onClick; it is called either directly from onClick or after
     * the site lookup succeeds.
     */
    private void setRequestDetectUserInfo() {
        RequestTask.task(RequestTask.getUrl("user/detectUserInfo"), RequestParams.getDetectUserInfo(strOrg,strAccount), detectUserInfoHandler);
    }

    Handler detectUserInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 请求开始
                    loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
                    loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    loadDialog.loadDialogDismiss();
                    String result = (String) msg.obj;
                    // The response is parsed into AccountMsgBean, and only company_id, mobile and
                    // email are used to pick the next screen.
                    AccountMsgBean bean=JsonUtils.parseToObjectBean(result,AccountMsgBean.class);
                    String company_id = bean.getCompany_id();
                    String user_phone = bean.getMobile();
                    String user_email = bean.getEmail();
					// Present means not null and not "", so whitespace counts as present. Both
					// present opens the chooser; phone only opens FindPasswordActivity with type
					// "0"; email only opens it with type "1"; neither shows a toast. For example,
					// phone set and email "" gives type "0".
					if (user_phone!=null&&!"".equalsIgnoreCase(user_phone)&&
							user_email!=null&&!"".equalsIgnoreCase(user_email)){//如果邮箱和手机都有，就选择渠道
						Intent intent = new Intent(InputAccoutMsgActivity.this, ChoiceFindPswWayActivity.class);
						intent.putExtra(ORG, strOrg);
						intent.putExtra(ACCOUNT, strAccount);
						intent.putExtra(USER_PHONE, user_phone);
						intent.putExtra(USER_EMAIL, user_email);
						intent.putExtra(COMPANY_ID, company_id);
						startActivity(intent);
						// The navigation branches return true straight away, while every case that
						// reaches break ends with the return false below.
						return true;
					}else if ((user_phone!=null&&!"".equalsIgnoreCase(user_phone))){//跳转手机找回
						Intent intent = new Intent(InputAccoutMsgActivity.this, FindPasswordActivity.class);
						intent.putExtra(ORG, strOrg);
						intent.putExtra(ACCOUNT, strAccount);
						intent.putExtra(COMPANY_ID, company_id);
						intent.putExtra(USER_PHONE,user_phone);
						intent.putExtra("type", "0");
						startActivity(intent);
						return true;
					}else if ((user_email!=null&&!"".equalsIgnoreCase(user_email))){//跳转邮箱找回
						Intent intent = new Intent(InputAccoutMsgActivity.this, FindPasswordActivity.class);
						intent.putExtra(ORG, strOrg);
						intent.putExtra(ACCOUNT, strAccount);
						intent.putExtra(COMPANY_ID, company_id);
						intent.putExtra(USER_EMAIL,user_email);
						intent.putExtra("type", "1");
						startActivity(intent);
						return true;
					}else {
						ToastUtils.show(InputAccoutMsgActivity.this,getString(R.string.main_findpsw_no_email_and_phone));
					}
                    break;
                case 4: // 请求失败
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(mContext,ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
                    break;
                case 8: // 请求超时
                    ToastUtils.show(mContext,ResourceUtils.getString(R.string.request_timeout_error));
                    loadDialog.loadDialogDismiss();
                    break;
                case 7: // 服务端返回错误
                    loadDialog.loadDialogDismiss();
                    BaseJson baseJson = (BaseJson)msg.obj;
                    ToastUtils.show(mContext,baseJson.getMsg());
                    break;
                default:
                    break;
            }
            // Unlike mldsHandler, this callback reports false for the non-navigation cases.
            return false;
        }
    });

    @Override
	public int getLayout() {
		return R.layout.activity_inputaccoutmsg;
	}
	@Override
	public SimpleControllerImpl getController() {
		// This screen supplies no controller to the base class.
		return null;
	}
}
