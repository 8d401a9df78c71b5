/*
 * Focus listener that shows or hides a clear button for a text box.
 */
package com.pelvolix.mlds.common.myview.button;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框焦点监听：获得焦点且有文字时显示清除按钮，失去焦点时隐藏
 */
public class MyOnFocusChangeListener implements View.OnFocusChangeListener {

	private View delBtn;
	private EditText editText;

	public MyOnFocusChangeListener(View delBtn, EditText editText) {
		this.delBtn = delBtn;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reads the EditText given to the constructor, not v, so the text box and the view this is
		// set on must be the same.
		if (hasFocus && editText.getText().length() > 0) {
			delBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
		}
	}

}
