/*
 * Edit text that passes its full text to a registered listener after each change.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The watcher field is initialized before this constructor body runs, so it is non-null
		// here even though it is declared below.
		addTextChangedListener(textWatcher);
	}

	private mTextWatcher textWatcher = new mTextWatcher();
	private onTextChangerListener listener = null;

	public void setOnTextChangerListener(onTextChangerListener listener) {
		this.listener = listener;
	}

	public interface onTextChangerListener {
		public void onTextChanger(String editText);
	}

	private class mTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable edit) {
			// Changes made before a listener is set are not reported, and setting a listener again
			// replaces the previous one.
			if(listener != null){
				listener.onTextChanger(edit.toString());
			}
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

}
