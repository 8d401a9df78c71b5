/*
 * Builds a loading dialog in code: a dark translucent box holding a spinner and a message line,
 * placed in a transparent window. A DialogDismissImpl callback can be set to learn when the back
 * key is pressed. Touching outside does not close the dialog.
 */
package com.pelvolix.mlds.common.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;

/**
 * 加载对话框：转圈进度和一行提示文字（id为message）。
 * 用户按返回键取消时回调DialogDismissImpl；程序里调用cancel/dismiss关闭时不回调。
 */
public class MyDialog extends Dialog {

	private TextView messageText;
	private DialogDismissImpl dismissImpl;

	public MyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels; at density 3 that is 48px around the box and 24px above the message.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		// The message view gets the resource id message, so code that looks up that id in the
		// dialog finds it.
		messageText.setId(R.id.message);
		messageText.setTextColor(Color.WHITE);
		messageText.setGravity(Gravity.CENTER);
		messageText.setPadding(0, padding / 2, 0, 0);
		messageText.setText(R.string.main_login_loading_txt);
		layout.addView(messageText);
		setContentView(layout);
		if (getWindow() != null) {
			// The transparent window background leaves only the dark box visible.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Touching outside never closes the dialog; only back or a call from code does.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字
	 */
	public void setMessageText(String message) {
		messageText.setText(message);
	}

	/**
	 * 设置用户取消对话框时的回调
	 */
	public void setDismissImpl(DialogDismissImpl dismissImpl) {
		this.dismissImpl = dismissImpl;
	}

	@Override
	public void onBackPressed() {
		// The callback runs on every back press before the default handling, which closes the
		// dialog while it stays cancelable.
		if (dismissImpl != null) {
			dismissImpl.dismissControll();
		}
		super.onBackPressed();
	}

	public interface DialogDismissImpl {
		void dismissControll();
	}

}
