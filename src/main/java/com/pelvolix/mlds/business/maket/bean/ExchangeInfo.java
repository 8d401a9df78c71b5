/*
 * Request data for one exchange, held entirely as strings: count, goods_point and the delivery
 * code are text and are never parsed or validated here. It does not implement Serializable, unlike
 * the address and order beans, so it cannot be put into an Intent as a Serializable extra. Every
 * field stays null until its setter is called.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * The order sent with mall/exchange together with the pay password; delivery_method 1 pick-up, 2
 * mail paid by the receiver, 3 mail paid by the company.
 */
public class ExchangeInfo {

	private String address;
	private String count;
	/**
	 * Kept as text, so the codes are compared as "1", "2" or "3" rather than as numbers.
	 */
	private String delivery_method;
	private String goods_id;
	private String goods_name;
	private String goods_point;//price of one item in points
	private String gotusername;//receiver
	private String phone;
	private String post_code;
	/**
	 * Sits beside the free address fields, so one order can carry both a saved address id and the
	 * address text itself.
	 */
	private String address_id;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDelivery_method() {
		return delivery_method;
	}

	public void setDelivery_method(String delivery_method) {
		this.delivery_method = delivery_method;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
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

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
}
