package com.pelvolix.mlds.business.maket.view.goodsDetails;

/**
 * How GoodsDetailsActivity tells its two pages that new data arrived.
 */
public interface FragmentControlCallBack {

	/** The goods description was loaded again. */
	void describeCallBack();

	/** Comments were loaded; objects[0] is true after a refresh, false after a further page. */
	void commentCallBack(Object... objects);
}
