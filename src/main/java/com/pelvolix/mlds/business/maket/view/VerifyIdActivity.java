/*
 * Checks the user's identity by password before password setup. On submit it shows a loading
 * dialog, DES-encrypts the typed password together with the session parameters, and posts it to
 * the identity-check endpoint. A result of "1" opens SetPwdActivity with the type string this
 * screen was started with and finishes. Every other outcome shows a toast or simply dismisses the
 * dialog.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.setpwd.SetPwdActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * Description:验证身份
 */

public class VerifyIdActivity extends MaketBaseActivity {
    // 密码加密密钥
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    private View baseView;
    private EditText verifyIdPwdEt; //密码
    private SkinButton idVerifyBtn; //确定按钮
    /**
     * Read from the starting intent and only forwarded to SetPwdActivity; this screen does not
     * branch on it.
     */
    private String type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before init so it is available when the success path forwards it.
        type=getIntent().getStringExtra("type");
        setContentView(baseView);
        init();

    }


    @Override
    public View getLayout() {
        baseView = InflaterUtils.inflater(VerifyIdActivity.this,
                R.layout.verifyid_layout);
        return baseView;
    }

    private void init() {
        findView();
        initTitle();
        initButton();
        initEditText();
        initDialog();

    }


    private void initEditText() {
        EmojiFilter.filtEmojiEditText(VerifyIdActivity.this, verifyIdPwdEt);
    }

    private void initDialog() {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
        loadDialog.loadHint(ResourceUtils.getString(R.string.commit_loading));
    }


    private void initButton() {
        idVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends no request, so the loading dialog is never
                // shown for it.
                if (!TextUtils.isEmpty(verifyIdPwdEt.getText())) {
                    loadDialog.loadDialogShow();

                    NetRequest();
                } else {

                    ToastUtils.show(VerifyIdActivity.this, ResourceUtils.getString(R.string.verify_input_pwd));

                }
            }
        });

    }

    private void NetRequest() {
        String url = RequestTask.getUrl("mall/checkIdentity");
        // With no network the request is skipped, and the dialog already shown by the click is
        // dismissed here so it does not stay on screen.
        if (PhoneUtils.isNetworkOk(this)) {
            String pwd = String.valueOf(verifyIdPwdEt.getText());
            Map<String, Object> paramsMap = BaseRequestParams.sidParams();
            // The password is never sent in plain text; it is encrypted with DES_KEY before it
            // goes into the parameter map.
            paramsMap.put("password", DESUtils.encryptStr(pwd, DES_KEY));

            RequestTask.task(url, paramsMap, verifyIdHandler);// 网络请求
        } else {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
            loadDialog.loadDialogDismiss();
        }
    }

    private MallHandler verifyIdHandler = new MallHandler() {
        @Override
        protected void handlerNewData() {

        }

        @Override
        public void handlerSuc(String json) {
            parseJsonForVerify(json);
        }

        @Override
        protected void handlerCache() {

        }

        @Override
        protected void handlerError() {
            // A failed request only closes the loading dialog, with no toast.
            if (loadDialog != null)
                loadDialog.loadDialogDismiss();
        }

        @Override
        protected void handlerStart() {

        }
    };

    private void parseJsonForVerify(String json) {

        // "0" and an empty or missing result both count as failure with a toast; "1" is success;
        // any other non-empty value only dismisses the dialog.
        String result = JsonUtils.getKeyResult(json, "result");
        if(!TextUtils.isEmpty(result)) {
            if ("0".equals(result)) {
                ToastUtils.show(VerifyIdActivity.this,
                        ResourceUtils.getString(R.string.verify_failed));
                loadDialog.loadDialogDismiss();
                return;
            }
            if ("1".equals(result)) {//验证身份成功  隐藏dialog

                Intent intent=new Intent(VerifyIdActivity.this, SetPwdActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                // No result is set before finishing, so a caller that started this screen for a
                // result gets RESULT_CANCELED; back from SetPwdActivity then returns to that
                // caller.
                finish();
                ToastUtils.show(VerifyIdActivity.this,
                        ResourceUtils.getString(R.string.verify_success));
                //跳到设置支付密码界面

            }
            loadDialog.loadDialogDismiss();
        }else{
            ToastUtils.show(VerifyIdActivity.this,
                    ResourceUtils.getString(R.string.verify_failed));
            loadDialog.loadDialogDismiss();

        }

    }

    private void initTitle() {
        maketTitleNameTv.setText(ResourceUtils.getString(R.string.verify_ID));
    }

    private void findView() {
        verifyIdPwdEt = (EditText) findViewById(R.id.verify_id_pwd_et);
        idVerifyBtn = (SkinButton) findViewById(R.id.id_verify_btn);
    }
}
