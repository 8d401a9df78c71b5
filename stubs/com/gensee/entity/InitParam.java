package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * Stand-in for the Gensee live SDK's InitParam: what a player needs to join a live room or a
 * recording (site domain, room or record number, nickname, passwords, service type).
 */
public class InitParam {
	private String domain;
	private String number;
	private String nickName;
	private String joinPwd;
	private String vodPwd;
	private String loginAccount;
	private String loginPwd;
	private String k;
	private ServiceType serviceType;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setJoinPwd(String joinPwd) {
		this.joinPwd = joinPwd;
	}

	public void setVodPwd(String vodPwd) {
		this.vodPwd = vodPwd;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setK(String k) {
		this.k = k;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
}
