/*
 * Adds no fields; only a distinct type with its own serialVersionUID over MyOrderBean's state.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * The order that an exchange made, as mall/orderDeatil answers it (the same fields as an order
 * of the list).
 */
public class SucOrderDetailsBean extends MyOrderBean {

	private static final long serialVersionUID = 1L;
}
