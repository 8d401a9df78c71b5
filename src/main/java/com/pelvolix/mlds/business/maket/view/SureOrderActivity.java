/*
 * Shows a mall order-confirmation screen for one item passed in through the intent bundle. It lets
 * the user set a quantity and choose between self-pickup and a delivery address, then submits
 * through a bottom password popup. Every onResume re-requests the confirm-order data, and the
 * reply sets the delivery-payment text and decides whether the set-pay-password dialog appears.
 * commitOrderBtn checks the pickup method, quantity, stock and point balance, then hands the order
 * fields to PasswordView and shows the popup after a one-second loading dialog. When password
 * input finishes, the order details screen opens and this one closes; password-related callbacks
 * lead to VerifyIdActivity.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.BaseDialog;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.business.maket.bean.GdDescribeBean;
import com.pelvolix.mlds.business.maket.bean.SureOrderBean;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.oderdetails.OnPasswordInputFinish;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;
import com.pelvolix.mlds.business.maket.view.oderdetails.PasswordView;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * Description:确认订单（商城）
 */

public class SureOrderActivity extends MaketBaseActivity {
    /**
     * Set by getLayout and passed to setContentView in onCreate, so getLayout must already have
     * run by then; it is also the anchor view for the password popup.
     */
    private View baseView;
    private EditText sureorderNumTv; //订单数量
    private CheckBox customCheckBox; // 用户自取
    private boolean btnFlag = false; //按钮变化标记
    private RelativeLayout sureorderAddressLayout; // 收货地址布局
    private TextView addressLvNameTv; // 姓名
    private TextView addressLvPhoneNumTv; // 手机号
    private TextView addressLvAddressTv; // 地址
    private ImageView addressBtn; //地址编辑按钮
    /**
     * Quantity kept in step with the edit text by the TextWatcher and by numListener; the reduce
     * button never takes it below 0.
     */
    private int number = 1; // 数量
    /**
     * Stays null until AddressActivity returns one; the delivery branch of commitOrderBtn reads it
     * only after checking that the address layout is visible, and that layout becomes visible only
     * when a non-null address arrives.
     */
    private AddressBean address; // 地址
    private TextView orderDetailsPriceTv; //price
    private TextView orderDetailsdStockTv; // 库存
    private TextView orderDetailsNameTv; //名字
    private ImageView orderDetailsImg; // 图片
    private TextView sureOrderExpressTypeTv; // 配送方式
    private GdDescribeBean gdDescribeBean; // 接受bean
    /**
     * Null until the first confirm-order reply arrives, so commitOrderBtn checks it before reading
     * the express type.
     */
    private SureOrderBean sureOrderBean; //返回的数据
    private BaseDialog setPwdDialog; // 设置支付密码弹框
    private PasswordView passwordView;// 输入框
    private BottomPopupWindow popupWindow; // 底部弹框
    /**
     * Set to true when leaving for VerifyIdActivity and reset to false in onActivityResult.
     */
    private boolean returnForPay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Everything else on this screen reads gdDescribeBean, so the caller must supply a bundle
        // under "bundle" holding the item under "gdBannerBeen".
        gdDescribeBean = (GdDescribeBean) bundle.getSerializable("gdBannerBeen");
        setContentView(baseView);
        init();
    }

    @Override
    public View getLayout() {
        baseView = InflaterUtils.inflater(SureOrderActivity.this,
                R.layout.sureorder_layout);
        return baseView;
    }

    /**
     * findView must run first because every later step uses the views it looks up; initPassWord
     * must run before any commit, since commitOrderBtn calls passwordView.
     */
    private void init() {
        findView();
        hideLayout();
        initTitle();
        initView();
        initPassWord();
        setText();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, not just once, so returning from verification or password setup
        // refreshes pay_pwd and the express type.
        sureOrderRequest();
        super.onResume();
    }

    //输入框
    private void openPassWord() {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(SureOrderActivity.this);
        loadDialog.loadHint(ResourceUtils.getString(R.string.waitting));
        loadDialog.loadDialogShow();
        // The background thread only waits one second and then posts an empty message; the UI work
        // happens in handler, not on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    handler.obtainMessage().sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main looper, and
     * handleMessage can touch the dialog and popup directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadDialog.loadDialogDismiss();
            popupWindow.showPopup(baseView);
        }
    };

    private void initPassWord() {
        // Built once per activity; passwordView lives inside this popup's content view, and its
        // own calls reach the popup through setPopupWindow.
        popupWindow = new BottomPopupWindow(this, R.layout.pay_layout);
        passwordView = (PasswordView) popupWindow.getContentView().findViewById(R.id.pwd_view);
        passwordView.setPopupWindow(popupWindow);
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String order_no) {
                // Called with the new order number; it opens OrderDetailsActivity with type 2 and
                // finishes this screen, so going back skips the confirmation step.
                Intent intent = new Intent(SureOrderActivity.this, OrderDetailsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("order_no", order_no);
                startActivity(intent);
                SureOrderActivity.this.finish();
            }

            @Override
            public void passwordCallBack(String type) {
                // PasswordView supplies the type string, and it is forwarded unchanged to
                // VerifyIdActivity.
                toVerifId(type);
            }
        });
    }

    private void setText() {
        orderDetailsNameTv.setText(gdDescribeBean.getName()); // 名字
        // The price is the point value followed by a unit suffix, and only the digits get colored:
        // with point 50 and a two-character suffix the text has length 4, so the span covers 0 to
        // 2.
        String priceT = gdDescribeBean.getPoint() + ResourceUtils.getString(R.string.goods_details_inte);
        SpannableString priceSpanB = new SpannableString(priceT);
        int start = priceSpanB.length();
        priceSpanB.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), 0,
                start - ResourceUtils.getString(R.string.goods_details_inte).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderDetailsPriceTv.setText(priceSpanB);// 价配
        // Only the stock digits between the prefix and the suffix get colored: a two-character
        // prefix, stock 15 and a one-character suffix give length 5 and a span from 2 to 4.
        String stockT = ResourceUtils.getString(R.string.goods_details_remain) +
                gdDescribeBean.getStock() + ResourceUtils.getString(R.string.goods_details_single_num);
        SpannableString stockSpanB = new SpannableString(stockT);
        int length = stockSpanB.length();
        stockSpanB.setSpan(new ForegroundColorSpan(ORIGEN_SKIN), ResourceUtils.getString(R.string.goods_details_remain).length(),
                length - ResourceUtils.getString(R.string.goods_details_single_num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderDetailsdStockTv.setText(stockSpanB);// 库存
        ImageController.loadingCoverUrl(orderDetailsImg, gdDescribeBean.getImgUrl(), R.drawable.new_shop_nopic2x);

    }

    /**
     * Hides the edit, delete and state views and the exchange-information block; the address block
     * itself stays hidden until onActivityResult receives an address.
     */
    private void hideLayout() {
        baseView.findViewById(R.id.address_lv_address_edit).setVisibility(View.GONE);
        baseView.findViewById(R.id.address_lv_address_delete).setVisibility(View.GONE);
        baseView.findViewById(R.id.myoder_lv_item_state).setVisibility(View.GONE);
        baseView.findViewById(R.id.goods_detatils_exchange_information_layout).setVisibility(View.GONE);
        sureorderAddressLayout.setVisibility(View.GONE);

    }

    private void initTitle() {
        maketTitleNameTv.setText(ResourceUtils.getString(R.string.sure_order));

    }

    private void findView() {

        sureorderNumTv = (EditText) findViewById(R.id.sureorder_num_tv);
        sureorderAddressLayout = (RelativeLayout) findViewById(R.id.address_item_layout);
        addressLvNameTv = (TextView) findViewById(R.id.address_lv_name_tv);
        addressLvPhoneNumTv = (TextView) findViewById(R.id.address_lv_phoneNum_tv);
        addressLvAddressTv = (TextView) findViewById(R.id.address_lv_address_tv);
        customCheckBox = (CheckBox) findViewById(R.id.sureorder_custom_btn);
        addressBtn = (ImageView) findViewById(R.id.sureorder_change_address_img);
        orderDetailsPriceTv = (TextView) findViewById(R.id.orderdetails_price_tv);
        orderDetailsdStockTv = (TextView) findViewById(R.id.orderdetails_stock_tv);
        orderDetailsNameTv = (TextView) findViewById(R.id.orderdetails_name_tv);
        orderDetailsImg = (ImageView) findViewById(R.id.orderdetails_img);
        sureOrderExpressTypeTv = (TextView) findViewById(R.id.sureorder_express_type_tv);

    }

    private void initView() {
        sureorderNumTv.setText(number + "");

        sureorderNumTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves number at its previous value, so clearing the field does not
                // reset the count used by the plus and minus buttons.
                String num = String.valueOf(sureorderNumTv.getText());
                if (TextUtils.isEmpty(num)) {
                    return;
                }

                number = Integer.valueOf(num);
            }
        });
        EmojiFilter.filtEmojiEditText(SureOrderActivity.this, sureorderNumTv);
        // Self-pickup is the default, which lets an order go through with no address chosen.
        customCheckBox.setChecked(true);
        // Shown by parsJsonForOrder when the server reports pay_pwd "0"; confirming sends the user
        // to identity verification with type "setPayPwd", and dismissing does nothing.
        setPwdDialog = new BaseDialog(SureOrderActivity.this) {

            @Override
            public String getSureString() {
                return ResourceUtils.getString(R.string.setpwd);
            }

            @Override
            public String getExitString() {
                return ResourceUtils.getString(R.string.exit);
            }

            @Override
            public String getContentString() {
                return ResourceUtils.getString(R.string.set_pwd_content);
            }

            @Override
            public void sureMotion() {
                toVerifId("setPayPwd");
            }

            @Override
            public void exitMotion() {

            }
        };
    }
    /**
     * Uses request code 1, which the address branch of onActivityResult ignores; only the
     * returnForPay reset applies to it.
     */
    private void toVerifId(String type){
        returnForPay=true;
        Intent intent=new Intent(SureOrderActivity.this, VerifyIdActivity.class);
        intent.putExtra("type",type);
        startActivityForResult(intent,1);
    }

    /**
     * 收货地址点击
     *
     * @param view
     */
    public void chooseAddress(View view) {
        // Request code 0 is the code onActivityResult treats as an address result.
        if (PhoneUtils.isNetworkOk(this)) {
            Intent intent = new Intent(SureOrderActivity.this, AddressActivity.class);
            ActivityUtils.startActivityForResult(this, intent, 0);

        } else {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
        }

    }

    /**
     * 地址返回接受
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 0 is read: a non-null address switches to delivery mode,
        // and a null one falls back to self-pickup.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            address = (AddressBean) data.
                    getSerializableExtra("address");

            if (address != null) {
                sureorderAddressLayout.setVisibility(View.VISIBLE);
                addressLvAddressTv.setText(address.getAddress()); // 地址
                addressLvNameTv.setText(address.getName()); // 姓名
                addressLvPhoneNumTv.setText(address.getPhone()); // 手机号码
                addressBtn.setImageResource(R.drawable.new_common_arrow_down);// 改变箭头方向
                customCheckBox.setChecked(false);// 不选择用户自取
            } else {
                sureorderAddressLayout.setVisibility(View.GONE);
                customCheckBox.setChecked(true);
                addressBtn.setImageResource(R.drawable.new_common_arrow_right);// 箭头朝右；
            }
        } else if (address == null) {
            sureorderAddressLayout.setVisibility(View.GONE);
            customCheckBox.setChecked(true);
            addressBtn.setImageResource(R.drawable.new_common_arrow_right);// 箭头朝右；

        }
        if(returnForPay){
            returnForPay=false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数量增加减少
     *
     * @param view
     */
    public void numListener(View view) {
        // Each setText fires the TextWatcher, which parses the same value back into number; add
        // has no upper limit here, because stock is checked at commit.
        switch (view.getId()) {
            case R.id.sureorder_reduce_img: {
                number--;
                if (number < 0)
                    number = 0;
                sureorderNumTv.setText(number + "");
            }

            break;
            case R.id.sureorder_add_img: {
                number++;
                sureorderNumTv.setText(number + "");
            }
            break;
        }
    }

    /**
     * 用户自取按钮 ：用户自取为选择状态，收货地址不显示，反之显示
     *
     * @param view
     */
    public void changeButtonStatus(View view) {
        CheckBox checkBox = (CheckBox) view;
        Boolean flag = checkBox.isChecked();
        // Only checking the box hides the address; unchecking does not show it again, so the user
        // has to pick an address again or commitOrderBtn will ask for a pickup method.
        if (flag) {
            sureorderAddressLayout.setVisibility(View.GONE);
            addressBtn.setImageResource(R.drawable.new_common_arrow_right);// 箭头朝右；
        }
    }

    /**
     * 提交订单
     *
     * @param view
     */
    public void commitOrderBtn(View view) {
        boolean customFlag = customCheckBox.isChecked(); // 标记用户自取
        int flag = sureorderAddressLayout.getVisibility();

        // An order needs either self-pickup or a visible chosen address; with neither, it stops
        // with a toast.
        if (!customFlag && flag == View.GONE) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.choose_get_goods_method));
            return;
        }
        if (PhoneUtils.isNetworkOk(this)) {
            String num = String.valueOf(sureorderNumTv.getText());
            if (TextUtils.isEmpty(num)) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.goods_details_num_null));
                return;
            }
            int stock = gdDescribeBean.getStock();
            // This local shadows the field and is taken from the current text, so the validation
            // uses exactly what the field shows.
            int number = Integer.valueOf(num);
            if (number == 0) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.goods_details_num_zero));
                return;
            }
            if (number > stock) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.goods_details_num_not_enough));
                return;
            }
                // Total cost is quantity times the unit point value compared with the user's
                // balance: 3 × 50 = 150 against a balance of 120 stops with a toast.
                if (number*gdDescribeBean.getPoint() > FirstNetRequestController.singleInstance().getPoint()){
                    ToastUtils.show(SureOrderActivity.this, ResourceUtils.getString(R.string.num_total_point));
                    return;
                }

            if (customCheckBox.isChecked()) { //用户自取
                // Self-pickup sends delivery type "1" and leaves the address, receiver, phone,
                // postcode and address-id fields empty.
                passwordView.requestParam("",String.valueOf(sureorderNumTv.getText()),"1",gdDescribeBean.getGoods_id(),gdDescribeBean.getName(),"",gdDescribeBean.getPoint()+"","","","");
            } else {
                // Express type "0" maps to delivery type 3; "1", an unknown value, or no reply yet
                // keeps the default 2.
                String expressType = sureOrderBean != null ? sureOrderBean.getExpress_payment_type() : null;
                //返回的不是整型
                int type=2;
                if ("0".equals(expressType)) {
                    type=3;
                } else if ("1".equals(expressType)) {
                     type=2;
                }
                passwordView.requestParam(address.getAddress(),String.valueOf(sureorderNumTv.getText()),type+"",gdDescribeBean.getGoods_id(),gdDescribeBean.getName(),address.getName(),gdDescribeBean.getPoint()+"",address.getPhone(),address.getPost_code(),address.getMy_id());
            }
            // The popup appears only after the one-second delay that handler runs; requestParam
            // has already loaded the order fields into passwordView.
            openPassWord();
        } else {
            ToastUtils.show(SureOrderActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 确认订单请求
     */

    private void sureOrderRequest() {
        String url = RequestTask.getUrl("mall/confirmOrder");
        if (PhoneUtils.isNetworkOk(this)) {
            // The session parameters plus goods_id are sent; with no network only a toast appears,
            // and sureOrderBean keeps its earlier value.
            Map<String, Object> paramsMap = BaseRequestParams.sidParams();
            paramsMap.put("goods_id", gdDescribeBean.getGoods_id());
            RequestTask.task(url, paramsMap, sureOrderHandler);
        } else {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
        }

    }


    // 确认订单接口返回
    private MallHandler sureOrderHandler = new MallHandler() {
        @Override
        protected void handlerNewData() {

        }

        @Override
        public void handlerSuc(String json) {
            // Only success is handled; start, cache, new-data and error callbacks do nothing here.
            parsJsonForOrder(json);
        }

        @Override
        protected void handlerCache() {

        }

        @Override
        protected void handlerError() {

        }

        @Override
        protected void handlerStart() {

        }
    };
    private void parsJsonForOrder(String json) {
        JSON.parseObject(json);
        sureOrderBean = JSON.parseObject(json, SureOrderBean.class);
        // Express values other than "0" or "1" leave the delivery-type text as it was.
        String expressType = sureOrderBean.getExpress_payment_type();
        if ("0".equals(expressType)) {
            sureOrderExpressTypeTv.setText(ResourceUtils.getString(R.string.goods_details_express_pay_company));
        } else if ("1".equals(expressType)) {
            sureOrderExpressTypeTv.setText(ResourceUtils.getString(R.string.goods_details_express_pay_person));
        }
        if(passwordView!=null){
            // pay_pwd "0" shows the forget-password option and the set-password dialog; because
            // this runs on every resume, the dialog comes back each time until the server reports
            // "1".
            if("0".equals(sureOrderBean.getPay_pwd())){
                passwordView.showForgetPWD(true);
                setPwdDialog.show();
            }else if("1".equals(sureOrderBean.getPay_pwd())){
                passwordView.showForgetPWD(false);
            }
        }

    }

}
