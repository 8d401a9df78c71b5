/*
 * Wraps the document detail layout so it can react to keyboard show and hide events. Whenever the
 * keyboard-shown callback fires, the activity's comment input box is closed.
 */
package com.pelvolix.mlds.business.doc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;

@SuppressLint("ClickableViewAccessibility") public class DetailLayoutView extends HiddenKeyBookLayout {

	/**activity*/
	private DocDetailActivity activity;
	
	public DetailLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(!(context instanceof DocDetailActivity)) return;
		activity = (DocDetailActivity) context;
		setOnResizeListener(new InputListener() {
			
			@Override
			public void OnInputListener(boolean isKeyboardShow) {
				// Only the callback with isKeyboardShow true acts; hide events are ignored.
				if(isKeyboardShow)  activity.getInputContentView().closeView();
			}
		});
	}
}
