/*
 * Shows a six-digit payment password panel inside a popup, with its own numeric keypad, and
 * submits an exchange order once the sixth digit is entered. Keypad taps fill the digit cells in
 * order, tracked by currentIndex. A watcher on the last cell collects the digits into strPassword,
 * clears the cells and sends the request built from info. Replies reach the handler, which
 * switches between the loading, entry and success states. After two seconds of the success state
 * it returns the order number through the callback. setOnFinishInput must be called, because it
 * also installs the watcher that starts submission.
 */
package com.pelvolix.mlds.business.maket.view.oderdetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.ExchangeInfo;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 密码输入控件
 */
public class PasswordView extends RelativeLayout implements android.view.View.OnClickListener {

	/**
	 * Six cells, one per digit; their texts joined in index order form the password.
	 */
	private TextView tvList[];// 用来存储输入的六位密码
	private ImageView imgCancel;// 取消按钮
	private GridView gridView;// 自定义键盘
	private OnPasswordInputFinish passwordInputFinish;//回调接口
	private ArrayList<Map<String, String>> valueList;
	/**
	 * Ranges from -1 (no digit) to 5 (all six filled); the keypad increments before writing and
	 * decrements after clearing.
	 */
	private int currentIndex = -1;// 用于记录当前输入密码格位置
	/**
	 * Written only by initPwdTv, which reads the cells just before emptying them.
	 */
	private String strPassword; // 保存密码
	private TextView tvForget;// 忘记密码
	private TextView tvSet;// 设置支付密码
	Context context;
	private PopupWindow popupWindow;
	private GifView gifView;//加载动画
	private View payLayout;
	private TextView pwdviewSucTv;//成功会显示

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public PasswordView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the panel, hides the loading animation, success text and forget-password text,
	 * wires the click listeners and keypad, then stretches the panel root to full screen width.
	 */
	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = View.inflate(context, R.layout.layout_popup_bottom, null);
		//初始化控件
		payLayout = view.findViewById(R.id.pwdview_linear_pass_layout);
		gifView = (GifView) view.findViewById(R.id.pwdview_gifview);
		pwdviewSucTv = (TextView) view.findViewById(R.id.pwdview_suc_tv);
		gifView.setGifImage(R.drawable.new_loading);
		gifView.setVisibility(View.INVISIBLE);
		pwdviewSucTv.setVisibility(View.INVISIBLE);
		valueList = new ArrayList<Map<String, String>>();
		tvList = new TextView[6];
		//跳过密码输入取消按钮
		imgCancel = (ImageView) view.findViewById(R.id.pwdview_cancel_img);
		imgCancel.setOnClickListener(this);
		//忘记密码TextView
		tvForget = (TextView) view.findViewById(R.id.pwdview_forgetPwd_tv);
		tvForget.setVisibility(View.GONE);
		tvForget.setOnClickListener(this);
		//设置密码TextView
		tvSet = (TextView) view.findViewById(R.id.pwdview_setpwd_tv);
		tvSet.setOnClickListener(this);

		tvList[0] = (TextView) view.findViewById(R.id.tpwdview_pass1_tv);
		tvList[1] = (TextView) view.findViewById(R.id.tpwdview_pass2_tv);
		tvList[2] = (TextView) view.findViewById(R.id.tpwdview_pass3_tv);
		tvList[3] = (TextView) view.findViewById(R.id.tpwdview_pass4_tv);
		tvList[4] = (TextView) view.findViewById(R.id.tpwdview_pass5_tv);
		tvList[5] = (TextView) view.findViewById(R.id.tpwdview_pass6_tv);
		//键盘
		gridView = (GridView) view.findViewById(R.id.pwdview_keybord_gv);
		// setView needs gridView and valueList, so it runs only after both are assigned.
		setView();
		addView(view);
		// Read after addView, which gives the inflated root layout params when it has none.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = PhoneUtils.getScreenWidth(context);
		view.setLayoutParams(params);
	}

	/**
	 * 处理点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The set-password text reports "setPayPwd" or "resetPwd" according to the last
		// showForgetPWD flag; cancel clears the cells, though initPwdTv still stores any partial
		// digits in strPassword.
		switch (v.getId()) {
		case R.id.pwdview_setpwd_tv://设置支付密码和重置支付密码
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			if (isSetPwd) {//设置支付密码
				passwordInputFinish.passwordCallBack("setPayPwd");
			} else {//重置支付密码
				passwordInputFinish.passwordCallBack("resetPwd");
			}
			break;
		case R.id.pwdview_cancel_img:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			initPwdTv();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @description自定义键盘
	 */
	BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return valueList.size();
		}

		public Object getItem(int position) {
			return valueList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public android.view.View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_gride, null);
				holder = new ViewHolder();
				holder.btnKey = (TextView) convertView
						.findViewById(R.id.pwdview_gv_bord_tv_item);
				ViewGroup.LayoutParams para = holder.btnKey
						.getLayoutParams();
				// Integer division happens first, so a 1080 px wide screen gives 1080/72 = 15,
				// times 11 = 165 px per key.
				para.height = (PhoneUtils.getScreenWidth(context) / 72) * 11;
				holder.btnKey.setLayoutParams(para);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.btnKey.setText(valueList.get(position).get("name"));
			if (position == 9) {
				holder.btnKey.setBackgroundColor(Color.argb(255, 243, 243, 243));
				holder.btnKey.setEnabled(false);
			}
			if (position == 11) {
				Drawable drawable = getResources().getDrawable(R.drawable.new_delete);
				holder.btnKey.setBackgroundDrawable(drawable);
			}
			return convertView;
		}

	};

	public final class ViewHolder {
		public TextView btnKey;
	}

	/**
	 * 设置键盘显示
	 */
	private void setView() {
		// Loop index i maps to list position i-1, so i = 11 places "0" at position 10 and i = 12
		// places the empty delete entry at 11.
		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 10) {
				map.put("name", "");
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			} else if (i == 12) {
				map.put("name", "");
			}
			valueList.add(map);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Digit keys are positions 0-8 and 10; position 9 is ignored and 11 falls through
				// to delete.
				if (position < 11 && position != 9) {// 点击0~9按钮
					// Writes only while currentIndex is -1..4, so the pre-increment lands on cells
					// 0..5; e.g. at 4 the digit goes to cell 5, and a seventh tap does nothing.
					if (currentIndex >= -1 && currentIndex < 5) {// 判断输入位置————要小心数组越界
						tvList[++currentIndex].setText(valueList.get(position)
								.get("name"));
					}
				} else {
					if (position == 11) {// 点击退格键
						// Acts only when currentIndex is at least 0: at 2 it clears cell 2 and
						// steps back to 1.
						if (currentIndex - 1 >= -1) {// 判断是否删除完毕————要小心数组越界
							tvList[currentIndex--].setText("");
						}
					}
				}
			}

		});

	}

	/**
	 * 输入完密码后的回调接
	 * @param passwordInputFinish
	 */
	public void setOnFinishInput(final OnPasswordInputFinish passwordInputFinish) {
		this.passwordInputFinish = passwordInputFinish;
		tvList[5].addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Length 1 means the sixth digit has just arrived. initPwdTv then empties this
				// cell, which calls this watcher again with empty text; the length check skips
				// that call.
				if (s.toString().length() == 1) {
					initPwdTv();
					if (PhoneUtils.isNetworkOk(context)) {
						//网络请求数据
						gifView.setVisibility(View.VISIBLE);
						payLayout.setVisibility(View.INVISIBLE);
						pwdviewSucTv.setVisibility(View.INVISIBLE);
						NetRequest();
					}else{
						// Offline, the digits are already cleared, so the user sees a toast and
						// the popup closes.
						ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				}
			}
		});
	}

	/** 初始化密码EditText控件 */
	private void initPwdTv() {
		// Trims and joins all six cell texts, empties them and resets currentIndex so the next
		// entry starts at cell 0.
		strPassword = "";
		for (int i = 0; i < 6; i++) {
			strPassword = strPassword + tvList[i].getText().toString().trim();
			tvList[i].setText("");
		}
		currentIndex = -1;
	}

	/**
	 * 获取密码
	 * @return 初始化的密码
	 */
	public String getStrPassword() {
		return strPassword;
	}

	private boolean isSetPwd;

	/**
	 * 设置忘记密码输入框
	 */
	public void showForgetPWD(boolean flag) {
		// true labels the link for setting a password and makes its click report "setPayPwd";
		// false shows the forget-password label and reports "resetPwd".
		if (flag) {
			isSetPwd = true;
			tvForget.setText("");
			tvSet.setText(ResourceUtils.getString(R.string.set_pwd_content));
		} else {
			isSetPwd = false;
			tvForget.setText("");
			tvSet.setText(ResourceUtils.getString(R.string.forget_password));
		}
	}

	/**
	 * Message code for the delayed close, kept apart from the request codes 3, 4, 7 and 8 handled
	 * by the same handler.
	 */
	private static final int FINISH = 1123;
	private String result;

	/**
	 * Adds the order fields from info and the DESUtils-encrypted password to the sid parameters,
	 * posts them to "mall/exchange", and lets RequestTask report back through handler. If
	 * requestParam was never called, a fresh ExchangeInfo supplies the values.
	 */
	private void NetRequest() {
		String tag = "mall/exchange";
		String url = RequestTask.getUrl(tag);
		if (PhoneUtils.isNetworkOk(context)) {
			Map<String, Object> param = BaseRequestParams.sidParams();
			if (info == null) {
				info = new ExchangeInfo();
			}
			param.put("address", info.getAddress());
			param.put("count", info.getCount());
			param.put("delivery_method", info.getDelivery_method());
			param.put("goods_id", info.getGoods_id());
			param.put("goods_name", info.getGoods_name());
			param.put("goods_point", info.getGoods_point());
			param.put("gotusername", info.getGotusername());
			param.put("phone", info.getPhone());
			param.put("password", DESUtils.encryptStr(getStrPassword(), "YOUR_DES_KEY"));
			param.put("post_code", info.getPost_code());
			param.put("address_id", info.getAddress_id());
			RequestTask.task(url, param, handler);
		} else {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * 网络参数
	 * @param address
	 * @param count
	 * @param delivery_method
	 * @param goods_id
	 * @param goods_name
	 * @param gotusername
	 * @param goods_point
	 * @param phone
	 * @param post_code
	 * @param address_id
	 */
	public void requestParam(String address, String count,
			String delivery_method, String goods_id, String goods_name,
			String gotusername, String goods_point, String phone,
			String post_code, String address_id) {
		// Only stores the order details; they are sent later, when the sixth digit is entered.
		if (info == null) {
			info = new ExchangeInfo();
		}
		info.setAddress(address);
		info.setCount(count);
		info.setDelivery_method(delivery_method);
		info.setGoods_id(goods_id);
		info.setGoods_name(goods_name);
		info.setGotusername(gotusername);
		info.setGoods_point(goods_point);
		info.setPhone(phone);
		info.setPost_code(post_code);
		info.setAddress_id(address_id);
	}

	private ExchangeInfo info;
	
	private String orderNo;
	/**
	 * Created with the looper of the thread that builds the view, so the view changes below run on
	 * that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String data = "";
			switch (msg.what) {

			// An empty result leaves the loading state showing; "0" restores the keypad, closes
			// the popup and toasts failure; "1" shows the success text and starts a thread that
			// posts FINISH after 2000 ms; other values change nothing.
			case 3:// 请求成功
				data = (String) msg.obj;
				result = JsonUtils.getKeyResult(data,"result");
				orderNo = JsonUtils.getKeyResult(data,"order_no");
				if (TextUtils.isEmpty(result)) {
					break;
				}
				if ("0".equals(result)) {//失败
					gifView.setVisibility(View.INVISIBLE);
					payLayout.setVisibility(View.VISIBLE);
					pwdviewSucTv.setVisibility(View.INVISIBLE);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					ToastUtils.show(context,ResourceUtils.getString(R.string.pay_failed));
				} else if ("1".equals(result)) {//成功
					gifView.setVisibility(View.INVISIBLE);
					payLayout.setVisibility(View.INVISIBLE);
					pwdviewSucTv.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								handler.obtainMessage(FINISH).sendToTarget();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;
			// Restores the keypad and toasts the server message when obj is a BaseJson, or a
			// generic failure text when obj is null.
			case 4:
			case 7:
			case 8:// 请求失败或异常
				gifView.setVisibility(View.INVISIBLE);
				pwdviewSucTv.setVisibility(View.INVISIBLE);
				payLayout.setVisibility(View.VISIBLE);
				if (msg.obj == null) {
					ToastUtils.show(ZXYApplication.mContext,ResourceUtils.getString(R.string.request_failed));
				} else if (msg.obj instanceof BaseJson) {
					ToastUtils.show(ZXYApplication.mContext, ((BaseJson) msg.obj).getMsg());
				}
				break;
			// Closes the popup, resets visibility so the panel is ready to reopen, then passes the
			// order number from the last successful reply.
			case FINISH:
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				gifView.setVisibility(View.INVISIBLE);
				payLayout.setVisibility(View.VISIBLE);
				pwdviewSucTv.setVisibility(View.INVISIBLE);
				passwordInputFinish.inputFinish(orderNo);
				break;
			}
			// Returning false lets Handler's own handleMessage run too, which does nothing in a
			// plain Handler.
			return false;
		}
	});

}
