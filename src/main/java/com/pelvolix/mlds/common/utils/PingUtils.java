/*
 * Finds the device's first non-loopback IPv4 address by walking the network interfaces; the
 * context argument is not used.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络地址工具类
 */
public class PingUtils {

	/**
	 * 本机的 IPv4 地址（不含回环地址）；取不到时返回 ""
	 */
	public static String getIPAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						// The first match in enumeration order wins. With several active
						// interfaces, the result depends on the order the system lists them.
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogUtils.getLogger().e("PingUtils", e.toString());
		}
		return "";
	}
}
