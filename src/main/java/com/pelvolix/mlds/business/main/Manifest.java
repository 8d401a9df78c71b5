/*
 * Exposes a single permission-name string constant, laid out like Android's generated
 * Manifest.permission class.
 */
package com.pelvolix.mlds.business.main;

public final class Manifest {
	public static final class permission {
		public static final String main ="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.push.com.hqft.mlds.business.main";
	}
}
