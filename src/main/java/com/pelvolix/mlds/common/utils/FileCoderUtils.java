/*
 * Encrypts and decrypts offline course files in place through one shared instance. Both public
 * methods write the AES output to a temporary file and then move it over the target, so a failed
 * encrypt or decrypt step never overwrites the current target. Both methods are synchronized on
 * that instance, so calls from different threads run one at a time. They also share the passphrase
 * from fileKey, so files are only readable with the key stored on this device.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * 离线课程文件的加密与解密。
 * 明文文件在 path；加密后的文件在 path + ".enc"。doEncrypt 由明文生成加密文件并删除明文，
 * doDecrypt 由加密文件还原出 path 的明文（加密文件保留，看完后可再 doEncrypt）。
 * 加密用 AESUtils 的文件加解密，口令是本机安装时随机生成的，只存在应用私有的 SharedPreferences 里。
 */
public class FileCoderUtils {

	public static final String ENCRYPTED_SUFFIX = ".enc";

	private static final String FILE_KEY_PREFERENCE = "offline_file_key";

	private static final FileCoderUtils INSTANCE = new FileCoderUtils();

	private FileCoderUtils() {
	}

	public static FileCoderUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * 加密 path 的明文文件，完成后删除明文
	 */
	public synchronized void doEncrypt(Context context, String path) throws Exception {
		File plain = new File(path);
		if (!plain.isFile()) {
			throw new IOException("no file to encrypt: " + path);
		}
		File encrypted = new File(path + ENCRYPTED_SUFFIX);
		// The name ends in ".enc.tmp", so it never collides with the ".tmp" file that doDecrypt
		// uses for the same path.
		File temp = new File(path + ENCRYPTED_SUFFIX + ".tmp");
		AESUtils.encryptVoice(path, temp.getPath(), fileKey());
		replace(temp, encrypted);
		// The plain file is removed only after the encrypted file has been renamed into place.
		plain.delete();
	}

	/**
	 * 由加密文件还原出 path 的明文文件
	 */
	public synchronized void doDecrypt(Context context, String path) throws Exception {
		File encrypted = new File(path + ENCRYPTED_SUFFIX);
		if (!encrypted.isFile()) {
			throw new IOException("no encrypted file: " + encrypted.getPath());
		}
		File temp = new File(path + ".tmp");
		AESUtils.decryptFile(encrypted.getPath(), temp.getPath(), fileKey());
		replace(temp, new File(path));
	}

	/**
	 * 本机的口令，首次用时生成
	 */
	private static String fileKey() {
		String key = PreferencesUtils.getString(FILE_KEY_PREFERENCE);
		// When the stored value is null, 16 random bytes are Base64-encoded and saved, so every
		// later call returns this same key.
		if (key == null) {
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			key = Base64.encode(random);
			PreferencesUtils.putString(FILE_KEY_PREFERENCE, key);
		}
		return key;
	}

	private static void replace(File from, File to) throws IOException {
		// An existing target is deleted first, because File.renameTo may fail when the destination
		// exists.
		if (to.exists() && !to.delete()) {
			throw new IOException("cannot replace " + to.getPath());
		}
		if (!from.renameTo(to)) {
			throw new IOException("cannot rename " + from.getPath() + " to " + to.getPath());
		}
	}
}
