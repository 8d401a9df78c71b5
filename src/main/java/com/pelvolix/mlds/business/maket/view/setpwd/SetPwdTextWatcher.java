/*
 * Turns the three TextWatcher callbacks into one hook: only afterTextChanged acts, calling setPwd
 * once per edit without passing the text.
 */
package com.pelvolix.mlds.business.maket.view.setpwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Watches an input of the pay password screen; after each change setPwd lets the subclass
 * update the input's clear button.
 */
public abstract class SetPwdTextWatcher implements TextWatcher {

	/** The subclass keeps the input and its clear button itself. */
	public SetPwdTextWatcher(EditText editText, ImageView imageView) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the change is applied, so setPwd sees the input's new content.
		setPwd();
	}

	protected abstract void setPwd();
}
