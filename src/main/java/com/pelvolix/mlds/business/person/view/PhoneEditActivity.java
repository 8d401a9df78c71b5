/*
 * Edits either the user's phone number or email, chosen by the intent extra "type". Clicking the
 * finish button validates the input, checks the network and hands the request to PersonController.
 * Both modes share personBriefHandler, which receives the controller's progress and result
 * messages. In phone mode a successful answer means a verification code was requested, so the
 * activity opens PhoneUpdateActivity with the number and closes. In email mode it stores the new
 * email locally, returns RESULT_OK and closes.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class PhoneEditActivity extends SimpleActivity {

    /**
     * The checks below compare type with the literal "phone", which has the same text as
     * PHONE_TAG.
     */
    public static final String PHONE_TAG = "phone";
    public static final String EMAIL_TAG = "email";
    private String type;
    private EditText phoneTxt;
    private TextView labPhone;
    private Button finishBtn;


    private PersonController controller;

    @Override
    protected void initView() {
        phoneTxt = (EditText) findViewById(R.id.phoneTxt);
        labPhone = (TextView) findViewById(R.id.labPhone);
        finishBtn = (Button) findViewById(R.id.finishBtn);
    }

    @Override
    protected void initEvent() {
        controller = new PersonController();
        // type must be non-null because equals is called on it; any value other than "phone",
        // including "email", puts the screen in email mode.
        type = getIntent().getStringExtra("type");
        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(mContext);
            }
        });
        if (type.equals("phone")) {
            ((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.new_my_info_phone_edit_title));
            // Only selects the phone keyboard; it does not restrict what is typed, so the length
            // check below is the only format test.
            phoneTxt.setInputType(InputType.TYPE_CLASS_PHONE);
            labPhone.setText(preStr(R.string.new_my_info_phone_edit_lab));
            phoneTxt.setHint(preStr(R.string.new_my_info_phone_edit_hint));
            finishBtn.setText(preStr(R.string.new_my_info_phone_edit_next));
        } else {
            ((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.new_my_info_email_edit_title));
            labPhone.setText(preStr(R.string.new_my_info_email_edit_lab));
            phoneTxt.setHint(preStr(R.string.new_my_info_email_edit_hint));
            finishBtn.setText(preStr(R.string.new_my_info_phone_edit_finish));
        }
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("phone")) {
                    updatePhone();
                } else {
                    updateEmail();
                }
            }
        });
    }

    private void updateEmail() {
        if (StringUtils.isEmpty(phoneTxt.getText().toString().trim())) {
            ToastUtils.show(mContext, preStr(R.string.new_my_info_email_edit_empty_hint));
            return;
        }
        // Emptiness was checked on the trimmed text; the email format is checked on the raw text.
        if (!StringUtils.isEmail(phoneTxt.getText().toString())) {
            ToastUtils.show(mContext, preStr(R.string.common_email_wrong));
            return;
        }
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
            return;
        }

        controller.requestSaveEditEmail(phoneTxt.getText().toString().trim(), personBriefHandler);
    }

    private void updatePhone() {
        if (StringUtils.isEmpty(phoneTxt.getText().toString().trim())) {
            ToastUtils.show(mContext, preStr(R.string.new_my_info_phone_edit_empty_hint));
            return;
        }
        // Accepts exactly 11 characters after trimming. For example, " 1234567890 " trims to 10
        // characters and is rejected; no digit check is made.
        if (phoneTxt.getText().toString().trim().length() != 11) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_phone_wrong_geshi));
            return;
        }

        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
            return;
        }
        // Asks the controller for a verification code under the "modifyPhone" action for the
        // logged-in organization; the answer arrives in personBriefHandler as message 3.
        controller.getVersioncode("modifyPhone", phoneTxt.getText().toString().trim(), personBriefHandler, ZXYApplication.getLogin_Org());
    }

    /**
     * Created with the callback form, so messages run on the thread that constructs the activity.
     * Message codes as handled here: 1 shows the loading dialog, 3 carries the response body, 4
     * only dismisses the dialog, 7 carries a BaseJson whose message is shown as a toast.
     */
    private Handler personBriefHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDialog.loadDialogShow();
                    break;
                case 3:
                    loadDialog.loadDialogDismiss();
                    // An empty response body counts as a request failure, and parseResult is never
                    // reached.
                    if (StringUtils.isEmpty((String) msg.obj)) {
                        ToastUtils.show(mContext, preStr(R.string.common_request_exception));
                    } else {
                        String result = controller.parseResult((String) msg.obj);
                        // parseResult yielding "1" is treated as success; the branch below is
                        // chosen again by type because the same handler serves both modes.
                        if (result.equals("1")) {
                            if(type.equals("phone")){
                                Intent intent = new Intent(mContext, PhoneUpdateActivity.class);
                                intent.putExtra("strPhone", phoneTxt.getText().toString().trim());
                                ActivityUtils.startActivity(mContext, intent);
                                // Finishing after starting PhoneUpdateActivity removes this
                                // screen, so going back from the code step does not return here.
                                ActivityUtils.finishActivity(mContext);
                            }else {
                                controller.updatePersonEmail(phoneTxt.getText()
                                        .toString().trim());
                                // Reports success to whichever activity started this one for a
                                // result, after the local email copy is updated.
                                setResult(RESULT_OK);
                                ActivityUtils.finishActivity(mContext);
                            }
                        } else {
                            if(type.equals("phone")){
                                // In phone mode any non-success result is shown as a phone format
                                // error.
                                ToastUtils.show(mContext, preStr(R.string.main_regist_phone_wrong_geshi));
                            }else{
                                ToastUtils.show(mContext, preStr(R.string.alter_failed));
                            }
                        }
                    }
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    break;
                case 7:
                    ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
                default:
                    break;
            }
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
