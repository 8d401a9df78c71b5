package com.gensee.common;

/**
 * Stand-in for the Gensee live SDK's GenseeConfig: the global switches the app sets before it
 * joins (whether document pages come as PNG data, whether third-party certification is used).
 */
public class GenseeConfig {
	public static boolean isDocDataPng = true;
	public static boolean thirdCertificationAuth = false;
}
