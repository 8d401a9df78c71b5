/*
 * Input bar with a send button, inflated into this RelativeLayout. A text watcher enables the
 * button and gives it a skinned background while the field has text, and greys it out and disables
 * it while the field is empty. A click trims the text, turns away empty text or a missing network
 * with a toast, then calls otherJudge and the subclass's sendContent. sendContentHandler turns
 * request-state messages into showing and dismissing the activity's load dialog and calling the
 * request hooks.
 */
package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 输入内容和发送按钮
 * 
 */
public abstract class InputContentView extends RelativeLayout implements View.OnClickListener {
	protected SimpleActivity activity;
	protected EditText inputContent;
	protected Button sendContent;

	public InputContentView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must be a SimpleActivity, or this cast throws ClassCastException
		// when the view is inflated.
		activity = (SimpleActivity) context;	
		LayoutInflater.from(context).inflate(R.layout.common_inputcontent_view, this, true);
		inputContent = (EditText) findViewById(R.id.inputContent);
		sendContent = (Button) findViewById(R.id.sendContent);
		sendContent.setOnClickListener(this);
		EmojiFilter.filtEmojiEditText(context, inputContent);
		Drawable drawable = ResourceUtils.getDrawable(R.color.line_frame_color);
		sendContent.setBackgroundDrawable(drawable);
		// The field is empty at construction, so the button starts in the same disabled state the
		// watcher uses for empty text.
		sendContent.setEnabled(false);
		inputContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {			
				// Reads the whole field rather than the changed span. Whitespace-only text counts
				// as non-empty and enables the button, which is why onClick trims again.
				if(TextUtils.isEmpty(inputContent.getText().toString())){
					Drawable drawable = ResourceUtils.getDrawable(R.color.line_frame_color);
					sendContent.setBackgroundDrawable(drawable);
					sendContent.setEnabled(false);
					return;
				}
				// Prefers the skin resources. If that lookup throws for any reason, the app's own
				// drawable with the same name is used instead.
				try {
					sendContent.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("common_actionbar_bg")));
				} catch (Exception e) {
					sendContent.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("common_actionbar_bg", "drawable", context.getPackageName())));
				}
				sendContent.setEnabled(true);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.sendContent){
			String comment = inputContent.getText().toString().trim();
			if (StringUtils.isEmpty(comment)) {
				emptyContentHint();
				return;
			}
			if (!PhoneUtils.isNetworkOk(activity)) {
				errorNetWork();
				return;
			}
			// otherJudge returns nothing, so unless it throws, sendContent always runs after it.
			otherJudge(comment);
			sendContent(comment);
		}
	}
	protected void otherJudge(String comment) {
		
	}
	protected void emptyContentHint() {
		ToastUtils.show(activity, activity.preStr(R.string.common_commond_not_empty_hint));
	}
	
	protected void errorNetWork() {
		ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
	}

	protected Handler sendContentHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Only code 3 dismisses the dialog here, before requestSuccess. Codes 7 and 4 rely on
			// their hooks to dismiss it, so overrides of those hooks must do the same. Any other
			// code is ignored.
			switch (msg.what) {
			case 1:// 请求开始
				requestStart();
				break;
			case 3:// 请求成功
				((SimpleActivity) activity).loadDialog.loadDialogDismiss();
				requestSuccess((String) msg.obj);
				break;
			case 7:// 服务端错误
				// For code 7 the message object must be a BaseJson, and for code 3 it must be a
				// String, or the casts fail.
				requestServiceError(((BaseJson) msg.obj).getMsg());
				break;
			case 4:// 请求失败
				requestFailure(activity.preStr(R.string.request_unknown_error));
				break;
			}
			return true;
		}

	});
	protected void requestStart(){
		((SimpleActivity) activity).loadDialog.loadDialogShow();
	}
	protected void requestServiceError(String str){
		((SimpleActivity) activity).loadDialog.loadDialogDismiss();
		ToastUtils.show(activity, str);
	}
	protected void requestFailure(String str){
		((SimpleActivity) activity).loadDialog.loadDialogDismiss();
		ToastUtils.show(activity,str);
	}
	protected void requestSuccess(){
		
	}	
	protected void requestSuccess(String result){
		
	}
	protected abstract void sendContent(String comment);	

	public EditText getInputContent() {
		return inputContent;
	}
}
