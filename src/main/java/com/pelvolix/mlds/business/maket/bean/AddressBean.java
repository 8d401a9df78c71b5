/*
 * Plain holder of one delivery address: five strings with matching getters and setters and no
 * checks, so any field may be null or hold any text, including a post code of another length.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * A delivery address of the user (mall/addressList); passed back to SureOrderActivity under
 * "address".
 */
public class AddressBean implements Serializable {

	/**
	 * Kept fixed so an address serialized by one build still reads in another while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;//the address id
	private String name;//receiver
	private String phone;
	private String address;
	private String post_code;//six-digit post code

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}
}
