/*
 * Text watcher that makes a clear button follow whether the watched text is empty.
 */
package com.pelvolix.mlds.common.myview.button;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框文字监听：有文字时显示清除按钮，没有文字时隐藏
 */
public class MyTextSwitcher implements TextWatcher {

	private View delBtn;

	/**
	 * @param delBtn 清除按钮
	 * @param editText 被监听的输入框
	 */
	public MyTextSwitcher(View delBtn, EditText editText) {
		this.delBtn = delBtn;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including setText from code, so clearing the text in code also
		// hides the button.
		delBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

}
