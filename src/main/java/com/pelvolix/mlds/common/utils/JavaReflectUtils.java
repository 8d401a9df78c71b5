/*
 * Creates objects and reads static fields by class name at run time. Every reflection failure
 * becomes a logged error and a null result, so callers must check for null.
 */
package com.pelvolix.mlds.common.utils;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class JavaReflectUtils {

	/**
	 * 按完整类名用无参构造创建对象；失败时返回 null
	 */
	public static Object createInstance(String className) {
		try {
			// The class needs an accessible no-argument constructor. A missing class, a missing
			// constructor or an exception thrown by the constructor all end in the catch below.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			LogUtils.getLogger().e("JavaReflectUtils", "createInstance " + className + ": " + e);
			return null;
		}
	}

	/**
	 * 按包名加类名创建对象，例如 ("a.b", "Home") 或 ("a.b", ".Home") 都得到 a.b.Home
	 */
	public static Object createInstance(String packageName, String className) {
		// Only one dot is trimmed from each side before the two parts are joined with a single
		// dot.
		String pkg = packageName.endsWith(".") ? packageName.substring(0, packageName.length() - 1) : packageName;
		String name = className.startsWith(".") ? className.substring(1) : className;
		return createInstance(pkg + "." + name);
	}

	/**
	 * 读取类的静态字段值，例如 ("...R$id", "content") 取控件 id；类或字段不存在时返回 null
	 */
	public static Object getStaticFieldValue(String className, String fieldName) {
		try {
			// getField sees public fields only. Reading with a null target works for static
			// fields; an instance field throws here and yields null.
			Field field = Class.forName(className).getField(fieldName);
			return field.get(null);
		} catch (Exception e) {
			LogUtils.getLogger().e("JavaReflectUtils", "getStaticFieldValue " + className + "." + fieldName + ": " + e);
			return null;
		}
	}
}
