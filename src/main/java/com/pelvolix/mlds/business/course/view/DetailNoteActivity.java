/*
 * Lets the user write a new note for a course or edit an existing one, choosing the mode from the
 * "type" intent extra: 0 adds through a TabBottomController, 1 updates through a
 * TabViewPagerController. Both controllers are taken from the static controllerImpl, which the
 * launching code must set before starting this activity. The submit button and the save button of
 * the exit popup both send trimmed text through addNote or updateNote, and the reply arrives on
 * sendNoteHandler. A successful reply finishes the activity with RESULT_OK and a HASNEWNOTE flag;
 * leaving with no unsaved change finishes it the same way, while unsaved text first raises a
 * save-or-discard popup.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 课程详情笔记添加
 */
public class DetailNoteActivity extends SimpleActivity {
    /**
     * 课程id
     */
    public static final String COURSE_ID = "course_id";
    /**
     * 是否有新笔记
     */
    public static final String HASNEWNOTE = "hasNewNote";

    private EditText editDiscuss;
    private Button sendBtn;
    private String course_id;
    /**
     * Becomes true only when a save reply succeeds; returnBack sends it back as the HASNEWNOTE
     * extra, so a discard leaves it false.
     */
    private boolean hasNewNote;
    private TabBottomController tabBottomController;
    private TabViewPagerController tabPagerController;
    /**
     * Mode read from the intent: 0 adds a note and 1 edits one; any other value leaves both
     * controllers null, so neither submit nor back starts a request or closes the screen.
     */
    private int type;
    private String note_id;
    /**
     * Trimmed text captured by pressBack; the save button of the exit popup sends this value
     * rather than rereading the field.
     */
    private String content;
    /**
     * Original note text, kept unchanged so pressBack can tell whether an edit was made.
     */
    private String initContent;

    @Override
    protected void initView() {
        editDiscuss = (EditText) findViewById(R.id.notepad_content);
        // The layout's delete_btn view serves as the submit button; initEvent makes it visible and
        // sets its label per mode.
        sendBtn = (Button) findViewById(R.id.delete_btn);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.common_activity_backImage).setOnClickListener(this);
        sendBtn.setVisibility(View.VISIBLE);
        sendBtn.setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.common_activity_title_textview);
        titleTV.setText(preStr(R.string.course_detail_bottom_note_title));
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            if (type == 0) {
                // The cast relies on the caller having put a TabBottomController into
                // controllerImpl before launching in add mode.
                tabBottomController = (TabBottomController) controllerImpl;
                course_id = intent.getStringExtra(COURSE_ID);
                sendBtn.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_addbtn));
            } else if (type == 1) {
                // Edit mode expects a TabViewPagerController in controllerImpl plus note_id and
                // content extras; the field is prefilled and the cursor placed after the last
                // character.
                tabPagerController = (TabViewPagerController) controllerImpl;
                note_id = intent.getStringExtra("note_id");
                content = intent.getStringExtra("content");
                initContent = intent.getStringExtra("content");
                sendBtn.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_updatebtn));
                editDiscuss.setText(content);
                editDiscuss.setSelection(content.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activity_backImage:
                pressBack();
                break;
            case R.id.delete_btn:
                // Whitespace-only input trims to empty and is rejected with a toast before any
                // network check or request.
                String txt = editDiscuss.getText().toString().trim();
                if (StringUtils.isEmpty(txt)) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.course_detail_bottom_note_empty));
                    return;
                }
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                if (type == 0) {
                    addNote(txt);
                } else if (type == 1) {
                    updateNote(txt);
                }
                break;
        }
    }

    private void updateNote(String txt) {
        tabPagerController.requestUpdateNote(note_id, txt, sendNoteHandler);
    }

    private void addNote(String txt) {
        tabBottomController.requestSendNote(course_id, txt, sendNoteHandler);
    }

    /**
     * 消息回传
     */
    private Handler sendNoteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 shows the loading dialog, 3 is success, 4 a generic failure and 7 carries a
            // BaseJson whose message is shown; other codes are ignored but still reported as
            // handled.
            switch (msg.what) {
                case 1:
                    loadDialog.loadDialogShow();
                    break;
                case 3:
                    // Set before returnBack so the result intent carries true.
                    hasNewNote = true;
                    editDiscuss.setText("");
                    returnBack();
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    loadDialog.loadDialogDismiss();
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(mContext, baseJson.getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * Reports RESULT_OK on every exit, saved or not; the caller tells a saved note from a discard
     * only by the HASNEWNOTE extra.
     */
    private void returnBack() {
        Intent i = new Intent();
        i.putExtra(HASNEWNOTE, hasNewNote);
        setResult(RESULT_OK, i);
        ActivityUtils.finishActivity(mContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed to pressBack, and true is returned for every key, so no key
        // event reaches the default activity handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                pressBack();
                break;
        }
        return true;
    }

    /**
     * 返回
     */
    private void pressBack() {
        content = editDiscuss.getText().toString().trim();
        // Add mode treats any non-empty draft as unsaved; edit mode compares with initContent,
        // e.g. opening "abc" and leaving "abc" exits at once, while "abcd" raises the popup.
        if (type == 0) {
            if (TextUtils.isEmpty(content)) {
                returnBack();
            } else {
                closeSoftInput();
                sureExit();
            }
        } else if (type == 1) {
            if (content.equals(initContent)) {
                returnBack();
            } else {
                closeSoftInput();
                sureExit();
            }
        }
    }

    /**
     * 确认退出笔记编辑
     */
    private void sureExit() {
        final CenterPopupWindow p = new CenterPopupWindow(mContext, true);
        p.showPopup(p.getContentView());
        p.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        p.getContent().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_title));
        p.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_left));
        p.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_right));
        // Discarding finishes straight away without a request, so hasNewNote keeps its current
        // value.
        p.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnBack();
            }
        });
        p.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否有网
                if (PhoneUtils.isNetworkOk(mContext)) {
                    // Saving needs network; on success the handler's code 3 finishes the activity,
                    // while without network the popup stays open for another choice.
                    p.dismiss();
                    if (type == 0) {
                        addNote(content);
                    } else if (type == 1) {
                        updateNote(content);
                    }
                } else {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                }
            }
        });
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftInput() {
        // peekDecorView returns null when the window has no decor yet, and in that case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        InputMethodManager immHide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            immHide.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        // Chosen by type, which initEvent sets; before that, type is 0 and tabBottomController is
        // still null, so null is returned.
        SimpleControllerImpl controllerImpl = null;
        if (type == 0) {
            controllerImpl = tabBottomController;
        } else if (type == 1) {
            controllerImpl = tabPagerController;
        }
        return controllerImpl;
    }

    @Override
    public int getLayout() {
        return R.layout.course_activity_detail_note;
    }
}
