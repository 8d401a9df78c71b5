/*
 * Collects a shipping address (name, phone, post code, address) and submits it to the mall server,
 * either as a new address or as an update of an existing one, depending on the addresstype intent
 * extra. onCreate reads the extras, then init wires up the views, the title, the loading dialog,
 * the field watchers and the title-bar save button. A save click opens the loading dialog and runs
 * inputIsRight. Each validation failure dismisses the dialog with a toast, while valid input is
 * copied into addressBean and sent by NetRequest. The response reaches parsrJsonForResult through
 * the shared MallHandler field.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 新的收货地址界面
 */
public class NewAddressActivity extends MaketBaseActivity {
	private View baseView;
	private EditText newaddressNameEt,newaddressPhoneNumEt,newaddressEmailEt,newaddressAddressEt;
	private ImageView newaddressNameDelBtn,newaddressPhoneNumDelBtn,newaddressEmailDelBtn;
	
	/**
	 * Only 0 selects the add title and endpoint, and any other value is treated as an update;
	 * prefill and the address_id parameter require exactly 1.
	 */
	private int addresstype;//0为添加地址，1为修改地址
	/**
	 * Id of the address being edited, read from the address_id extra and sent only for updates;
	 * null when the extra is absent.
	 */
	private String pos;
	/**
	 * Address passed in by the caller, used only to prefill the fields in update mode.
	 */
	private AddressBean transAddressBean;
	/**
	 * Built from validated input in inputIsRight and read by NetRequest to fill the request
	 * parameters.
	 */
	private AddressBean addressBean;
	private BaseLoadDialog loadDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before init so that initTitle and initEditText already see addresstype
		// and transAddressBean.
		initIntentData();
		// baseView is assigned only in getLayout, so that method has to run before this line.
		setContentView(baseView);
		// init comes after setContentView because findView looks up views inside the layout just
		// set.
		init();
	}
	private void initIntentData() {
		Intent intent = this.getIntent();
		addresstype = intent.getIntExtra("addresstype", 0);
		pos=intent.getStringExtra("address_id");
		transAddressBean=(AddressBean) intent.getSerializableExtra("bean");
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.newaddress_layout);
		return baseView;
	}

	/**
	 * @Description：初始化
	 */
	private void init() {
		// findView must run first because every later step uses the view fields; initDialog must
		// finish before any save click, which shows loadDialog.
		findView();
		initTitle();
		initDialog();
		initEditText();
		initSaveBtn();
	}
	/**
	 * @Description：保存按钮的点击监听
	 */
	private void initSaveBtn() {
		maketTitleSmallTv.setVisibility(View.VISIBLE);
		maketTitleSmallTv.setText(ResourceUtils.getString(R.string.save));
		maketTitleSmallTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so every failing branch of inputIsRight
				// and the no-network branch of NetRequest dismiss it themselves.
				loadDialog.loadDialogShow();
				
				//判断输入是否正确
				inputIsRight();
			}
		});
	}
	
	
	//EditText控件处理
	private void initEditText(){
		//添加TextWatcher监听
		newaddressNameEt.addTextChangedListener(new EtTextWatcher(newaddressNameEt, newaddressNameDelBtn));
		newaddressPhoneNumEt.addTextChangedListener(new EtTextWatcher(newaddressPhoneNumEt, newaddressPhoneNumDelBtn));
		newaddressEmailEt.addTextChangedListener(new EtTextWatcher(newaddressEmailEt, newaddressEmailDelBtn));
		
		//删除按钮监听
		newaddressNameDelBtn.setOnClickListener(new DeletListener(newaddressNameEt));
		newaddressPhoneNumDelBtn.setOnClickListener(new DeletListener(newaddressPhoneNumEt));
		newaddressEmailDelBtn.setOnClickListener(new DeletListener(newaddressEmailEt));
		
		//进行emoji表情过滤
		EmojiFilter.filtEmojiEditText(this, newaddressNameEt);
		EmojiFilter.filtEmojiEditText(this, newaddressPhoneNumEt);
		EmojiFilter.filtEmojiEditText(this, newaddressEmailEt);
		// The address field gets the emoji filter but has no delete button and no watcher.
		EmojiFilter.filtEmojiEditText(this, newaddressAddressEt);
		
		//判断在修改地址的时候，填充内容
		if(addresstype==1&&transAddressBean!=null){
			// The watchers are attached before this prefill, so setText fires afterTextChanged and
			// shows the delete icons for non-empty prefilled values.
			newaddressNameEt.setText(transAddressBean.getName());
			newaddressPhoneNumEt.setText(transAddressBean.getPhone());
			newaddressEmailEt.setText(transAddressBean.getPost_code());
			newaddressAddressEt.setText(transAddressBean.getAddress());
		}
	}
	/**
	 * Clears its field; the resulting text change makes the field's EtTextWatcher hide the delete
	 * button.
	 */
	class DeletListener implements View.OnClickListener{
		private EditText editText;
		
		public DeletListener(EditText editText) {
			this.editText = editText;
		}
		
		@Override
		public void onClick(View v) {
			editText.setText("");
		}
		
	}
	/**
	 * Shows the paired delete icon while the field holds text and sets it to GONE once the field
	 * is empty; typing "a" shows it, and deleting that "a" hides it again.
	 */
	class EtTextWatcher implements TextWatcher{
		private EditText editText;
		private ImageView imageView;

		public EtTextWatcher(EditText editText,ImageView editFrame){
			this.editText = editText;
			this.imageView = editFrame;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			if(editText.getText().toString() != null && !editText.getText().toString().equals("")){
				imageView.setVisibility(View.VISIBLE);
			}else {
				imageView.setVisibility(View.GONE);
			}	
		}
	}
	/**Dialog初始化*/
	private void initDialog() {
		// Created once per activity and reused for every save attempt; its message is the
		// commit-loading string.
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		loadDialog.loadHint(ResourceUtils.getString(R.string.commit_loading));
	}
	/**
	 * @Description：判断新收货地址界面的title
	 */
	private void initTitle() {
		// 先判断是添加还是修改地址
		if (addresstype == 0) {
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.add_address));
			
		} else {
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.update_address));
		}
	}
	/**
	 * @Description：控件查找
	 */
	private void findView() {
		//收货人姓名
		newaddressNameEt=(EditText) findViewById(R.id.newaddress_name_et);
		newaddressNameDelBtn=(ImageView) findViewById(R.id.newaddress_name_del_btn);
		
		//收货人电话
		newaddressPhoneNumEt=(EditText) findViewById(R.id.newaddress_phoneNum_et);
		newaddressPhoneNumDelBtn=(ImageView) findViewById(R.id.newaddress_phoneNum_del_btn);
		
		//邮编
		newaddressEmailEt=(EditText) findViewById(R.id.newaddress_email_et);
		newaddressEmailDelBtn=(ImageView) findViewById(R.id.newaddress_email_del_btn);
		//地址
		newaddressAddressEt=(EditText) findViewById(R.id.newaddress_address_et);
	}
	/**
	 * Checks run in order and only the first failure is reported: all four fields non-empty, name
	 * at most 20 chars, phone exactly 11 chars starting with "1", post code exactly 6 chars,
	 * address at most 100 chars.
	 */
	private void inputIsRight() {
		String name=newaddressNameEt.getText().toString();
		String phone=newaddressPhoneNumEt.getText().toString();
		String email=newaddressEmailEt.getText().toString();
		String address=newaddressAddressEt.getText().toString();
		if(!TextUtils.isEmpty(name)&&
				!TextUtils.isEmpty(phone)&&
				!TextUtils.isEmpty(email)&&
				!TextUtils.isEmpty(address)){	
			if(name.length()>20){
				Toast.makeText(this, ResourceUtils.getString(R.string.name_is_too_long), Toast.LENGTH_SHORT).show();
				loadDialog.loadDialogDismiss();
			}else if(phone.length()!=11||!"1".equals(phone.subSequence(0,1))){
				Toast.makeText(this, ResourceUtils.getString(R.string.right_phoneNum_type), Toast.LENGTH_SHORT).show();		
				loadDialog.loadDialogDismiss();
			}else if(email.length()!=6){
				Toast.makeText(this, ResourceUtils.getString(R.string.right_postid_type), Toast.LENGTH_SHORT).show();		
				loadDialog.loadDialogDismiss();
			}else if(address.length()>100){
				Toast.makeText(this, ResourceUtils.getString(R.string.right_address_type), Toast.LENGTH_SHORT).show();	
				loadDialog.loadDialogDismiss();
			}else{
				// A fresh bean is built on each valid save, and NetRequest reads it right after.
				addressBean=new AddressBean();
				addressBean.setPhone(phone);
				addressBean.setAddress(address);
				addressBean.setName(name);
				addressBean.setPost_code(email);
				NetRequest(addresstype);
			}		
		}else{
			Toast.makeText(this, ResourceUtils.getString(R.string.perfect_content), Toast.LENGTH_SHORT).show();		
			loadDialog.loadDialogDismiss();
		}
	}
	/**
	 * The success callback parses the result; on error the loading dialog is dismissed.
	 */
	private MallHandler handler =new MallHandler(){
		@Override
		protected void handlerStart() {}
		
		@Override
		public void handlerSuc(String data) {
			parsrJsonForResult(data);
		}
		@Override
		protected void handlerNewData() {
		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerError() {
			loadDialog.loadDialogDismiss();
		}

	};
	/**
	 * 网络请求
	 * @param type 添加或者修改地址接口判断
	 */
	private void NetRequest(int type) {
		// The endpoint is chosen the same way as in initTitle: 0 adds, and any other value
		// updates.
		String url="";
		//判断是添加还是修改地址接口
		if(type==0){
			url=RequestTask.getUrl("mall/addAddress");
		}else{
			url=RequestTask.getUrl("mall/updateAddress");
		}
		if (PhoneUtils.isNetworkOk(NewAddressActivity.this)) {
			// The four address fields are added on top of the map returned by sidParams.
			Map<String, Object> params = BaseRequestParams.sidParams();
			params.put("address", addressBean.getAddress());
			params.put("name", addressBean.getName());
			params.put("phone", addressBean.getPhone());
			params.put("post_code", addressBean.getPost_code());
			if(type==1){
				//修改地址独有传入参数
				params.put("address_id", pos);
			}
			// The dialog stays open here; closing it is left to handler's callbacks.
			RequestTask.task(url, params, handler);
		} else {
			// Without a network a toast is shown and the loading dialog opened by the save
			// click is dismissed.
			ToastUtils.show(NewAddressActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
			loadDialog.loadDialogDismiss();
		}	
	}
	/**
	 * @Description：解析json数据
	 * @param data
	 */
	private void parsrJsonForResult(String data) {
		// result "1" closes the screen. An empty result or "0" shows a failure toast and dismisses the
		// dialog. Any other non-empty value only dismisses the dialog.
		String result=JsonUtils.getKeyResult(data, "result");
		if(!TextUtils.isEmpty(result)){
			if("0".equals(result)){
				ToastUtils.show(NewAddressActivity.this, ResourceUtils.getString(R.string.commit_failed));
				loadDialog.loadDialogDismiss();
			}else {
				if("1".equals(result)){				
					// finish() only schedules the close, so the dismissal on the next line still
					// runs.
					finish();
				}
				loadDialog.loadDialogDismiss();
			}
		}else{
			ToastUtils.show(NewAddressActivity.this, ResourceUtils.getString(R.string.commit_failed));
			loadDialog.loadDialogDismiss();
		}
	}
}
