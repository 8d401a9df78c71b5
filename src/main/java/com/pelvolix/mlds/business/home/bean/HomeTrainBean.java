/*
 * A LitePal record for one hot training class: its id, name, image path and description, set and
 * read through plain accessors.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A hot training class of the home page.
 */
public class HomeTrainBean extends DataSupport {
	private String my_id;
	private String name;
	/**
	 * Stored as given; nothing here checks that the path exists or turns it into a full address.
	 */
	private String image_path;
	private String description;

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

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
