/*
 * The values a login sends: org, account name, password, device model and system release. All are
 * set once in the constructor, and there are no setters.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 登录参数：机构、账号、密码、设备型号、系统版本
 */
public class LoginParams {
	private String org;
	private String name;
	private String pwd;
	private String model;
	private String release;

	public LoginParams(String org, String name, String pwd, String model, String release) {
		this.org = org;
		this.name = name;
		this.pwd = pwd;
		this.model = model;
		this.release = release;
	}

	public String getOrg() {
		return org;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getModel() {
		return model;
	}

	public String getRelease() {
		return release;
	}

	/** 用于日志，不含密码 */
	@Override
	public String toString() {
		// A login org "A" with account "u", model "M" and release "9" prints as LoginParams
		// [org=A, name=u, model=M, release=9].
		return "LoginParams [org=" + org + ", name=" + name + ", model=" + model + ", release=" + release + "]";
	}
}
