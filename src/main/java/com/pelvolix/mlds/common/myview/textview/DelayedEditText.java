/*
 * Edit text that reports its length on every change but batches change notifications. Each edit
 * posts a message to its handler, and only the last pending message passes the latest text to the
 * listener. Edits made before the handler runs therefore yield a single onTextChanger call.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelvolix.mlds.common.utils.StringUtils;

public class DelayedEditText extends EditText {
	private String TAG = "MyEditText";
	private static final int MSGCODE = 303174162;
	private mTextWatcher textWatcher = new mTextWatcher();
	private String text;
	/**
	 * Number of change messages posted but not yet handled.
	 */
	private int msgCount = 0;

	public DelayedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(textWatcher);
	}

	private onTextChangerListener listener = null;

	public void setOnTextChangerListener(onTextChangerListener listener) {
		this.listener = listener;
	}

	public interface onTextChangerListener {
		public void onTextChanger(String editText);

		public void onTextSize(int size);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MSGCODE){
				// only the last pending message notifies the listener
				if(msgCount == 1){
					if (listener != null) {
						listener.onTextChanger(text);
					}
					msgCount = 0;
				}else{
					msgCount--;
				}
			}
		};
	};

	private class mTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable edit) {
			text = edit.toString();
			if (listener != null) {
				// Reports zero when StringUtils.isEmail accepts the text, otherwise its character
				// count.
				listener.onTextSize(!StringUtils.isEmail(getText().toString()) ? getText().toString().length() : 0);
			}
			msgCount ++;
			Message msg = new Message();
			msg.what = MSGCODE;
			// Even with zero delay the message is queued, so it runs after the current edit
			// returns and after any messages already pending.
			mHandler.sendMessageDelayed(msg,0);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

	}

	public void MySetText() {
		// The focus request happens while the watcher is detached, and then the same watcher is
		// attached again.
		this.removeTextChangedListener(textWatcher);
		this.requestFocus();
		this.addTextChangedListener(textWatcher);
	}

}
