/*
 * Turns each connectivity broadcast into one of two callbacks. onReceive asks the system
 * ConnectivityManager for the active network, then calls netWorkConnected or netWorkDisConnected,
 * which the subclass supplies.
 */
package com.pelvolix.mlds.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receiver for the connectivity broadcast (android.net.conn.CONNECTIVITY_CHANGE): on each change
 * it calls netWorkConnected when there is a connected network and netWorkDisConnected otherwise.
 * Subclasses register it with that action and implement the two callbacks.
 */
public abstract class NetWorkReceiver extends BroadcastReceiver implements NetWorkReceiverImpl {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as disconnected, so exactly one
		// callback runs per broadcast.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			netWorkConnected();
		} else {
			netWorkDisConnected();
		}
	}
}
