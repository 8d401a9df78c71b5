/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding. encryptStr turns UTF-8 bytes
 * into cipher bytes and then into Base64 text, and decryptStr reverses both steps. Both build a
 * fresh Cipher on every call through cipher(), so the static methods share no cipher state between
 * threads.
 */
package com.pelvolix.mlds.common.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding）：文字按 UTF-8 加密后 Base64 编码。
 * 密钥取 key 的前 8 个字节（UTF-8），不足 8 个字节时后面补 0。
 */
public class DESUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * 加密，返回 Base64 文字；input 为 null 时返回 null
	 */
	public static String encryptStr(String input, String key) {
		if (input == null) {
			return null;
		}
		try {
			return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(input.getBytes(UTF8)));
		} catch (Exception e) {
			// Any failure inside the try, including a null key reaching cipher(), comes out as
			// IllegalStateException.
			throw new IllegalStateException("DES encrypt failed", e);
		}
	}

	/**
	 * 解密 encryptStr 的结果（例如服务端核对口令时）；input 为 null 时返回 null
	 */
	public static String decryptStr(String input, String key) {
		if (input == null) {
			return null;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(input)), UTF8);
		} catch (Exception e) {
			// A wrong key, corrupted cipher bytes or text that is not Base64 all end here as
			// IllegalStateException.
			throw new IllegalStateException("DES decrypt failed", e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// DES_KEY_LEN is 8, so a key of 10 UTF-8 bytes keeps only its first 8, and keys that share
		// those 8 bytes produce the same cipher.
		byte[] keyBytes = new byte[DESKeySpec.DES_KEY_LEN];
		byte[] given = key.getBytes(UTF8);
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(new DESKeySpec(keyBytes)));
		return cipher;
	}
}
