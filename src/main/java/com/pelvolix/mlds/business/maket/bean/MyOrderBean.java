/*
 * Holds one order as read from the answer; the same type serves list rows and the detail, which is
 * why SucOrderDetailsBean extends it without adding fields. status and delivery_method are ints
 * compared against the codes above and are 0 until set, a value none of those codes use; all other
 * fields are strings that stay null until set. The point figures price and sum_point are text, so
 * any arithmetic on them needs parsing first.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * An order of the user (list of mall/myOrderList; the detail of mall/orderDeatil): status 1
 * waiting to be sent, 2 sent, 3 finished; delivery_method 1 pick-up, 2 or 3 mail. Passed to
 * OrderDetailsActivity under "myorder".
 */
public class MyOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;
	private String order_no;
	private String order_date;
	private int status;
	private String goods_id;
	private String product_name;
	private String image;//picture url
	private String price;//price of one item in points
	private String count;
	/**
	 * Taken from the answer and never derived here from price and count.
	 */
	private String sum_point;//points paid in all
	/**
	 * An int here, while ExchangeInfo holds delivery_method as a string, so the same codes are
	 * compared as numbers in this class and as text there.
	 */
	private int delivery_method;
	private String gotusername;//receiver
	private String phone;
	private String address;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSum_point() {
		return sum_point;
	}

	public void setSum_point(String sum_point) {
		this.sum_point = sum_point;
	}

	public int getDelivery_method() {
		return delivery_method;
	}

	public void setDelivery_method(int delivery_method) {
		this.delivery_method = delivery_method;
	}

	public String getGotusername() {
		return gotusername;
	}

	public void setGotusername(String gotusername) {
		this.gotusername = gotusername;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
