/*
 * Second step of changing the phone number: shows the number passed as "strPhone" and collects the
 * verification code sent to it. The countdown starts as soon as the screen opens, and the send
 * button stays hidden until it ends. sendBtn requests a new code and finishBtn submits the entered
 * code. Both go through PersonController to the shared personPhoneHandler, and the isgetCode flag
 * tells the handler which of the two requests a success belongs to. A successful save updates the
 * stored phone, sets MyInfoActivity.updatePhone and closes the screen.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class PhoneUpdateActivity extends SimpleActivity implements LoadRequesHandlerCallBack {

    private TextView sendPhoneTxt;
    private EditText etCode;
    private Button sendBtn;
    private Button finishBtn;
    /**
     * Set just before each request and read when the answer arrives: true means a code resend,
     * false means the final save.
     */
    private boolean isgetCode;
    private TextView codeSendHint;
    private PersonController controller;
    private BaseLoadRequestHandler baseLoadRequestHandler;

    @Override
    protected void initView() {
        sendPhoneTxt = (TextView) findViewById(R.id.sendPhoneTxt);
        etCode = (EditText) findViewById(R.id.etCode);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        finishBtn = (Button) findViewById(R.id.finishBtn);
        codeSendHint = (TextView) findViewById(R.id.codeSendHint);
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(mContext);
            }
        });
        ((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.new_my_info_phone_edit_title));
        // Shows the number entered on the previous screen; it is the number sent with both the
        // resend and the save request.
        sendPhoneTxt.setText(intent.getStringExtra("strPhone"));
        sendBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
        controller = new PersonController();
        // Starts the countdown at once, since a code was just requested before this screen opened.
        scheduleTimer();
    }

    @Override
    public void onSuccess(Map<String, Object> requestTag, String requestFlag) {

    }


    private Handler personPhoneHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDialog.loadDialogShow();
                    break;
                case 3:
                    loadDialog.loadDialogDismiss();
                    // An empty body is reported as a request exception; a non-"1" result from
                    // parseResult only closes the dialog, with no message.
                    if (StringUtils.isEmpty((String) msg.obj)) {
                        loadDialog.loadDialogDismiss();
                        ToastUtils.show(mContext, preStr(R.string.common_request_exception));
                    } else {
                        String result = controller.parseResult((String) (msg.obj));
                        if (result.equals("1")) {
                            // A successful resend restarts the countdown, which hides the send
                            // button again.
                            if (isgetCode)
                                scheduleTimer();
                            else {
                                controller.updatePersonhone(sendPhoneTxt.getText()
                                        .toString().trim());
                                // Sets a static flag on MyInfoActivity after the local copy of the
                                // phone is updated.
                                MyInfoActivity.updatePhone = true;

                                ActivityUtils.finishActivity(mContext);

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendBtn:
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
                    return;
                }
                isgetCode = true;
                controller.getVersioncode("modifyPhone", sendPhoneTxt.getText().toString().trim(), personPhoneHandler, ZXYApplication.getLogin_Org());
                break;
            case R.id.finishBtn:
                // The flag is cleared before the network and code checks, so an early return still
                // leaves it false.
                isgetCode = false;
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(mContext, preStr(R.string.new_my_info_phone_edit_code_empty));
                    return;
                }
                // Sends the displayed number together with the trimmed code; the answer arrives as
                // message 3 with isgetCode false.
                controller.requestSaveEditPhone(sendPhoneTxt.getText().toString().trim(), personPhoneHandler, code);
                break;
        }
    }

    /**
     * Hides the send button, shows the hint and posts a self-repeating Runnable. Each
     * scheduleTimer call makes a new Runnable with its own counter, so every call starts again at
     * 120.
     */
    private void scheduleTimer() {
        sendBtn.setVisibility(View.GONE);
        codeSendHint.setVisibility(View.VISIBLE);
        // counts down from 120 seconds before the code can be requested again
        sendBtn.post(new Runnable() {
            int i = 120;

            @Override
            public void run() {
                if (i > 0) {
                    // Every "%" in the hint text is replaced by the remaining seconds before the
                    // counter drops. The first run shows 120 and leaves i at 119. The 120th run
                    // shows 1 and leaves i at 0, and the next run restores the button about 120
                    // seconds after the start.
                    codeSendHint.setText(ResourceUtils.getString(R.string.new_my_info_phone_edit_code_send_hint).replace("%", "" + i--));
                    // Reposts the same instance so that its counter i carries over from one tick
                    // to the next.
                    sendBtn.postDelayed(this, 1000);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                    codeSendHint.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.main_activity_my_phone_update;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
