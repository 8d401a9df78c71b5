/*
 * Contact details of an account for password recovery: company id, mobile and email. Later steps
 * choose between the phone and email routes.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 找回密码：账号的联系方式（user/detectUserInfo 的返回）
 */
public class AccountMsgBean {
	private String company_id;
	private String mobile;
	private String email;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
