/*
 * Lets a user reset the mall password by phone number. A tap on the code button first checks that
 * the phone number looks valid, then requests an SMS code through vcodeHandler. When that
 * succeeds, a background thread counts time down from 60 and posts TIME_REDUCE and TIME_OVER
 * messages to timeHandler, which updates the button label and enabled state on the main thread.
 * The finish button checks the phone number, a six-character new password and its confirmation,
 * shows loadDialog, then sends the phone number, the DES-encrypted password, the code and type to
 * the server. setPwdHandler closes the screen when the reply's result is "1".
 */
package com.pelvolix.mlds.business.maket.view.setpwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class SetPwdActivity extends MaketBaseActivity {
	private EditText setpwdPhonenumEt;
	private ImageView setpwdPhonenumDelBtn;
	private EditText setpwdIdcodeEt;
	private ImageView setpwdIdcodeDelBtn;
	private SkinButton setpwdIdcodeGetIdcodeBtn;
	private EditText setpwdNewPwdEt;
	private ImageView setpwdNewPwdDelBtn;
	private EditText setpwdSurePwdEt;
	private ImageView setpwdSurePwdDelBtn;
	private TextView setpwdSurePwdFinishBtn;
	private TitleView titleBarLayout;

	/**
	 * Seconds left in the code countdown: the worker thread decrements it, TimeHandler reads it
	 * for the label, and it is reset to 60 when the countdown ends.
	 */
	private int time = 60;
	/**
	 * Message codes for timeHandler: TIME_REDUCE marks one tick of the countdown and TIME_OVER
	 * marks the countdown reaching zero.
	 */
	private final int TIME_REDUCE=1;
	private final int TIME_OVER=2;
	private View baseView;
	/**
	 * Sent as "type" with both requests; onCreate replaces this default with the launching
	 * Intent's "type" extra.
	 */
	private String type="resetPwd";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type=getIntent().getStringExtra("type");
		setContentView(baseView);
		// init must run after setContentView because findView looks up the inputs inside the
		// content layout.
		init();
	}
	@Override
	public View getLayout() {
		// Inflates the form once and keeps it in baseView, which onCreate then sets as the content
		// view.
		baseView=InflaterUtils.inflater(this, R.layout.set_pwd_layout);
		return baseView;
	}
	
	
	/**
	 * Handles the reset reply. A result of "1" dismisses the dialog and finishes the activity. A
	 * result of "0", or no result, shows the alter_failed toast and dismisses the dialog. Any
	 * other value changes nothing.
	 */
	private MallHandler setPwdHandler=new MallHandler() {
		
		@Override
		protected void handlerStart() {
			
		}
		
		@Override
		protected void handlerNewData() {
			
		}
		
		@Override
		protected void handlerError() {
			// Dismissing the dialog on error gives the form back to the user so they can submit
			// again.
			loadDialog.loadDialogDismiss();
			
		}
		
		@Override
		public void handlerSuc(String result) {
			String res=JsonUtils.getKeyResult(result, "result");
			if(!TextUtils.isEmpty(res)){
				if("0".equals(res)){//失败
					ToastUtils.show(SetPwdActivity.this,ResourceUtils.getString(R.string.alter_failed));
					loadDialog.loadDialogDismiss();
				} else if("1".equals(res)){//成功
					loadDialog.loadDialogDismiss();
					finish();
				}
			}else{
				ToastUtils.show(SetPwdActivity.this,ResourceUtils.getString(R.string.alter_failed));
				loadDialog.loadDialogDismiss();
			}
			
		}
		
		@Override
		protected void handlerCache() {
			
		}
	};
	
	
	/**
	 * 初始化
	 */
	private void init() {
		findView();
		initTtitle();
		initEditText();
		initBtn();
		// The dialog is created last, but loadDialog is only used from click handlers and network
		// callbacks, and those can only fire after init returns.
		initDialog();
	}
	private void initDialog() {
		loadDialog=new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		loadDialog.loadHint(ResourceUtils.getString(R.string.commit_loading));
	}
	/**
	 * 初始化按钮
	 */
	private void initBtn() {
		setpwdIdcodeGetIdcodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone=setpwdPhonenumEt.getText().toString();
				// Accepts only an 11-character value whose first character is "1"; the other
				// characters are not checked here.
				if(phone.length()==11&&"1".equals(phone.subSequence(0, 1))){
					// Disabled before the request so repeated taps cannot send several code
					// requests. It is enabled again by vcodeHandler's error path, by the
					// no-network branch of MessageNetRequest, or by TimeHandler when the countdown
					// ends.
					setpwdIdcodeGetIdcodeBtn.setEnabled(false);
					MessageNetRequest();
				}else{
					Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.right_phoneNum_type), Toast.LENGTH_SHORT).show();
				}
			}
		});
		setpwdSurePwdFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone=setpwdPhonenumEt.getText().toString();
				if(phone.length()==11&&"1".equals(phone.subSequence(0, 1))){
					String newPwd=setpwdNewPwdEt.getText().toString();
					// The new password must be exactly 6 characters long; no other content rule is
					// applied here.
					if(newPwd.length()!=6){
						Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.input_pwd), Toast.LENGTH_SHORT).show();
						return;
					}
					// The confirmation must match exactly: "123456" against "123457" stops here
					// with the twice_is_the_same toast and sends nothing.
					if(!newPwd.equals(setpwdSurePwdEt.getText().toString())){
						Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.twice_is_the_same), Toast.LENGTH_SHORT).show();
						return;
					}
					// Shown before the request; setPwdHandler's callbacks are what dismiss it.
					loadDialog.loadDialogShow();
					SetPwdNetRequest();
				}else{
					Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.right_phoneNum_type), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	 /**
	    * set or change pwd
	    */
	private void SetPwdNetRequest() {
		// Builds the reset request on top of BaseRequestParams.sidParams(). The password is
		// DES-encrypted before it is added, while the phone number and code are sent as typed.
		String url=RequestTask.getUrl("mall/resetUserPassword");
		if(PhoneUtils.isNetworkOk(this)){
			Map<String, Object> params = BaseRequestParams.sidParams();
			params.put("phone", String.valueOf(setpwdPhonenumEt.getText()));
			params.put("password", DESUtils.encryptStr(String.valueOf(setpwdNewPwdEt.getText()),"PLACEHOLDER_DES_KEY"));
			params.put("vcode", String.valueOf(setpwdIdcodeEt.getText()));
			params.put("type", type);
			RequestTask.task(url, params, setPwdHandler);
		}else{
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	
	}
	/**
	 * Handles the code-request reply. An error re-enables the button. Success starts a thread
	 * that, starting from 60, sleeps one second, decrements time and posts TIME_REDUCE, so the
	 * label runs from 59 down to 0 over about a minute.
	 */
	private MallHandler vcodeHandler=new MallHandler() {
		
		@Override
		protected void handlerStart() {
			
		}
		
		@Override
		protected void handlerNewData() {

		}
		@Override
		protected void handlerError() {
			setpwdIdcodeGetIdcodeBtn.setEnabled(true);

		}
		@Override
		public void handlerSuc(String result) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while(time>0){
						try {
							Thread.sleep(1000);
							time--;
							timeHandler.obtainMessage(TIME_REDUCE).sendToTarget();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Posted once time has reached 0, so that TimeHandler resets time to 60 and
					// restores the button text.
					timeHandler.obtainMessage(TIME_OVER).sendToTarget();
				}
			}).start();
			
		}
		
		@Override
		protected void handlerCache() {
			
		}
	};
	/**
	 * 发送验证码
	 */
	private void MessageNetRequest() {
		// Requests an SMS code for the typed phone number and type. Without a network the button
		// that the click disabled is enabled again here, because no handler callback will arrive.
		String url=RequestTask.getUrl("mall/getSIMVcode");
		if(PhoneUtils.isNetworkOk(this)){
			String phone=String.valueOf(setpwdPhonenumEt.getText());
			
			Map<String, Object> params=BaseRequestParams.sidParams();
			params.put("phone", phone);
			params.put("type", type);
			
			RequestTask.task(url, params, vcodeHandler);
		}else{
			setpwdIdcodeGetIdcodeBtn.setEnabled(true);
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	/**
	 * 设置密码
	 *
	 */
	class EtTextWatcher extends SetPwdTextWatcher{
		private EditText editText;
		private ImageView imageView;
		
		public EtTextWatcher(EditText editText, ImageView imageView) {
			super(editText,  imageView);
			this.editText=editText;
			this.imageView=imageView;
		}
		@Override
		protected void setPwd() {
			if(!TextUtils.isEmpty(editText.getText().toString())){
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	/**
	 * 初始化EditText
	 */
	private void initEditText() {
		// Each input is paired with its own delete icon through a separate watcher, and then gets
		// the emoji filter.
		setpwdPhonenumEt.addTextChangedListener(new EtTextWatcher(setpwdPhonenumEt, setpwdPhonenumDelBtn));
		setpwdIdcodeEt.addTextChangedListener(new EtTextWatcher(setpwdIdcodeEt, setpwdIdcodeDelBtn));
		setpwdNewPwdEt.addTextChangedListener(new EtTextWatcher(setpwdNewPwdEt, setpwdNewPwdDelBtn));
		setpwdSurePwdEt.addTextChangedListener(new EtTextWatcher(setpwdSurePwdEt, setpwdSurePwdDelBtn));
		EmojiFilter.filtEmojiEditText(this, setpwdPhonenumEt);
		EmojiFilter.filtEmojiEditText(this, setpwdIdcodeEt);
		EmojiFilter.filtEmojiEditText(this, setpwdNewPwdEt);
		EmojiFilter.filtEmojiEditText(this, setpwdSurePwdEt);
	}
	/**
	 * 初始化title
	 */
	private void initTtitle() {
		// maketTitleNameTv is inherited from MaketBaseActivity; only its text is set here.
		maketTitleNameTv.setText(ResourceUtils.getString(R.string.set_pwd));
	}
	
	/**
	 * 寻找控件
	 */
	private void findView() {
		setpwdPhonenumEt = (EditText) findViewById(R.id.setpwd_phonenum_et);
		setpwdPhonenumDelBtn = (ImageView) findViewById(R.id.setpwd_phonenum_del_btn);
		setpwdIdcodeEt = (EditText) findViewById(R.id.setpwd_idcode_et);
		setpwdIdcodeDelBtn = (ImageView) findViewById(R.id.setpwd_idcode_del_btn);
		setpwdIdcodeGetIdcodeBtn = (SkinButton) findViewById(R.id.setpwd_idcode_get_idcode_btn);
		setpwdNewPwdEt = (EditText) findViewById(R.id.setpwd_new_pwd_et);
		setpwdNewPwdDelBtn = (ImageView) findViewById(R.id.setpwd_new_pwd_del_btn);
		setpwdSurePwdEt = (EditText) findViewById(R.id.setpwd_sure_pwd_et);
		setpwdSurePwdDelBtn = (ImageView) findViewById(R.id.setpwd_sure_pwd_del_btn);
		setpwdSurePwdFinishBtn = (TextView) findViewById(R.id.setpwd_sure_pwd_finish_btn);
	}
	/**
	 * 获取验证码倒计时
	 *
	 */
	class TimeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIME_REDUCE:
					// The label is the remaining seconds followed by the get_vcode_time string, so
					// 42 seconds left gives "42" plus that text.
					setpwdIdcodeGetIdcodeBtn.setText(time+ResourceUtils.getString(R.string.get_vcode_time));
					break;
				case TIME_OVER:
					time=60;
					// After the countdown the button is enabled only if the phone field has text;
					// with an empty field it stays disabled.
					if(TextUtils.isEmpty(setpwdPhonenumEt.getText())){
						setpwdIdcodeGetIdcodeBtn.setEnabled(false);
					}else{
						setpwdIdcodeGetIdcodeBtn.setEnabled(true);
					}
					setpwdIdcodeGetIdcodeBtn.setText(ResourceUtils.getString(R.string.get_again));
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Built during field initialisation, so a plain Handler constructor binds it to the Looper of
	 * the thread constructing the activity.
	 */
	private TimeHandler timeHandler=new TimeHandler();
}
