/*
 * Lets a user apply to become an active expert by writing a description under an expert header.
 * The header's name and cover come from the static detailBean, which must be set before this
 * activity starts. Submitting validates network and text, then posts the text to the
 * "question/operateActiveExpert" endpoint through requestHandle. A successful reply opens
 * QJoinCheckActivity and closes this screen.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.Map;

public class QJoinspecialistTwoActivity  extends  SimpleActivity implements LoadRequesHandlerCallBack{
  
	/***专家详情***/
	public static QExpertDetailBean detailBean;
	/** 基础handle */
	private BaseLoadRequestHandler requestHandle;
	/** 按条输入字数提示 */
    private TextView hintContentNumTxt;
	/** 姓名 */
	private TextView name;
	/** 内容输入框 */
	private MyEditText contentEdt;
	/** 提交问题 */
	private SkinButton sendBtn;
	/** 头像 */
	private ImageView item_grida_image;
	/***返回***/
	private ImageView backImg;
	@Override
	public int getLayout() {
		return R.layout.question_activity_join_specialist_two_layout;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	protected void initView() {
		requestHandle =new BaseLoadRequestHandler(this, this);
		hintContentNumTxt =(TextView) baseView.findViewById(R.id.hintContentNumTxt);
		name = (TextView) baseView.findViewById(R.id.name);
		// The name is only displayed, not edited.
		name.setEnabled(false);
		contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
		backImg=(ImageView) findViewById(R.id.backImg);
		item_grida_image=(ImageView) findViewById(R.id.item_grida_image);
		sendBtn=(SkinButton) findViewById(R.id.submitBtn);
		EmojiFilter.filtEmojiEditText(mContext,contentEdt);
		initData();
		// Name and cover come from detailBean. The same drawable serves as placeholder, empty and
		// error image for the cover.
		name.setText(detailBean.getName());
		ZXYApplication.imageLoader.displayImage(detailBean.getCover(),item_grida_image, ImageLoaderHelper.configDisplay(R.drawable.ask_heander,R.drawable.ask_heander,R.drawable.ask_heander));
	}
	
	private void initData() {
		
	}

	@Override
	protected void initEvent() {
	
		backImg.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {

			@Override
			public void onTextChanger(String content) {
				// Same counter as the first join screen: "%" in the template becomes the current
				// length plus "/".
				hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content1).replace("%", contentEdt.getText().toString().length() + "/"));
			}
		});
	}
	
	
	/***回调***/
	@Override
	public void onSuccess(Map<String, Object> object, String result) {
		// Each response is treated as the application reply, since this screen sends no other
		// request. A null result or non-"success" code shows the server's msg.
		if(result!=null&&StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"),"success")){
			if("success".equals(JsonUtils.getKeyResult(result, "code"))){
				// On success the user moves to the check screen and this form is closed, so back
				// does not return to it.
				ActivityUtils.startActivity(mContext,QJoinCheckActivity.class);
				ActivityUtils.finishActivity(this);
			}else{
				ToastUtils.show(this, ResourceUtils.getString(R.string.request_failed));
			}
		}else{
			ToastUtils.show(this,JsonUtils.getKeyResult(result, "msg"));
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.backImg: //返回
				ActivityUtils.finishActivity(this);
				break;
			case R.id.submitBtn: //提交
				if(isSend()){ //发起申请
					// The request has no callback tag, so onSuccess handles it without routing.
					requestHandle.sendRequest(
							RequestTask.getUrl("question/operateActiveExpert"),
							QuestionRequestParams.getOperateActiveExpert(
									contentEdt.getText().toString()));
				}
				break;
			default:
				break;
		}
	}
	
	/***验证***/
	public boolean isSend(){
		try {
			// Network is checked before the text. Any exception during validation blocks
			// submission.
			if(!PhoneUtils.isNetworkOk(mContext)){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_network_wrong));
				return false;
			}
			if(StringUtils.isEmpty(contentEdt.getText().toString())){
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.question_specialist_desc_hit_null));
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
