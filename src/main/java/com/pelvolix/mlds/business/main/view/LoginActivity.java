/*
 * Login screen that collects organisation, account and password and passes them to LoginHandler,
 * while managing a local list of earlier organisations stored through LitePal. onCreate loads
 * branding and intent extras, initView wires the fields and restores saved values, and
 * initProperty then fills the history list and may overwrite the organisation text with the newest
 * entry. The field `list` is shared with OrgPupAdapter, so every change to it is followed by
 * notifyDataSetChanged. A connectivity receiver is registered in initView and unregistered in
 * onDestroy, and the Handler reloads the history whenever any message reaches it.
 */
package com.pelvolix.mlds.business.main.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.adapter.OrgPupAdapter;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.business.main.controller.LoginOrgHandler;
import com.pelvolix.mlds.business.main.controller.ProjectCofigController;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.bean.project.LoginPageConfigBean;
import com.pelvolix.mlds.common.base.bean.project.LoginSiteNameBean;
import com.pelvolix.mlds.common.base.bean.project.LoginVersionInfoBean;
import com.pelvolix.mlds.common.myview.button.MyOnFocusChangeListener;
import com.pelvolix.mlds.common.myview.button.MyTextSwitcher;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.receiver.NetWorkReceiver;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private HiddenKeyBookLayout layoutMain;
    private EditText userOrg, userAccount, userPassWord;
    private TextView tel, tv_findpwd;
    private ImageView stretchImage;
    /**
     * Set to true in onCreate; while it stays true, the network receiver never starts a
     * LoginOrgHandler.
     */
    public static boolean isFirstQuestConfig;
    /**
     * Same instance is handed to OrgPupAdapter, so it must be cleared and refilled in place rather
     * than replaced, or the adapter would keep showing the old list.
     */
    private List<HistoryOrgBean> list = new ArrayList<>();
    private Button loginBtn;
    private ListView orgLv;
    private ImageView loginLogo;
    private OrgPupAdapter adapter;
    private ImageView del_org_btn, delAccountbtn, delPassWordbtn;
    private boolean isReLogin;//是否为重新登录
    private String id = "";
    private String type = "";
    private LinearLayout projectAutoLayout;
    /**
     * On any message, reloads history from the database, puts the newest entry in the organisation
     * field, and sets the arrow's visibility. Returning false lets the Handler's own handleMessage
     * run too.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getHistoryOrg();
            changeUserOrgTxt();
            diplayStretchImage();
            return false;
        }
    });

    /**
     * 监听网络状态
     */
    private NetWorkReceiver networkReceiver = new NetWorkReceiver() {
        @Override
        public void netWorkConnected() {
            // Only requests the organisation config when the static flag is false and no Mlds
            // value is stored in preferences; otherwise a reconnect does nothing.
            if (!isFirstQuestConfig && StringUtils.isEmpty(PreferencesDB.getInstance().getMlds())) {
                try {
                    new LoginOrgHandler(LoginActivity.this, loadDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void netWorkDisConnected() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_login);
        // Set before LoginOrgHandler is created below, so a connectivity broadcast arriving during
        // this screen's life does not trigger a second request.
        isFirstQuestConfig = true;
        loginLogo = (ImageView) findViewById(R.id.login);
        LoginPageConfigBean bean = DataSupport.findLast(LoginPageConfigBean.class);
        if (bean != null) {
            // The same default logo drawable is passed for all three display states, so a missing
            // or failing logo URL still shows the bundled image.
            ZXYApplication.imageLoader.displayImage(bean.getLogin_logo(), loginLogo, ImageLoaderHelper.configDisplay(R.drawable.main_login_logo, R.drawable.main_login_logo, R.drawable.main_login_logo));
        } else {
            loginLogo.setImageResource(R.drawable.main_login_logo);
        }
        AnimUtils.enlarge(this, loginLogo);
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before initView, because initView checks isReLogin. getStringExtra
            // returns null when an extra is absent, so id and type can end up null rather than "".
            isReLogin = intent.getBooleanExtra("isReLogin", false);
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type");
        }
        initView();
        initProperty();
        try {
            new LoginOrgHandler(this, loadDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLogin(View view) {
        new LoginHandler(this, loadDialog, getLoginParams());
    }

    /**
     * Device model and OS release are read from android.os.Build; all three form fields are
     * trimmed, so "  admin " is sent as "admin".
     */
    private LoginParams getLoginParams() {
        String phoneName = "", versionName = "";
        try {
            phoneName = android.os.Build.MODEL;
            versionName = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginParams loginParams = new LoginParams(userOrg.getText().toString().trim(),
                userAccount.getText().toString().trim(),
                userPassWord.getText().toString().trim()
                , phoneName
                , versionName);
        return loginParams;
    }

    private void initView() {
        layoutMain = (HiddenKeyBookLayout) findViewById(R.id.main_login_layout);
        userOrg = (EditText) findViewById(R.id.user_org_edit);
        stretchImage = (ImageView) findViewById(R.id.up_down_image);
        orgLv = (ListView) findViewById(R.id.auto_org_listview);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        userAccount = (EditText) findViewById(R.id.user_account_edit);
        userPassWord = (EditText) findViewById(R.id.user_password_edit);
        del_org_btn = (ImageView) findViewById(R.id.del_org_btn);
        delAccountbtn = (ImageView) findViewById(R.id.del_account_btn);
        delPassWordbtn = (ImageView) findViewById(R.id.del_password_btn);
        tel = (TextView) findViewById(R.id.hotline);
        tv_findpwd = (TextView) findViewById(R.id.tv_findpwd);
        projectAutoLayout = (LinearLayout) findViewById(R.id.projectAutoLayout);
        //过滤表情
        EmojiFilter.filtEmojiEditText(this, userAccount);
        EmojiFilter.filtEmojiEditText(this, userPassWord);
        //设置点击监听
        del_org_btn.setOnClickListener(this);
        delAccountbtn.setOnClickListener(this);
        delPassWordbtn.setOnClickListener(this);
        tel.setOnClickListener(this);
        // On a re-login, the project configuration is reapplied before the rest of the fields are
        // set up.
        if (isReLogin) {
            ProjectCofigController.setProjectConfig();
        }
        if (ZXYApplication.isHideLoginOrg) {
            findViewById(R.id.user_org_layout).setVisibility(View.GONE);
        }
        // When the organisation is locked, it gets no delete-icon watcher and no focus listener
        // here, and it is made unfocusable further down.
        if (!ZXYApplication.isCanNotEditLoginOrg) {
            userOrg.addTextChangedListener(new MyTextSwitcher(del_org_btn, userAccount));//单位
        }
        userAccount.addTextChangedListener(new MyTextSwitcher(delAccountbtn, userAccount));   //账号
        userPassWord.addTextChangedListener(new MyTextSwitcher(delPassWordbtn, userPassWord));  //密码

        //改变pop 的倒删的状态
        if (!ZXYApplication.isCanNotEditLoginOrg) {
            userOrg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().trim().length() != 0) {
                        del_org_btn.setVisibility(View.VISIBLE);
                    } else {
                        del_org_btn.setVisibility(View.GONE);
                    }
                }
            });
        }

        userAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() != 0) {
                    delAccountbtn.setVisibility(View.VISIBLE);
                } else {
                    delAccountbtn.setVisibility(View.GONE);
                }
                // The login button is full white only when all three trimmed fields are non-empty.
                // With org "A", account "  " and password "x", the trimmed account is empty, so
                // the text stays at the dim 0x5F-alpha white.
                if (s.toString().trim().length() != 0 && userPassWord.getText().toString().trim().length() != 0 && userOrg.getText().toString().trim().length() != 0) {
                    loginBtn.setTextColor(Color.parseColor("#FFFFFF"));

                } else {
                    loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
                }
            }
        });

        userPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() != 0) {
                    delPassWordbtn.setVisibility(View.VISIBLE);
                } else {
                    delPassWordbtn.setVisibility(View.GONE);
                }
                if (s.toString().trim().length() != 0 && userAccount.getText().toString().trim().length() != 0 && userOrg.getText().toString().trim().length() != 0) {
                    loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
                }
            }
        });
        // Registered even when the organisation is locked, so the button colour still follows
        // programmatic changes such as setText from the history list.
        userOrg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() != 0 && userPassWord.getText().toString().trim().length() != 0 && userAccount.getText().toString().trim().length() != 0) {
                    loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
                }
            }
        });
        //焦点改变
        if (!ZXYApplication.isCanNotEditLoginOrg) {
            userOrg.setOnFocusChangeListener(new MyOnFocusChangeListener(del_org_btn, userOrg));
        }
        userAccount.setOnFocusChangeListener(new MyOnFocusChangeListener(delAccountbtn, userAccount));
        userPassWord.setOnFocusChangeListener(new MyOnFocusChangeListener(delPassWordbtn, userPassWord));
        // Restores the last saved user's login name and password. These setText calls fire the
        // watchers above, which can show the delete icons.
        UserBean bean = DataSupport.findLast(UserBean.class);
        if (bean != null) {
            userAccount.setText(bean.getLogin_name());
            userPassWord.setText(bean.getPassword());
        }
        // Hides the delete icons after the restore above, so prefilled fields still start with
        // hidden icons.
        delAccountbtn.setVisibility(View.GONE);
        delPassWordbtn.setVisibility(View.GONE);

        //触摸布局时收起历史单位列表
        layoutMain.setOnTouchListener(new HiddenKeyBookLayout.MyOnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                orgLv.setVisibility(View.GONE);
                stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_down));
                return false;
            }
        });

        tv_findpwd.setOnClickListener(this);
        if (ZXYApplication.isCanNotEditLoginOrg) {
            userOrg.setFocusable(false);
            userOrg.setClickable(false);
        }
        // The stored site name is used when present, with a null name shown as "". With no record,
        // the default agency string is used. initProperty may later replace this text with the
        // newest history entry.
        LoginSiteNameBean siteNameBean = DataSupport.findLast(LoginSiteNameBean.class);
        if (siteNameBean != null) {
            userOrg.setText(siteNameBean.getSiteName() == null ? "" : siteNameBean.getSiteName());
        } else {
            userOrg.setText(ResourceUtils.getString(R.string.main_login_agency_name));
        }
        // In this mode, the company labels and hotline are hidden, and one small TextView is built
        // for each stored LoginVersionInfoBean inside projectAutoLayout.
        if (ZXYApplication.isDefineAbout) {
            findViewById(R.id.company_name1).setVisibility(View.GONE);
            findViewById(R.id.company_name).setVisibility(View.GONE);
            findViewById(R.id.hotline).setVisibility(View.GONE);
            projectAutoLayout.setVisibility(View.VISIBLE);
            LoginPageConfigBean configBean = DataSupport.findLast(LoginPageConfigBean.class);
            List<LoginVersionInfoBean> versionInfoBeens = DataSupport.findAll(LoginVersionInfoBean.class);
            if (!ListUtils.isEmpty(versionInfoBeens)) {
                for (final LoginVersionInfoBean versionInfoBean : versionInfoBeens) {
                    TextView t = new TextView(this);
                    t.setText(versionInfoBean.getName());
                    t.setPadding(0, 10, 0, 10);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    t.setTextColor(ResourceUtils.getColor(R.color.login_config_info_bottom));
                    // Alignment "0" centres the line. Any other value left-aligns it, with a left
                    // padding of half the screen width minus 200 px, e.g. 1080 px wide gives 340
                    // px.
                    if (configBean.getVersionInfo_TextAligment().equals("0")) {
                        t.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        t.setPadding(PhoneUtils.getScreenWidth(this) / 2 - 200, 10, 0, 10);
                        t.setGravity(Gravity.LEFT);
                    }
                    if (!versionInfoBean.getType().equals("0")) {//如果类型不是0说明不是用来显示文字的内容，可能是电话号码获网址等
                        t.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (versionInfoBean.getType().equals("1")) {//点击为拨打电话
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + versionInfoBean.getValue()));
                                    startActivity(intent);
                                } else if (versionInfoBean.getType().equals("2")) {//打开网页
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://" + versionInfoBean.getValue()));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    projectAutoLayout.addView(t);
                }
            }
        }
        // Listens for connectivity changes for as long as the activity lives; the matching
        // unregister is in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Its "org", "account" and "psw"
        // extras then replace all three field values.
        setIntent(intent);
        userOrg.setText(getIntent().getStringExtra("org"));
        userAccount.setText(getIntent().getStringExtra("account"));
        userPassWord.setText(getIntent().getStringExtra("psw"));
    }

    /**
     * 初始化属性
     */
    private void initProperty() {
        // Loads history newest first ("createTime desc"), so index 0 is the most recent
        // organisation.
        list.clear();
        list.addAll(DataSupport.order(" createTime desc ").find(HistoryOrgBean.class));
        adapter = new OrgPupAdapter(this, list);
        orgLv.setAdapter(adapter);
        //设置点击监听
        stretchImage.setOnClickListener(this);
        //设置默认显示的HistoryOrg的name
        if (!ListUtils.isEmpty(list)) {
            userOrg.setText(list.get(0).getName());
            if (list.size() >= 2) {
                stretchImage.setVisibility(View.VISIBLE);
            } else {
                stretchImage.setVisibility(View.GONE);
            }
        } else {
            stretchImage.setVisibility(View.GONE);
        }
        // Runs after every field has been filled, to set the button colour for the starting state,
        // since watchers only react to later edits.
        if (userOrg.getText().toString().trim().length() != 0 && userAccount.getText().toString().trim().length() != 0 && userPassWord.getText().toString().trim().length() != 0) {
            loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
        }
    }

    /**
     * 删除历史登录单位
     * @param position
     */
    public void deleteHistoryOrg(int position) {
        // The database row must be deleted first, because it is found through list.get(position);
        // removing it from the list first would delete a different entry or go out of range.
        // changeUserOrgTxt then shows the new first entry.
        deleteDBHistoryOrg(position);
        removeListUserOrg(position);
        changeUserOrgTxt();
    }

    /**
     * Hides the list before calling displayUpOrDown, so the arrow switches to "down".
     */
    public void selectHistoryOrg(int position) {
        userOrg.setText(list.get(position).getName());
        orgLv.setVisibility(View.GONE);
        displayUpOrDown();
    }

    private void removeListUserOrg(int position) {
        list.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void deleteDBHistoryOrg(int position) {
        try {
            DataSupport.delete(HistoryOrgBean.class, list.get(position).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty list, only the arrow is hidden, and the organisation field keeps its current
     * text. Otherwise the field is set to the newest entry.
     */
    private void changeUserOrgTxt() {
        if (ListUtils.isEmpty(list)) {
            stretchImage.setVisibility(View.GONE);
        } else {
            if (list.size()>=2) {
                stretchImage.setVisibility(View.VISIBLE);
            } else {
                stretchImage.setVisibility(View.GONE);
            }
            userOrg.setText(list.get(0).getName());
        }
    }

    /**
     * Refills the shared list in place and notifies the adapter, so the popup list reflects the
     * database.
     */
    private void getHistoryOrg() {
        list.clear();
        list.addAll(DataSupport.order(" createTime desc ").find(HistoryOrgBean.class));
        adapter.notifyDataSetChanged();
    }

    private void diplayStretchImage() {
        if (!ListUtils.isEmpty(list)) {
            if (list.size()>=2) {
                stretchImage.setVisibility(View.VISIBLE);
            } else {
                stretchImage.setVisibility(View.GONE);
            }
        } else {
            stretchImage.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the popup between GONE and VISIBLE only when history exists. An empty list, or an
     * INVISIBLE state, leaves it unchanged.
     */
    private void displayListHistoryOrg() {
        LogUtils.getLogger().d(!ListUtils.isEmpty(list));
        LogUtils.getLogger().d(orgLv.getVisibility() == View.GONE);
        if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.GONE) {
            orgLv.setVisibility(View.VISIBLE);
        } else if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.VISIBLE) {
            orgLv.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the arrow image from the list's current visibility, so it must run after any change to
     * orgLv's visibility.
     */
    private void displayUpOrDown() {
        if (orgLv.getVisibility() == View.VISIBLE) {
            stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_up));
        } else {
            stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_down));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_org_btn:
                userOrg.setText("");
                break;
            case R.id.del_account_btn:
                userAccount.setText("");
                break;
            case R.id.del_password_btn:
                userPassWord.setText("");
                break;
            case R.id.hotline:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // Dials the number held in a string resource with ACTION_CALL, which places the
                // call directly instead of opening the dialer.
                intent.setData(Uri.parse("tel:" + ResourceUtils.getString(R.string.mian_login_company_line_txt1)));
                startActivity(intent);
                break;
            case R.id.tv_findpwd:
                startActivity(new Intent(this, InputAccoutMsgActivity.class));
                break;
            // Toggles the list before updating the arrow, so the arrow matches the new visibility.
            case R.id.up_down_image:
                displayListHistoryOrg();
                displayUpOrDown();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity through ActivityUtils and then ends the whole process with
        // System.exit(0), whether or not this is a re-login.
        if (keyCode == event.KEYCODE_BACK) {
            if ((!isReLogin)) {
                ActivityUtils.finishActivity(this);
                System.exit(0);
            } else {
                ActivityUtils.finishActivity(this);
                System.exit(0);
            }
        }
        // Returns true for every key, so no key event reaches the default Activity handling,
        // including keys other than back.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 101 with RESULT_OK and non-null data, copying the "org",
        // "phone" and "password" extras into the three fields.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String org = data.getStringExtra("org");
                String acount = data.getStringExtra("phone");
                String psw = data.getStringExtra("password");
                userOrg.setText(org);
                userAccount.setText(acount);
                userPassWord.setText(psw);
            }
        }
    }

    /**
     * Returns the "id" extra from the launching intent: "" if there was no intent, or null if the
     * intent lacked the extra.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the "type" extra under the same rules as getId.
     */
    public String getType() {
        return type;
    }
}
