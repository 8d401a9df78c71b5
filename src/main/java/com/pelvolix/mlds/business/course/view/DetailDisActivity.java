/*
 * Lets the user write a comment on a course and send it through TabBottomController. The course id
 * arrives in the COURSE_ID intent extra. Sending trims the text, rejects empty input or no
 * network, then posts and handles the reply in sendDisHandler. Leaving the screen goes through
 * returnBack, which reports in the HASNEWCOMMEND result extra whether a comment was posted.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 课程详情评论界面
 * 
 */
public class DetailDisActivity extends SimpleActivity {

    /**
     * Intent extra key holding the id of the course being commented on.
     */
    public static final String COURSE_ID = "course_id";
    /**
     * Result extra key; the flag it carries stays false unless a post succeeded.
     */
    public static final String HASNEWCOMMEND="hasNewCommend";
    //评论框
    private EditText editDiscuss;
    private String course_id;
    private Button sendBtn;
    private TabBottomController tabBottomController;
    private boolean hasNewCommend;
    @Override
    protected void initView() {
        editDiscuss = (EditText) findViewById(R.id.course_comments_input);
        sendBtn = (Button) findViewById(R.id.send_btn);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        course_id = getIntent().getStringExtra(COURSE_ID);  
        // controllerImpl must be a TabBottomController here; getController hands this same object
        // back.
        tabBottomController = (TabBottomController) controllerImpl;
        sendBtn.setOnClickListener(this);
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            returnBack();
            break;
        case R.id.send_btn:
            // Because of the trim, input made only of spaces counts as empty.
            String content = editDiscuss.getText().toString().trim();
            if(StringUtils.isEmpty(content)) {
                ToastUtils.show(this, preStr(R.string.course_detail_bottom_dis_empty));
                return;
            }
            //检查网络状态
            if(!PhoneUtils.isNetworkOk(mContext)) {
                ToastUtils.show(this, preStr(R.string.common_network_wrong));
                return;
            }
            tabBottomController.requestSendDis(course_id,content,sendDisHandler);
            break;
        }
    }
    
    /**返回*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so default key handling never runs; back is sent to
        // returnBack so the result extra is always set.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
        }
        return true;
    }
    /**
     * 返回上一页面，回传参数hasNewCommend
     */
    private void returnBack(){
    	// Always reports RESULT_OK, so the caller must read the boolean extra to know whether a
    	// comment was added.
    	Intent intent = new Intent();
    	intent.putExtra(HASNEWCOMMEND, hasNewCommend);
    	this.setResult(RESULT_OK, intent);
    	ActivityUtils.finishActivity(mContext);
    }
    /**发送数据*/
    private Handler sendDisHandler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Code 1 shows the loading dialog, and each of the other handled codes dismisses
                // it.
                loadDialog.loadDialogShow();
                break;
            case 3:
                // The flag is set before returnBack so the result sent to the caller carries true.
                hasNewCommend=true;
                editDiscuss.setText("");
                returnBack();
                loadDialog.loadDialogDismiss();
                ToastUtils.show(mContext, preStr(R.string.course_detail_tab_dis_success));
                break;
            case 4:
                loadDialog.loadDialogDismiss();
                ToastUtils.show(mContext, preStr(R.string.request_unknown_error));
                break;
            case 7:
                loadDialog.loadDialogDismiss();
                // Code 7 carries a BaseJson whose message is shown as is.
                ToastUtils.show(mContext, ((BaseJson)msg.obj).getMsg());
                break;
            }
            return true;
        }
    });
    @Override
    public SimpleControllerImpl getController() {
        return tabBottomController;
    }
    @Override
    public int getLayout() {
        return R.layout.course_activity_detail_dis;
    }

}
