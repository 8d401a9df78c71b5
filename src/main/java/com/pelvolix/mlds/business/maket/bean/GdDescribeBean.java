/*
 * The string constants name the keys in the answer, while the private fields hold the parsed
 * values, so code reading the answer can use a constant instead of a literal key. point and stock
 * are ints and read as 0 until set; every other field stays null until set. Being Serializable,
 * the whole item, imgUrl included, can travel as one extra.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * A goods item as mall/productDetail describes it; the constants are the keys of that answer
 * (its "id" arrives as "my_id"). point is the price in points, isSelling "0" means taken off sale.
 * imgUrl is set by the app (the first picture) before the item goes to SureOrderActivity.
 */
public class GdDescribeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GOODS_ID = "my_id";
	public static final String POINT = "point";
	public static final String STACK = "stock";
	public static final String NAME = "name";
	public static final String DESCRIBE = "description";
	public static final String EXPRESS_PAYMENT_TYPE = "express_payment_type";
	/**
	 * Key of the selling flag; its value is stored in isSelling, whose name differs in form from
	 * the key.
	 */
	public static final String IS_SELLING = "is_selling";

	private String goods_id;
	private int point;
	private int stock;
	private String name;
	private String description;// rich text (HTML)
	private String express_payment_type;
	private String isSelling;
	/**
	 * Has no key constant and is not read from the answer; it stays null until the app sets it.
	 */
	private String imgUrl;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpress_payment_type() {
		return express_payment_type;
	}

	public void setExpress_payment_type(String express_payment_type) {
		this.express_payment_type = express_payment_type;
	}

	public String getIsSelling() {
		return isSelling;
	}

	public void setIsSelling(String isSelling) {
		this.isSelling = isSelling;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
