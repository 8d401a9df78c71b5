/*
 * Supplies an abstract confirmation dialog with one message and two buttons: subclasses provide
 * the three texts and the action for each button. init runs from the constructor, so the abstract
 * getters are called before the subclass constructor body runs, and they must not rely on fields
 * the subclass sets there. The dialog's width is set each time it is shown.
 */
package com.pelvolix.mlds.business.maket.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.InflaterUtils;

public abstract class BaseDialog extends Dialog {
	private Activity activity;
	private Display defaultDisplay;
	private int width, height;
	private View alertView;
	private TextView contentTv, exitTv, sureTv;
	private Window window;

	public BaseDialog(Context context) {
		super(context);
		// The Context must be an Activity, or this cast throws ClassCastException.
		init((Activity) context);
	}

	public void init(Activity activity) {
		this.activity = activity;
		// This has to run before any content is set, and setContentView only happens later in
		// show.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.alertView = InflaterUtils.inflater(activity,
				R.layout.comment_alert_layout);

		contentTv = (TextView) alertView
				.findViewById(R.id.comment_alert_content_tv);
		contentTv.setText(getContentString());

		exitTv = (TextView) alertView
				.findViewById(R.id.comment_alert_exit_btn);
		exitTv.setText(getExitString());

		sureTv = (TextView) alertView
				.findViewById(R.id.comment_alert_sure_btn);
		sureTv.setText(getSureString());

		BackDialogBtnListener listener = new BackDialogBtnListener();
		exitTv.setOnClickListener(listener);
		sureTv.setOnClickListener(listener);

		defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		// The display width is read once here, and show uses it each time.
		width = defaultDisplay.getWidth();
		height = defaultDisplay.getHeight();
		// Touching outside does not dismiss the dialog, so it closes through a button or the back
		// key.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// The content view is attached after super.show on every call.
		this.setContentView(alertView);

		window = this.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// The dialog takes 80% of the display width, so a 1080px display gives 864px.
		attributes.width = (int) (width * 0.8);
		window.setAttributes(attributes);
	}

	class BackDialogBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_alert_exit_btn:
				// The dialog is dismissed before the subclass action runs, on both buttons.
				dismiss();
				exitMotion();
				break;
			case R.id.comment_alert_sure_btn:
				dismiss();
				sureMotion();
				break;
			default:
				break;
			}
		}
	}

	public abstract String getContentString();

	public abstract String getExitString();

	public abstract String getSureString();

	public abstract void sureMotion();

	public abstract void exitMotion();
}
