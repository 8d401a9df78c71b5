/*
 * A tag kept in the local database through DataSupport and passed between screens as Serializable,
 * with my_id and name as its data.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * A tag a question can be filed under. The tags come with the "ask a question" page data and are
 * kept in the local database, from which the publish page shows them page by page. select marks a
 * tag the user has picked on that page (not stored).
 */
public class AskTagBean extends DataSupport implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	// 标签名称
	private String name;
	// 是否已选中
	private transient boolean select;

	public AskTagBean() {
	}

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

	/**
	 * The flag is transient, so Java serialization drops it and a tag passed to another screen
	 * arrives unselected.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
