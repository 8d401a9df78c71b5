package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK's PushConstants: how startWork logs in (by API key).
 */
public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
