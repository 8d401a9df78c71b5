package com.pelvolix.mlds.business.maket.view.oderdetails;

/**
 * Callbacks of the pay password view (PasswordView).
 */
public interface OnPasswordInputFinish {

	/** The exchange was paid; order_no is the new order's number. */
	void inputFinish(String order_no);

	/** The user asked to set ("setPayPwd") or reset ("resetPwd") the pay password. */
	void passwordCallBack(String type);
}
