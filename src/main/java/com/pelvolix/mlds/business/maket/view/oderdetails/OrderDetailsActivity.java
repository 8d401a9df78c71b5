/*
 * Shows one shop order's details and picks one of three layouts from the "type" intent extra: a
 * one-second loading dialog, a completed order with a comment entry, or an exchange result. The
 * exchange layout also fetches order details from the server. onCreate reads the intent, sets the
 * content view, then init binds the views, wires the navigation buttons, applies the layout for
 * the type and fills the views from the intent's order bean. Two code paths write the same views.
 * setText uses the passed-in MyOrderBean, and setScuText uses the server result parsed in
 * orderHandler. Each falls back to defaultShow when its bean is null.
 */
package com.pelvolix.mlds.business.maket.view.oderdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.MyOrderBean;
import com.pelvolix.mlds.business.maket.bean.SucOrderDetailsBean;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class OrderDetailsActivity extends MaketBaseActivity {

	/**显示成功Layout*/
	private final int SUCCESS_TYPE = 1;

	/**
	 * Layout for an exchange result. It is the only type that triggers the network request in
	 * showLayout.
	 */
	private final int EXCHANGE_TYPE = 2;

	/**
	 * Layout with a timed loading dialog. It is the only type that creates loadDialog.
	 */
	private final int LOADING_TYPE = 0;

	/**
	 * Compared with the three type constants in showLayout. Defaults to 1 (SUCCESS_TYPE) when the
	 * intent has no "type" extra, and any other value leaves the layout unswitched.
	 */
	private int type;

	/**
	 * Sent to the server as "order_id" by NetRequest. It is null if the intent had no "order_no"
	 * extra.
	 */
	private  String order_no;

	/**
	 * Null when the intent carries no "myorder" extra, in which case setText shows placeholder
	 * values.
	 */
	private MyOrderBean myOrderBean;

	/**
	 * Assigned only by orderHandler.handlerSuc after a successful response.
	 */
	private SucOrderDetailsBean sucOrderDetailsBean;

	private LinearLayout ordertetailsExchangeSucChoice,goodsDetatilsExchangeInformationLayout,
			myoderLvItemState;

	private TextView ordertetailsToMyorder,ordertetailsToMaket,
			addressLvAddressTv,addressLvNameTv,addressLvAddressDelete,orderdetailsCommentTv,
			orderDetailsdStockTv,myorderItemOderState,addressLvAddressEdit,
			odrserdetailsAddressTv,orderDetailsTatolPriceTv,orderDetailsPriceTv,addressLvPhoneNumTv,
			orderdetailsNameTv,myorderItemOderNo,orderdetailsDispatchNumberTv,orderdetailsInformationTv,
			orderdetailsDispatchInformationTv;

	private SkinTextView orderdetailsExchangeSucTv;

	/**
	 * Only created in the LOADING_TYPE branch. The handler below dismisses it, and that handler is
	 * only messaged from the same branch, so it is never dismissed while still null.
	 */
	private BaseLoadDialog loadDialog;

	private ImageView orderDetailsImg;

	private RelativeLayout addressItemLayout;

	private View baseView, placeView;
	//加载数据多线程
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadDialog.loadDialogDismiss();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		// baseView is only assigned in getLayout, so getLayout must already have run here or the
		// content view would be null.
		setContentView(baseView);
		// Must follow setContentView, since init looks views up in the layout that was just set.
		init();

	}
	/**
	 * 获取外部传入的值，
	 * type用来判断布局文件显示
	 * order_no 用与传给服务器获取订单详情时传递的订单id
	 * */
	private void getIntentData() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 1);
		order_no = intent.getStringExtra("order_no");
		Bundle bundle =intent.getExtras();
		// getExtras can return null when no extras were passed. A missing "myorder" entry just
		// leaves myOrderBean null.
		myOrderBean = (MyOrderBean) bundle.getSerializable("myorder");
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.orderdetails_layout);
		return baseView;
	}

	private void init() {
		// View lookups must come first because every later step writes to these fields. showLayout
		// runs inside initView before setText, so the layout switch is applied before the text is
		// filled in.
		findView();
		initLayoutheight();
		initView();
		setText();
	}

	private void setText() {
		if(myOrderBean != null)
		{
			odrserdetailsAddressTv.setText(ResourceUtils.getString(R.string.goods_details_no)+myOrderBean.getOrder_no()+"\n" + getString(R.string.maket_order_time)+myOrderBean.getOrder_date());

			// The single-price view is always hidden. The unit price is shown through
			// orderDetailsdStockTv instead.
			orderDetailsPriceTv.setVisibility(View.GONE);

			// Method 2 only changes the dispatch label. Method 1 also hides the address block, the
			// dispatch number and the place view. Any other value leaves the label as the layout
			// defines it.
			if(myOrderBean.getDelivery_method() == 2)
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_mail));
			else if(myOrderBean.getDelivery_method() == 1){
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_person));
				addressItemLayout.setVisibility(View.GONE);
				orderdetailsDispatchNumberTv.setVisibility(View.GONE);
				placeView.setVisibility(View.GONE);
			}

			orderdetailsDispatchNumberTv.setText(ResourceUtils.getString(R.string.goods_details_express_no));
			// Hidden after the branch, so the dispatch number is never visible after setText,
			// whatever the delivery method.
			orderdetailsDispatchNumberTv.setVisibility(View.GONE);

			addressLvNameTv.setText(myOrderBean.getGotusername());

			addressLvPhoneNumTv.setText(myOrderBean.getPhone());

			addressLvAddressTv.setText(myOrderBean.getAddress());

			ImageController.loadingCoverUrl(orderDetailsImg, myOrderBean.getImage(), R.drawable.new_shop_nopic2x);

			orderdetailsNameTv.setText(myOrderBean.getProduct_name());

			myorderItemOderNo.setText(ResourceUtils.getString(R.string.goods_details_order_no)+myOrderBean.getOrder_no());

			// Status 1 to 3 pick a tab label. Case 3 falls through into default, which only
			// breaks, and other values leave the label unchanged.
			switch(myOrderBean.getStatus()){
			case 1:
				myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_wait_pager_tabs));
				break;
			case 2:
				myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_get_pager_tabs));
				break;
			case 3 :
				myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_finish_pager_tabs));
			default:
				break;
			}

			String p1 = ResourceUtils.getString(R.string.goods_details_price)+myOrderBean.getPrice();
			SpannableString style = new SpannableString(p1);
			// Colours only the value after the label. For example, with a 6-character label and
			// price 120, p1 has length 9 and the span covers indices 6 to 9, which is the "120".
			style.setSpan(
					new ForegroundColorSpan(ORIGEN_SKIN),
					ResourceUtils.getString(R.string.goods_details_price).length(),
					p1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsdStockTv.setText(style);


			String p2 = ResourceUtils.getString(R.string.goods_details_total_num)+myOrderBean.getCount()+ResourceUtils.getString(R.string.goods_details_total_price)+myOrderBean.getSum_point()+ResourceUtils.getString(R.string.goods_details_inte);
			SpannableString tatolStyle = new SpannableString(p2);
			// The first span runs from the end of the count label to the start of the total-price
			// label, covering the count. Say the labels are 4, 5 and 3 characters long, the count
			// is 3 and the sum is 150. Then this span is 4 to 5 and the next is 10 to 13. indexOf
			// finds the first occurrence, so a label that also appears earlier in p2 would shift
			// these bounds.
			tatolStyle.setSpan(
					new ForegroundColorSpan(ORIGEN_SKIN), 
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_num))+ResourceUtils.getString(R.string.goods_details_total_num).length(), 
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_price)), 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tatolStyle.setSpan(		
					new ForegroundColorSpan(ORIGEN_SKIN),
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_price))+ResourceUtils.getString(R.string.goods_details_total_price).length(),
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_inte)),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsTatolPriceTv.setText(tatolStyle);

		}
		else {
			defaultShow();
		}
	
	}
	
	/**
	 * Mirrors setText, but reads the server result and uses a different placeholder image and
	 * order-time label. It is called from handlerSuc. It writes the same views as setText, so the
	 * later of the two decides what is shown.
	 */
	private void setScuText() {
		if(sucOrderDetailsBean != null)
		{
			odrserdetailsAddressTv.setText(ResourceUtils.getString(R.string.goods_details_no)+sucOrderDetailsBean.getOrder_no()+"\n" + ResourceUtils.getString(R.string.my_order_time)+sucOrderDetailsBean.getOrder_date());

			orderDetailsPriceTv.setVisibility(View.GONE);

			orderdetailsDispatchNumberTv.setText(ResourceUtils.getString(R.string.goods_details_express_no));
			orderdetailsDispatchNumberTv.setVisibility(View.GONE);
			// Here the dispatch number is hidden before the delivery branch, with the same end
			// result as in setText.
			if(sucOrderDetailsBean.getDelivery_method() == 2)
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_mail));
			else if(sucOrderDetailsBean.getDelivery_method() == 1){
				orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_person));
				addressItemLayout.setVisibility(View.GONE);
				orderdetailsDispatchNumberTv.setVisibility(View.GONE);
				placeView.setVisibility(View.GONE);
			}

			addressLvNameTv.setText(sucOrderDetailsBean.getGotusername());

			addressLvPhoneNumTv.setText(sucOrderDetailsBean.getPhone());

			addressLvAddressTv.setText(sucOrderDetailsBean.getAddress());

			ImageController.loadingCoverUrl(orderDetailsImg, sucOrderDetailsBean.getImage(), R.drawable.default_spceial);

			orderdetailsNameTv.setText(sucOrderDetailsBean.getProduct_name());

			myorderItemOderNo.setText(ResourceUtils.getString(R.string.goods_details_order_no)+sucOrderDetailsBean.getOrder_no());

			switch(sucOrderDetailsBean.getStatus()){
			case 1:
				myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_wait_pager_tabs));
				break;
			case 2:
				myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_get_pager_tabs));
				break;
			case 3 :
				myorderItemOderState.setText(ResourceUtils.getString(R.string.my_order_finish_pager_tabs));
			default:
				break;
			}

			String p1 = ResourceUtils.getString(R.string.goods_details_price)+sucOrderDetailsBean.getPrice();
			SpannableString style = new SpannableString(p1);
			style.setSpan(
					new ForegroundColorSpan(ORIGEN_SKIN),
					ResourceUtils.getString(R.string.goods_details_price).length(),
					p1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsdStockTv.setText(style);

			String p2 = ResourceUtils.getString(R.string.goods_details_total_num)+sucOrderDetailsBean.getCount()+ResourceUtils.getString(R.string.goods_details_total_price)+sucOrderDetailsBean.getSum_point()+ResourceUtils.getString(R.string.goods_details_inte);
			SpannableString tatolStyle = new SpannableString(p2);
			tatolStyle.setSpan(
					new ForegroundColorSpan(ORIGEN_SKIN), 
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_num))+ResourceUtils.getString(R.string.goods_details_total_num).length(), 
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_price)), 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tatolStyle.setSpan(		
					new ForegroundColorSpan(ORIGEN_SKIN),
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_price))+ResourceUtils.getString(R.string.goods_details_total_price).length(),
					p2.indexOf(ResourceUtils.getString(R.string.goods_details_inte)),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderDetailsTatolPriceTv.setText(tatolStyle);

		}
		else {
			defaultShow();
		}
	}

	/**
	 * Shown when no bean is available. It fills the labels with "0" values and sets the mail
	 * dispatch label without hiding the address block. Status, name, image and contact fields keep
	 * whatever the layout already holds.
	 */
	private void defaultShow()
	{
		odrserdetailsAddressTv.setText(ResourceUtils.getString(R.string.my_order_num)+"\n"+ResourceUtils.getString(R.string.my_order_time));
		orderDetailsPriceTv.setVisibility(View.GONE);
		orderdetailsDispatchInformationTv.setText(ResourceUtils.getString(R.string.goods_details_express_type_mail));
		orderdetailsDispatchNumberTv.setText(ResourceUtils.getString(R.string.goods_details_express_no));
		orderdetailsDispatchNumberTv.setVisibility(View.GONE);

		String p1 = ResourceUtils.getString(R.string.goods_details_price)+"0";
		SpannableString style = new SpannableString(p1);
		style.setSpan(
				new ForegroundColorSpan(ORIGEN_SKIN),
				ResourceUtils.getString(R.string.goods_details_price).length(),
				p1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderDetailsdStockTv.setText(style);

		// Uses the same span arithmetic as setText. With "0" for both numbers, each coloured span
		// is exactly one character long.
		String p2 = ResourceUtils.getString(R.string.goods_details_total_num)+"0"+ResourceUtils.getString(R.string.goods_details_total_price)+"0"+ResourceUtils.getString(R.string.goods_details_inte);
		SpannableString tatolStyle = new SpannableString(p2);
		tatolStyle.setSpan(
				new ForegroundColorSpan(ORIGEN_SKIN), 
				p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_num))+ResourceUtils.getString(R.string.goods_details_total_num).length(), 
				p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_price)), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tatolStyle.setSpan(		
				new ForegroundColorSpan(ORIGEN_SKIN),
				p2.indexOf(ResourceUtils.getString(R.string.goods_details_total_price))+ResourceUtils.getString(R.string.goods_details_total_price).length(),
				p2.indexOf(ResourceUtils.getString(R.string.goods_details_inte)),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderDetailsTatolPriceTv.setText(tatolStyle);
	}

	/**
	 * Casts assume the layout declares each id with the matching widget type. A missing id gives a
	 * null field that fails on first use.
	 */
	private void findView() {
		placeView = findViewById(R.id.place_view);
		orderdetailsInformationTv = (TextView)findViewById(R.id.orderdetails_information_tv);

		odrserdetailsAddressTv = (TextView)findViewById(R.id.odrserdetails_address_tv);

		orderdetailsCommentTv = (TextView)findViewById(R.id.orderdetails_comment_tv);

		goodsDetatilsExchangeInformationLayout = (LinearLayout)findViewById(R.id.goods_detatils_exchange_information_layout);

		orderdetailsExchangeSucTv = (SkinTextView)findViewById(R.id.orderdetails_exchange_suc_tv);

		ordertetailsToMyorder = (TextView)findViewById(R.id.ordertetails_to_myorder);

		ordertetailsToMaket = (TextView)findViewById(R.id.ordertetails_to_maket);

		ordertetailsExchangeSucChoice = (LinearLayout)findViewById(R.id.ordertetails_exchange_suc_choice);

		orderdetailsDispatchNumberTv = (TextView)findViewById(R.id.orderdetails_dispatch_number_tv);

		orderdetailsDispatchInformationTv = (TextView)findViewById(R.id.orderdetails_dispatch_information_tv);

		addressLvAddressEdit = (TextView)findViewById(R.id.address_lv_address_edit);

		addressLvAddressDelete = (TextView)findViewById(R.id.address_lv_address_delete);

		myoderLvItemState = (LinearLayout)findViewById(R.id.myoder_lv_item_state);

		orderDetailsPriceTv = (TextView)findViewById(R.id.orderdetails_price_tv);

		orderDetailsdStockTv = (TextView)findViewById(R.id.orderdetails_stock_tv);

		orderDetailsTatolPriceTv = (TextView)findViewById(R.id.orderdetails_tatol_price_tv);

		addressLvNameTv = (TextView)findViewById(R.id.address_lv_name_tv);

		addressLvPhoneNumTv = (TextView)findViewById(R.id.address_lv_phoneNum_tv);

		addressLvAddressTv = (TextView)findViewById(R.id.address_lv_address_tv);

		orderDetailsImg = (ImageView)findViewById(R.id.orderdetails_img);

		orderdetailsNameTv = (TextView)findViewById(R.id.orderdetails_name_tv);

		addressItemLayout = (RelativeLayout)findViewById(R.id.address_item_layout);

		myorderItemOderNo = (TextView)findViewById(R.id.myorder_item_odernum);

		myorderItemOderState = (TextView)findViewById(R.id.myorder_item_oderstate);

	}

	private void initLayoutheight(){

	}
	/**
	 * 发表评论
	 * */
	public void toComment(View v){
		// Reads goods_id from myOrderBean, so it needs the "myorder" extra to have been present.
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("goods_id",myOrderBean.getGoods_id());
		intent.putExtra("title", ResourceUtils.getString(R.string.maket_add_pinjia_title));
		intent.putExtra("commentHint", ResourceUtils.getString(R.string.maket_input_pinjia));
		startActivity(intent);
		// Finishing removes this screen, so returning from the comment screen skips the order
		// details.
		finish();
	}

	private void initView() {

		ordertetailsToMyorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.startActivity(OrderDetailsActivity.this, MyOrderActivity.class);
				// Each navigation button closes this screen after starting its target, so this
				// screen is not left behind on the back stack.
				finish();
			}
		});

		ordertetailsToMaket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.startActivity(OrderDetailsActivity.this, MaketActivity.class);
				finish();
			}
		});
		// Called last, after both listeners are set. In the exchange case it starts the request
		// before setText runs.
		showLayout(type);

	}

	private void showLayout(int type) {
		switch (type) {
		case LOADING_TYPE:
			// In the loading layout, the comment entry, the exchange notice and its buttons are
			// all gone, which also hides the exchange information layout.
			layoutSwitcher(View.VISIBLE, View.GONE, View.GONE);
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog(this);
			loadDialog.loadHint(ResourceUtils.getString(R.string.waitting));
			loadDialog.loadDialogShow();
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.order_details));
			// Sleeps one second off the main thread, then sends an empty message whose only effect
			// is dismissing the dialog. An interrupt skips the message and leaves the dialog
			// showing.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						//休眠一秒钟
						Thread.sleep(1 * 1000);
						handler.obtainMessage().sendToTarget();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;

		case SUCCESS_TYPE:
			// Only the comment entry is shown, and layoutSwitcher makes the exchange information
			// layout visible around it.
			layoutSwitcher(View.GONE, View.VISIBLE, View.GONE);
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.order_details));
			break;
		case EXCHANGE_TYPE :
			layoutSwitcher(View.GONE, View.GONE, View.VISIBLE);
			// The exchange view hides the dispatch number and the order status row, then asks the
			// server for full details.
			orderdetailsDispatchNumberTv.setVisibility(View.GONE);
			myoderLvItemState.setVisibility(View.GONE);
			maketTitleNameTv.setText(ResourceUtils.getString(R.string.finish_exchange));
			NetRequest();
			break;

		default:
			break;
		}
	}

	private void NetRequest() {
		// The request needs a network check first. Without a network only a toast appears, and the
		// views keep what setText or defaultShow put there.
		String url = RequestTask.getUrl("mall/orderDeatil");
		if (PhoneUtils.isNetworkOk(this)) {
			// Starts from the shared sid parameters and adds the order number under the key
			// "order_id".
			Map<String, Object> params = BaseRequestParams.sidParams();
			params.put("order_id", order_no);
			RequestTask.task(url, params, orderHandler);

		} else {
			ToastUtils.show(this,ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * Only a successful result does anything. The start, cache, new-data and error callbacks are
	 * empty, so on failure the screen keeps its intent-based content.
	 */
	private MallHandler orderHandler = new MallHandler() {

		@Override
		protected void handlerStart() {

		}

		@Override
		protected void handlerCache() {

		}

		@Override
		protected void handlerNewData() {

		}

		@Override
		protected void handlerError() {

		}

		@Override
		public void handlerSuc(String resault) {
			// If the parse yields null, setScuText falls back to defaultShow.
			sucOrderDetailsBean = JSON.parseObject(resault, SucOrderDetailsBean.class);
			setScuText();
		}

	};

	/**
	 * 切换评论按钮、兑换成功提示及其操作按钮的显示，
	 * 两者都隐藏时同时隐藏兑换信息布局
	 * */
	private void layoutSwitcher(int loginVisibility, int exchangeSucVisibility, int exchangeFailVisibility) {

		// The first argument is not read. Only the comment and exchange visibilities affect the
		// views.
		orderdetailsCommentTv.setVisibility(exchangeSucVisibility);

		orderdetailsExchangeSucTv.setVisibility(exchangeFailVisibility);

		ordertetailsExchangeSucChoice.setVisibility(exchangeFailVisibility); 

		// The address edit and delete actions are hidden in every layout, since this screen only
		// displays the address.
		addressLvAddressEdit.setVisibility(View.GONE);

		addressLvAddressDelete.setVisibility(View.GONE);

		// The information container is shown when either child group is visible. In the loading
		// case both are gone, so the whole container is hidden.
		if(exchangeSucVisibility == View.VISIBLE || exchangeFailVisibility == View.VISIBLE)
			goodsDetatilsExchangeInformationLayout.setVisibility(View.VISIBLE);
		else 
			goodsDetatilsExchangeInformationLayout.setVisibility(View.GONE);
	}

}
