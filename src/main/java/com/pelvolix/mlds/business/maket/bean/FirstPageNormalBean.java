/*
 * Two numbers for the header: point is a float, so fractional balances are kept, while order_count
 * is a whole int; both are 0 until set.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * The user's points and order count shown in the first page header (mall/indexInfo).
 */
public class FirstPageNormalBean {

	private float point;
	private int order_count;

	public float getPoint() {
		return point;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}
}
