/*
 * Forwards the search box text to a callback object after every edit.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框文字监听：每次输入变化后把当前文字交给ResponseActivity
 */
public class SearchTextSwitcher implements TextWatcher {

	/**
	 * May be null, in which case edits are ignored.
	 */
	private ResponseActivity responseActivity;

	public SearchTextSwitcher(ResponseActivity responseActivity) {
		this.responseActivity = responseActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires for every edit, including deletions, so clearing the box passes an empty string.
		if (responseActivity != null) {
			responseActivity.responseInput(s.toString());
		}
	}

	public interface ResponseActivity {
		void responseInput(String text);
	}

}
