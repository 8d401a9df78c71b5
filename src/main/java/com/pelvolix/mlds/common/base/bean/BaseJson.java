/*
 * Outer envelope of a server reply. code and msg report the outcome, and data holds the payload
 * untyped, left for callers to convert into the bean they expect. It is Serializable so it can be
 * put in an Intent.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 服务器返回的外层数据：{"code":"0000","msg":"...","data":...}，code为"0000"时成功
 */
public class BaseJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	/** 业务数据：对象、数组或字符串 */
	private Object data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
