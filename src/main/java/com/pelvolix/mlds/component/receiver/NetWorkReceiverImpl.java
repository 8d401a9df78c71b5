/*
 * The two callbacks a NetWorkReceiver subclass implements; exactly one of them is called per
 * connectivity broadcast.
 */
package com.pelvolix.mlds.component.receiver;

/**
 * Told by NetWorkReceiver when the device gets or loses its network connection.
 */
public interface NetWorkReceiverImpl {

	void netWorkConnected();

	void netWorkDisConnected();
}
