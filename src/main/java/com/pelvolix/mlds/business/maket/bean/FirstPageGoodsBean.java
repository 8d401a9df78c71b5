/*
 * Data of one grid cell: id, title and cover url as strings and an int point price, all set
 * through setters without validation. A point never set reads as 0.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * A goods item in the first page grid (list of mall/findGoodsByType); point is its price in
 * points.
 */
public class FirstPageGoodsBean {

	private String my_id;
	private String title;
	private int point;
	private String cover;//cover picture url

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
