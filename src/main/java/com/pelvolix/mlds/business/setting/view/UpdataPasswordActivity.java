/*
 * Change-password screen: three fields, each with a clear icon, and a submit button. Submit checks
 * the network, then the trimmed input in a fixed order: the old password against the one stored in
 * the last saved UserBean, the length and match of the new one, and that it is not all digits or
 * all letters. Valid input is DES-encrypted and posted to user/updatePassword. mHandler acts only
 * while the submit dialog is showing, and on success it records the new password and closes the
 * screen.
 */
package com.pelvolix.mlds.business.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.button.MyTextSwitcher;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

/**
 * 修改密码
 */
@SuppressLint("HandlerLeak")
public class UpdataPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each icon clears its paired EditText and is wired to it through a MyTextSwitcher.
     */
    private ImageView del_old_password_btn, del_new_password_btn,
            del_new_confirm_password_btn;
    private EditText user_old_password_edit, user_new_password_edit,
            user_new_confirm_password;
    private Button sure_updata_password_btn;
    TextView common_activity_title_textview;
    private Context context;
    private TitleView title;

    private MyDialog dialog; // 提交时的加载对话框
    /**
     * Loaded in initView from the last saved UserBean. The typed old password is compared to it
     * locally before any request.
     */
    private String myPassWord;
    /**
     * Holds the submitted new password until the server reports success.
     */
    private String updatePassWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_updata_password_page);
        context = this;
        initView();


    }

    private void initView() {
        user_old_password_edit = (EditText) findViewById(R.id.user_old_password_edit);
        user_new_password_edit = (EditText) findViewById(R.id.user_new_password_edit);
        user_new_confirm_password = (EditText) findViewById(R.id.user_new_confirm_password);

        del_old_password_btn = (ImageView) findViewById(R.id.del_old_password_btn);
        del_new_password_btn = (ImageView) findViewById(R.id.del_new_password_btn);
        del_new_confirm_password_btn = (ImageView) findViewById(R.id.del_new_confirm_password_btn);

        // The old-password field takes focus and the soft keyboard is toggled as soon as the
        // screen opens.
        user_old_password_edit.setFocusable(true);
        user_old_password_edit.setFocusableInTouchMode(true);
        user_old_password_edit.requestFocus();
        InputMethodManagerUtils.toggleSoftInput(this);

        title = (TitleView) findViewById(R.id.layout_title);
        title.setTitleAndBackEvent(ResourceUtils.getString(R.string.updata_password));

        sure_updata_password_btn = (Button) findViewById(R.id.sure_updata_password_btn);

        del_old_password_btn.setOnClickListener(this);
        del_new_password_btn.setOnClickListener(this);
        del_new_confirm_password_btn.setOnClickListener(this);
        sure_updata_password_btn.setOnClickListener(this);

        // One switcher per icon and field pair. The variable is reused, but each listener keeps
        // its own instance.
        MyTextSwitcher trans = null;
        trans = new MyTextSwitcher(del_old_password_btn,
                user_old_password_edit);
        user_old_password_edit.addTextChangedListener(trans);

        trans = new MyTextSwitcher(del_new_password_btn,
                user_new_password_edit);
        user_new_password_edit.addTextChangedListener(trans);
        trans = new MyTextSwitcher(del_new_confirm_password_btn,
                user_new_confirm_password);
        user_new_confirm_password.addTextChangedListener(trans);
        // The stored password comes from the most recently saved UserBean row.
        UserBean model = DataSupport.findLast(UserBean.class);
        myPassWord = model.getPassword();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_old_password_btn:
                user_old_password_edit.setText("");
                break;
            case R.id.del_new_password_btn:
                user_new_password_edit.setText("");
                break;
            case R.id.del_new_confirm_password_btn:
                user_new_confirm_password.setText("");
                break;
            case R.id.sure_updata_password_btn:
                // The network is checked here and again in sendRequest just before posting.
                if (PhoneUtils.isNetworkOk(UpdataPasswordActivity.this)) {
                    // Inputs are trimmed, so leading and trailing spaces are never part of a
                    // password.
                    String oldPassword = user_old_password_edit.getText().toString().trim();
                    String newPassword = user_new_password_edit.getText().toString().trim();
                    String agaginPassword = user_new_confirm_password.getText().toString().trim();
                    isPasswordRight(oldPassword, newPassword, agaginPassword);
                } else {
                    ToastUtils.show(UpdataPasswordActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
                }
                break;
        }
    }


    //验证密码的合法性



    private void isPasswordRight(String oldPassword, String newPassword, String agaginPassword) {
        // Checks run in order, and the first failure shows its toast and stops. For example, "abc"
        // fails the length rule of 6 to 20, "123456" passes length but is all digits, and "abc123"
        // passes every check.
        int length = newPassword.length();
        if ("".equals(oldPassword)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.old_password));
        } else if(!myPassWord.equals(oldPassword)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.old_password_error));
        } else if ("".equals(newPassword)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.new_password));
        } else if (length < 6 || length > 20) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.password_length));
        } else if ("".equals(agaginPassword)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.password_confirmation));
        } else if (!newPassword.equals(agaginPassword)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.two_password_not_match));
        } else {
            //不能为纯数字
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(newPassword);
            // matches() tests the whole string, so one letter anywhere makes this digit-only check
            // fail.
            if (matcher.matches()) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.main_regist_pwd_fit_empty));
                return;
            }
            //不能为纯字母
            pattern = Pattern.compile("[a-zA-Z]*");
            matcher = pattern.matcher(newPassword);
            // All letters is rejected with the same message as all digits.
            if (matcher.matches()) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.main_regist_pwd_fit_empty));
                return;
            }



            // A fresh dialog is shown for each submit. mHandler needs it to be showing before it
            // handles any reply.
            dialog = new MyDialog(this);
            dialog.show();
            // Kept so the success branch can make it the new local password.
            updatePassWord = newPassword;
            // Old and new passwords are each DES-encrypted with the same fixed key before going
            // into the request parameters.
            sendRequest(RequestParams.get_UPDATEPWD(DESUtils.encryptStr(oldPassword, "12312123"), DESUtils.encryptStr(newPassword, "12312123")));
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that arrives when no dialog is showing is ignored entirely.
            if (null != dialog && dialog.isShowing()) {

                switch (msg.what) {
                    case 3: // 修改成功
                        dialog.cancel();
                        ToastUtils.show(context, ResourceUtils.getString(R.string.please_use_the_new_password_at_next_login));
                        user_old_password_edit.setText("");
                        user_new_password_edit.setText("");
                        user_new_confirm_password.setText("");
                        // The local password is updated before the screen finishes, using the
                        // value saved at submit time.
                        myPassWord = updatePassWord;
                        ActivityUtils.finishActivity(context);
                        break;
                    case 7: // 修改失败
                        dialog.cancel();
                        BaseJson baseJson= (BaseJson) msg.obj;
                        // Codes 0504 and 0003 close the dialog without a toast, while any other
                        // failure shows the server's message.
                        if(baseJson.getCode().equals("0504")||baseJson.getCode().equals("0003")){

                        }else{
                            ToastUtils.show(mActivity, baseJson.getMsg());
                        }
                        break;
                }


            }

        }
    };

    private void sendRequest(Map<String, Object> requestParams) {
        // If the network dropped after validation, the request is skipped with a toast, and the
        // dialog shown by isPasswordRight stays open.
        if (!PhoneUtils.isNetworkOk(context)) {

            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        RequestTask.task(RequestTask.getUrl("user/updatePassword"), requestParams, mHandler);
    }


}
