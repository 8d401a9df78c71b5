/*
 * A LitePal record for one required item of the home page: its identifier, name, type, cover and
 * description, all kept as strings exactly as set. It has no logic beyond getters and setters.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A required item of the home page; type: course, train, path, survey, exam or gensee (live).
 */
public class HomeObliBean extends DataSupport {
	/**
	 * The item's own identifier as a string, kept under a separate name from the id column that
	 * LitePal manages for saved rows.
	 */
	private String my_id;
	private String name;
	private String type;
	private String cover;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
