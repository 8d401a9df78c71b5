/*
 * Lets the user edit a title and body for an item before sharing it. The item is a ShareBean
 * passed in under the "serializeEntity" extra. initView binds the views, filters emoji from both
 * inputs and calls initData, which loads the bean, fills the preview and asks ShareController for
 * preset text. That text comes back through shareHandler and, when parsing succeeds, replaces the
 * body input. On send, getShareBean writes the edited text back into the same bean, which is
 * forwarded to QChooseTopicActivity under request code 8010; an OK result from there closes this
 * screen too.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.PresetBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 搜索结果详情 --> 自定义输入分享内容
 */

public class QShareIntoQuetionActivity extends SimpleActivity {

    private MyEditText titleEdt;  // 输入的标题

    private MyEditText contentEdt;  // 输入的内容

    private TextView hintContentNumTxt; // 提示内容下 字体个数

    private TextView hintTitleNumTxt; // 提示标题下 字体个数

    private TextView shareTitle;  // 分享的标题

    private TextView shareContent;  // 分享的内容

    private ImageView shareImageView;  // 分享的图片

    private ImageView backImg; // 返回按钮

    private Button sendBtn;  // 下一步按钮

    /**
     * The same instance arrives in the extra, is edited in place by getShareBean and is forwarded;
     * it stays null only when the extra was missing.
     */
    private ShareBean shareQuestionBean;  // 传入的分享实体

    /**
     * Kept apart from the bean because getShareBean overwrites bd_text; building from this copy
     * means pressing send twice yields the same text rather than appending the description again.
     */
    private String originalBdText;  // 传入时的分享内容

    private ShareController shareController;  // 控制器

    @Override
    protected void initView() {
        super.initView();
        titleEdt = (MyEditText) this.baseView.findViewById(R.id.titleEdt);
        contentEdt = (MyEditText) this.baseView.findViewById(R.id.contentEdt);
        hintContentNumTxt = (TextView) this.baseView.findViewById(R.id.hintContentNumTxt);
        hintTitleNumTxt = (TextView) this.baseView.findViewById(R.id.hintTitleNumTxt);
        shareTitle = (TextView) findViewById(R.id.tvTitle);
        shareContent = (TextView) findViewById(R.id.tvContent);
        shareImageView = (ImageView) findViewById(R.id.ivShare);
        backImg = (ImageView) findViewById(R.id.backImg);
        sendBtn = (Button) findViewById(R.id.sendBtn);

        // 过滤表情
        EmojiFilter.filtEmojiEditText(mContext, titleEdt);
        EmojiFilter.filtEmojiEditText(mContext, contentEdt);

        initData();
    }

    private void initData() {
        shareController = new ShareController(this);
        // The extra is cast to ShareBean, so any other Serializable stored under this key throws
        // ClassCastException.
        if (getIntent().getSerializableExtra("serializeEntity") != null) {
            shareQuestionBean = (ShareBean) getIntent().getSerializableExtra("serializeEntity");
            originalBdText = shareQuestionBean.getBd_text();
        } else {
            // finishActivity does not return from this method, so return here; without the
            // extra shareQuestionBean stays null.
            ActivityUtils.finishActivity(this);
            return;
        }
        // Without a network only a toast is shown; the preview below is still filled from the
        // passed bean, and the body input stays empty.
        if (!PhoneUtils.isNetworkOk(this)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
        } else {
            // The result comes back asynchronously as a Message to shareHandler; "2" is passed
            // through unchanged.
            shareController.getSinaData("2", shareHandler);
        }

        // getResource must hold a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise; the same value is given for all three image arguments
        // of configDisplay.
        ZXYApplication.imageLoader.displayImage(shareQuestionBean.getBd_pic(), shareImageView
                , ImageLoaderHelper.configDisplay(Integer.valueOf(shareQuestionBean.getResource()),
                        Integer.valueOf(shareQuestionBean.getResource()), Integer.valueOf(shareQuestionBean.getResource())));
        // The preview shows ShareController.getDes of the original text, the same suffix
        // getShareBean appends after the user's body.
        shareContent.setText(shareController.getDes(shareQuestionBean.getBd_text()));
        shareTitle.setText(shareQuestionBean.getTitle());
    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        titleEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            public void onTextChanger(String text) {
                // Every "%" in the resource string is replaced by the current length plus a slash,
                // so with 5 characters typed each "%" becomes "5/".
                hintTitleNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_title)
                        .replace("%", text.length() + "/"));
            }
        });
        // Guards the case where initData finished the activity because the extra was missing,
        // which leaves the bean null.
        if (shareQuestionBean != null) {
            titleEdt.setText(shareQuestionBean.getTitle());
        }
        contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            public void onTextChanger(String text) {
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content)
                        .replace("%", text.length() + "/"));
            }
        });
    }

    /**
     * Runs callbacks for ShareController's request. Case 3 expects message.obj to be a JSON String
     * and case 7 a BaseJson; a different type would throw ClassCastException. Of the four cases,
     * only the timeout case dismisses loadDialog. Returning true marks every message handled,
     * including unknown codes.
     */
    private Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    ToastUtils.show(QShareIntoQuetionActivity.this,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    ToastUtils.show(QShareIntoQuetionActivity.this, ((BaseJson) message.obj).getMsg());
                    break;
                case 8:
                    ToastUtils.show(QShareIntoQuetionActivity.this,
                            ResourceUtils.getString(R.string.request_timeout_error));
                    loadDialog.loadDialogDismiss();
                    break;
                case 3:
                    try {
                        PresetBean presetBean = JsonUtils.parseToObjectBean((String) message.obj, PresetBean.class);
                        showData(presetBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private void showData(PresetBean presetBean) {
        // A null preset clears the body instead of leaving the old text.
        contentEdt.setText(presetBean == null ? "" : presetBean.getContent());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.sendBtn:
                if (!PhoneUtils.isNetworkOk(this)) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
                } else if (StringUtils.isEmpty(titleEdt.getText().toString())) {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_text_count_max_detail_title));
                } else {
                    Intent intent = new Intent(this, QChooseTopicActivity.class);
                    Bundle bundle = new Bundle();
                    // getShareBean mutates shareQuestionBean before it is serialized into the
                    // bundle.
                    bundle.putSerializable("serializeEntity", getShareBean());
                    intent.putExtras(bundle);
                    ActivityUtils.startActivityForResult(this, intent, 8010);
                }
                break;
            default:
                break;
        }
    }

    // 填写完之后赋值到实体中   返回实体给传递
    public ShareBean getShareBean() {
        shareQuestionBean.setShareQuestionTitle(titleEdt.getText().toString());
        // For example, a typed body "Nice" becomes "Nice" followed by getDes(originalBdText); if
        // the body is empty, only the description remains.
        shareQuestionBean.setBd_text(contentEdt.getText().toString() + shareController.getDes(originalBdText));
        return shareQuestionBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8010:
                // Only an OK result closes this screen; any other result leaves the inputs as they
                // were so the user can edit again.
                if (resultCode == RESULT_OK) {
                    ActivityUtils.finishActivity(this);
                }
                break;
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        // Returns null; this screen makes its requests through shareController instead.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.common_share_dialog;
    }
}
