/*
 * Two string flags, not booleans; each is compared as text against "0" or "1", and both stay null
 * until set, which matches neither value.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * What mall/confirmOrder answers before an exchange: express_payment_type "0" the company pays
 * the postage, "1" the receiver does; pay_pwd "1" when the user has set a pay password, "0" when
 * not.
 */
public class SureOrderBean {

	private String express_payment_type;
	private String pay_pwd;

	public String getExpress_payment_type() {
		return express_payment_type;
	}

	public void setExpress_payment_type(String express_payment_type) {
		this.express_payment_type = express_payment_type;
	}

	public String getPay_pwd() {
		return pay_pwd;
	}

	public void setPay_pwd(String pay_pwd) {
		this.pay_pwd = pay_pwd;
	}
}
