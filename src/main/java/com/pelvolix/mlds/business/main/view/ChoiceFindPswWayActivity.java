/*
 * Lets the user choose whether a forgotten password is recovered by phone or by email, then opens
 * FindPasswordActivity for that choice. The org, account and company_id extras this screen was
 * started with are copied onto the new intent. Either user_phone or user_email goes with them,
 * plus a type flag. Views are bound in initEvent, and every click is handled in onClick by
 * branching on the view id.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 选择找回密码的方式
 */
public class ChoiceFindPswWayActivity extends SimpleActivity {
    /**
     * Clickable rows for the two recovery ways; they and the back image are bound in initEvent.
     */
    private LinearLayout rl_find_psw_by_phone;
    private LinearLayout rl_find_psw_by_email;

    private ImageView back;

    @Override
    public int getLayout() {
        return R.layout.activity_choicefindpsw;
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        // No controller is supplied; the screen only routes to the next one.
        return null;
    }

    @Override
    protected void initEvent() {
        rl_find_psw_by_phone = (LinearLayout) findViewById(R.id.rl_find_psw_by_phone);
        rl_find_psw_by_email = (LinearLayout) findViewById(R.id.rl_find_psw_by_email);
        back = (ImageView) findViewById(R.id.common_activity_backImage);

        TextView title = (TextView) findViewById(R.id.common_activity_title_textview);
        title.setText(ResourceUtils.
                getString(R.string.main_regist_findpwd_pager_title));

        // The activity itself is the listener, so all three clicks go to onClick.
        rl_find_psw_by_phone.setOnClickListener(this);
        rl_find_psw_by_email.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_find_psw_by_phone:
                Intent intenttel=new Intent(ChoiceFindPswWayActivity.this,FindPasswordActivity.class);
                // Extras are forwarded unchanged; one absent from the starting intent is read as
                // null and passed on as null.
                intenttel.putExtra("org",getIntent().getStringExtra("org"));
                intenttel.putExtra("account",getIntent().getStringExtra("account"));
                intenttel.putExtra("company_id",getIntent().getStringExtra("company_id"));
                intenttel.putExtra("user_phone",getIntent().getStringExtra("user_phone"));
                // Only the phone branch forwards user_phone, and the type travels as the string
                // "0"; the email branch mirrors this with user_email and "1".
                intenttel.putExtra("type","0");//0-手机找回  1-邮箱找回
                startActivity(intenttel);
                break;
            case R.id.rl_find_psw_by_email:
                Intent intentMail=new Intent(ChoiceFindPswWayActivity.this,FindPasswordActivity.class);
                intentMail.putExtra("org",getIntent().getStringExtra("org"));
                intentMail.putExtra("account",getIntent().getStringExtra("account"));
                intentMail.putExtra("company_id",getIntent().getStringExtra("company_id"));
                intentMail.putExtra("user_email",getIntent().getStringExtra("user_email"));
                intentMail.putExtra("type","1");//0-手机找回  1-邮箱找回
                startActivity(intentMail);
                break;
            case R.id.common_activity_backImage:
                // Closes this screen, returning to whichever one started it.
                finish();
                break;
        }
    }
}
