/*
 * Shows one goods comment with its replies, and lets the user reply, open the comment's action
 * popup and see like changes. The comment arrives as the "serializeEntity" extra. Reply loading,
 * sending and refreshing go through the DisControllerImpl in the static
 * SimpleDetailControllerUtils.controller, which must be set before this activity starts. initEvent
 * uses views found in initView, so it must run after it. Results reported to adapteData with type
 * 1 update the like label in the header.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.adapter.ReplayDetailAdapter;
import com.pelvolix.mlds.business.maket.bean.CommentBean;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.dislayout.SysCommentOpretaPopup;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.myview.textview.ReplyTextview;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品 回复详情
 */

public class ReplayDetailActivity extends SimpleActivity implements IadapteData {

    /**
     * The comment shown in the header; ReplayInputContentView reads it through getTabDisBean to
     * get the id it replies to.
     */
    private CommentBean tabDisBean;
    private ImageView imageHead;
    private ListScrollView listScrollView;
    private View headView;
    private TextView heartTv;
    private TextView replayTv;
    private ImageView moreImg;
    private ReplayDetailAdapter adapter;
    private List<Object> list;
    private View baseView;
    /**
     * Built with this activity for both arguments; passed to the action popup opened from the more
     * icon.
     */
    private SysDisController sysDisController = new SysDisController(this, this);
    public static final String CONTROLLER="SimpleDetailController";
    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        headView= LayoutInflater.from(mContext).inflate(R.layout.course_comment_details_head,null);
        baseView =findViewById(R.id.tabDisLayout);
        imageHead = (ImageView) headView.findViewById(R.id.comment_head);
        listScrollView=(ListScrollView) findViewById(R.id.ListScrollView);
        listScrollView.addHeaderView(headView);
        tabDisBean = (CommentBean) getIntent().getExtras().getSerializable("serializeEntity");
        heartTv=(TextView) headView.findViewById(R.id.comment_head_heart);
        // Praise status "1" picks the cancel-like label, anything else the add-like label; "%s" in
        // the label is replaced by the count, e.g. "5".
        if ("1".equals(tabDisBean.getPraise_status())) {
            heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s",tabDisBean.getPraise_count()));
        } else {
            heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
        }
        replayTv=(TextView) headView.findViewById(R.id.comment_head_replay);
        // A reply count of "0" shows the bare label; e.g. "12" shows the label followed by "(12)".
        if ("0".equals(tabDisBean.getReply_count())) {
            replayTv.setText(ResourceUtils.getString(R.string.replay));
        }else {
            replayTv.setText(ResourceUtils.getString(R.string.replay)+"("+tabDisBean.getReply_count()+")");

        }
        final ReplayInputContentView inputContentView =(ReplayInputContentView) findViewById(R.id.inputContentView);
        final EditText inputContent=inputContentView.getInputContent();
        replayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is made focusable before requestFocus so it can take focus; then the
                // soft keyboard is opened on it.
                inputContent.setFocusable(true);
                inputContent.setFocusableInTouchMode(true);
                inputContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputContent.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputContent, 0);
            }
        });
        moreImg=(ImageView) headView.findViewById(R.id.comment_head_more);
    }

    @Override
    protected void initEvent() {
        ViewGroup.LayoutParams layoutParams = baseView.findViewById(R.id.title_bar_layout).getLayoutParams();
        // The title bar is one thirteenth of the screen height, e.g. 1920/13 = 147 with integer
        // division.
        layoutParams.height = PhoneUtils.getScreenHeight(this)/13;
        findViewById(R.id.maket_title_back_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.maket_title_name_tv)).setText(R.string.add_replay);
        ((TextView) findViewById(R.id.maket_title_name_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        ((TextView) findViewById(R.id.maket_title_small_tv)).setVisibility(View.GONE);
        showHead();
        list=new ArrayList<>();
        adapter=new ReplayDetailAdapter(this,list);
        // Registers the empty list, its adapter and the root layout with the controller, then
        // passes setUIDao's result to the reply-list request.
        getController().requestReplayDisList(getController().setUIDao(list,adapter,baseView));
        heartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String is_like = tabDisBean.getPraise_status();
                if ("1".equals(is_like)) {

                } else if ("0".equals(is_like)) {

                }
            }
        });
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentOprateBean commentOprateBean = new CommentOprateBean();
                // The popup gets the comment id as business id, with fixed type "4" and delete
                // check "0"; it reports through sysDisController.
                commentOprateBean.setDeleteCheckCreate("0");
                commentOprateBean.setTypeID("4");
                commentOprateBean.setBussionId(tabDisBean.getMy_id());
                SysCommentOpretaPopup commentPopup = new SysCommentOpretaPopup(ReplayDetailActivity.this, commentOprateBean, sysDisController);
                commentPopup.showPopup(commentPopup.getContentView());
            }
        });
    }
    public int getLayout() {
        return R.layout.mall_replay_details;
    }

    /**
     * Fills the header with author, formatted create time, content and avatar; default_user stands
     * in while loading, on empty URL and on failure.
     */
    private void showHead() {
        setText(headView, R.id.author, tabDisBean.getUser_name());
        setText(headView, com.zxy.huanfu.R.id.time, TimeUtils.mallCommentTime(tabDisBean.getCreate_time()));
        ReplyTextview content = (ReplyTextview) headView.findViewById(R.id.content);
        content.setDesc(tabDisBean.getContent(), TextView.BufferType.NORMAL);
        imageHead.setOnClickListener(this);
        String image_url = tabDisBean.getHead_photo();
        ZXYApplication.imageLoader.displayImage(image_url, imageHead, ImageLoaderHelper.configDisplay(R.drawable.default_user,
                R.drawable.default_user,R.drawable.default_user,(int)ResourceUtils.getDimens(R.dimen.space_size_20)));
    }
    /**
     * The back arrow sets RESULT_OK before finishing, so a caller that started this screen for a
     * result receives one.
     */
    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        switch (v_id) {
            case R.id.maket_title_back_img:
                setResult(Activity.RESULT_OK);
                ActivityUtils.finishActivity(mContext);
                break;
        }
    }

    public CommentBean getTabDisBean() {
        return tabDisBean;
    }

    @Override
    public DisControllerImpl getController() {
        // Returns the static controller, which is null if no screen has set it.
        return SimpleDetailControllerUtils.controller;
    }

    @Override
    public void adapteData(Object... objects) {
        // objects holds [0] action type, [1] "success" or "error", [2] message; only type 1 is
        // handled.
        int type= (int) objects[0];
        String result = (String) objects[1];
        String msg=(String)objects[2];
        if (type==1) {
            if ("success".equals(result)) {
                String likeStatus = tabDisBean.getPraise_status();
                if ("0".equals(likeStatus)) {
                    tabDisBean.setPraise_status("1");
                    // Liking flips "0" to "1" and raises the count, e.g. "4" to "5".
                    int tabCount=Integer.parseInt(tabDisBean.getPraise_count());
                    tabCount=tabCount+1;
                    tabDisBean.setPraise_count(tabCount + "");
                    heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", tabDisBean.getPraise_count()));
                } else if ("1".equals(likeStatus)) {
                    tabDisBean.setPraise_status("0");
                    int tabCount = Integer.parseInt(tabDisBean.getPraise_count());
                    tabCount = tabCount - 1;
                    // Unliking lowers the count but never below zero: "0" would become -1 and is
                    // clamped to 0.
                    if (tabCount <= 0) {
                        tabCount = 0;
                    }
                    tabDisBean.setPraise_count(tabCount + "");
                    heartTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", tabDisBean.getPraise_count()));
                }
            } else if ("error".equals(result)) {
                ToastUtils.show(this, msg);
            }
        }
    }
    /**
     * The back key finishes with RESULT_OK like the title arrow; false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            ActivityUtils.finishActivity(mContext);
        }
        return false;
    }
    /**
     * One static holder shared by all instances; each new assignment replaces the controller for
     * every later screen.
     */
    public static class SimpleDetailControllerUtils {
        public static DisControllerImpl controller;
    }
}
