/*
 * Single callback that receives a request's outcome as loose values, which the receiver casts in
 * the sender's order.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

/**
 * Receives the outcome of a request made for a list or screen, e.g. (Integer request type,
 * String status, String message) from SysDisController.
 */
public interface IadapteData {

	void adapteData(Object... objects);
}
