/*
 * Edits and saves the introduction. A tap on finish checks the network, trims the text and sends
 * it through PersonController, and briefHandler then reacts to the request's progress messages.
 * Only a reply that parses to "1" stores the text locally and closes the page. Every other outcome
 * shows a toast and leaves the page open for another try.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * Edits the user's introduction: starts with the "brief" extra, saves it through
 * "user/modifyPersonalInfo", stores it in the local UserBean and finishes with RESULT_OK (the
 * caller then reads the new text from the UserBean).
 */
public class PersonEditBriefActivity extends SimpleActivity {

	private EditText briefTxt;
	private Button finishBtn;
	private PersonController controller;
	/** The text being saved, kept until the server answers. */
	private String brief;

	@Override
	protected void initView() {
		// The phone-edit layout is reused, so the introduction box is the view with id phoneTxt,
		// and its label is renamed in initEvent.
		briefTxt = (EditText) findViewById(R.id.phoneTxt);
		finishBtn = (Button) findViewById(R.id.finishBtn);
	}

	@Override
	protected void initEvent() {
		controller = new PersonController();
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing here sets no result, so the caller gets RESULT_CANCELED and keeps the
				// text it already shows.
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.person_edit_brief_title));
		getTextView(R.id.labPhone).setText(preStr(R.string.person_edit_brief_lab));
		// Made multi-line with at least four visible lines, since an introduction can run past one
		// line.
		briefTxt.setSingleLine(false);
		briefTxt.setMinLines(4);
		briefTxt.setHint(preStr(R.string.person_edit_brief_hint));
		String old = getIntent().getStringExtra("brief");
		briefTxt.setText(old == null ? "" : old);
		// Puts the cursor after the existing text, so typing adds to it.
		briefTxt.setSelection(briefTxt.getText().length());
		finishBtn.setText(preStr(R.string.new_my_info_phone_edit_finish));
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.finishBtn) {
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
				return;
			}
			// Stored in the field so the success branch saves exactly the text that was sent, even
			// if the box is edited while waiting.
			brief = briefTxt.getText().toString().trim();
			controller.requestSaveEditBrief(brief, briefHandler);
		}
	}

	private Handler briefHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;
			case 3:
				loadDialog.loadDialogDismiss();
				// An empty reply counts as a request failure, not a rejection, and shows the
				// generic error.
				if (StringUtils.isEmpty((String) msg.obj)) {
					ToastUtils.show(mContext, preStr(R.string.common_request_exception));
				} else if (controller.parseResult((String) msg.obj).equals("1")) {
					controller.updatePersonBrief(brief);
					setResult(Activity.RESULT_OK);
					ActivityUtils.finishActivity(mContext);
				} else {
					ToastUtils.show(mContext, preStr(R.string.alter_failed));
				}
				break;
			case 4:
			case 8:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, preStr(R.string.common_request_exception));
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			default:
				break;
			}
			// Returning true marks every message as handled, including unknown codes.
			return true;
		}
	});

	@Override
	public int getLayout() {
		return R.layout.main_activity_my_phone_edit;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
