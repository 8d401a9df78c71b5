/*
 * Turns a passphrase string into an AES key and uses it to encrypt or decrypt whole files through
 * a CipherOutputStream, or byte arrays that are carried as Base64 text. getSecretKeySpec is the
 * shared key source for the file methods and for encryptStr/decryptStr, so both sides must use the
 * same passphrase and take the same derivation branch to get the same key. encrypt and decrypt
 * form a separate pair that uses a 16-character key string directly as the key bytes and marks the
 * plaintext with a fixed suffix. Two small string helpers, replace and isEmpty, sit alongside.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述：AES加密算法
 */
public class AESUtils {

    /**
     * Byte length of the derived key (16 bytes = 128 bits), and also the exact character count
     * that encrypt and decrypt demand of their key string.
     */
    private static final int KEY_SIZE =16;

    /**
     * Below Android N the SHA1PRNG is requested from the provider registered under the name
     * "Crypto"; from N on, an instance of the nested CryptoProvider is passed directly. In both
     * branches the generator is seeded with keyBytes before KeyGenerator draws from it, and
     * init(128, ...) makes getEncoded return 16 bytes.
     */
    @SuppressLint("TrulyRandom")
    private static byte[] getRawKey(byte[] keyBytes) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new
                    CryptoProvider());
            sr.setSeed(keyBytes);
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        }else{
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            sr.setSeed(keyBytes);
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        }
    }

    /**
     * Chooses the derivation by API level: P and above ask InsecureSHA1PRNGKeyDerivator for
     * KEY_SIZE (16) bytes, lower levels go through getRawKey. keyStr.getBytes() uses the platform
     * default charset, so a non-ASCII passphrase depends on that charset.
     */
    private static SecretKeySpec getSecretKeySpec(String keyStr) throws Exception {
        SecretKeySpec skeySpec = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            byte[] keyBytes = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(keyStr.getBytes(), KEY_SIZE);//这个是 android P 版本以上使用
            skeySpec = new SecretKeySpec(keyBytes, "AES");
        }else{
            byte[] keyBytes = getRawKey(keyStr.getBytes());
            skeySpec = new SecretKeySpec(keyBytes, "AES");
        }
        return skeySpec;
    }

    /**
     * 加密
     * @param srcFileName 需要加密的文件路径
     * @param destFileName 生成的加密文件路径
     * @param aeskey 加密密钥
     * @throws Exception
     */
    public static void encryptVoice(String srcFileName, String destFileName,
                                    String aeskey) throws Exception {
        // "AES" alone leaves mode and padding to the provider default; decryptFile and decryptByte
        // request the same transformation string, so each side gets the same defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec(aeskey));
        InputStream is = new FileInputStream(srcFileName);
        OutputStream out = new FileOutputStream(destFileName);
        // Bytes written to cos are encrypted before they reach out; the final padded block is only
        // produced when cos is closed.
        CipherOutputStream cos = new CipherOutputStream(out, cipher);
        byte[] buffer = new byte[1024];
        int r;
        while ((r = is.read(buffer)) != -1) {
            cos.write(buffer, 0, r);
            cos.flush();
        }
        // Closing cos finishes the cipher and writes the last block, then closes out as well, so
        // the later out.close() finds the stream already closed.
        cos.close();
        is.close();
        out.close();
    }

    /**
     * 解密
     * @param srcFileName 需要解密的文件路径
     * @param destFileName 生成的解密文件路径
     * @param aeskey 解密密钥
     * @throws Exception
     */
    public static void decryptFile(String srcFileName, String destFileName, String aeskey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, getSecretKeySpec(aeskey));
        InputStream is = new FileInputStream(srcFileName);
        OutputStream out = new FileOutputStream(destFileName);
        CipherOutputStream cos = new CipherOutputStream(out, cipher);
        byte[] buffer = new byte[1024];
        int r;
        // read returns -1 at end of file, so this test stops at the same point as the != -1 test
        // in encryptVoice; a zero-length read simply writes nothing.
        while ((r = is.read(buffer)) >= 0) {
            cos.write(buffer, 0, r);
        }
        // Decryption is only complete once cos is closed, because the last block and its padding
        // are handled at this point.
        cos.close();
        is.close();
        out.close();
    }

    /**
     * 加密
     */
    public static String encryptStr(String input, String key) {
        // Plaintext is encoded as UTF-8, encrypted with the passphrase-derived key by encryptByte,
        // then turned into Base64 text; any failure is rethrown as an unchecked RuntimeException,
        // so callers get no checked exception.
        try {
            byte[] crypted = encryptByte(input.getBytes ("UTF8"), key);
            return Base64.encode(crypted);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }
    
    /**
     * AES/CBC 加密，密钥兼作 IV
     */
    public static String encrypt(String sSrc, String key) {
        try {
            // A null key or one that is not exactly 16 characters returns null instead of
            // throwing.
            if (key == null || key.length() != KEY_SIZE) {
                return null;
            }
            // The key's UTF-8 bytes serve both as the AES key and as the CBC IV, so a 16-character
            // ASCII key gives the 16 bytes each needs; multi-byte characters give more bytes, init
            // throws and the catch returns null.
            byte[] raw = key.getBytes("UTF8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF8"));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The fixed suffix is appended before encryption and stripped again by decrypt; e.g.
            // "abc" is encrypted as "abc0102030405060708". getBytes() here uses the default
            // charset, unlike the explicit UTF-8 used for the key.
            byte[] encrypted = cipher.doFinal((sSrc + "0102030405060708").getBytes());
            return Base64.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     */
    public static String decryptStr(String input, String key) {
        try {
            // Reverses encryptStr step by step: Base64-decode, decrypt with the same
            // passphrase-derived key, then read the bytes as UTF-8; failures surface as
            // RuntimeException.
            byte[] output = decryptByte(Base64.decode(input), key);
            return new String(output,"UTF8");
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }
    
    /**
     * AES/CBC 解密，密钥兼作 IV
     */
    public static String decrypt(String sSrc, String key) {
        // 判断Key是否正确
        try {
            if (key == null || key.length() != KEY_SIZE) {
                return null;
            }
            // For an ASCII key, the ASCII bytes for the key and the UTF-8 bytes for the IV are the
            // same 16 bytes that encrypt used.
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "UTF-8");
            // This is String.replace, not the replace helper below, and it removes every
            // occurrence of the suffix, not only the trailing one.
            return originalString.replace ("0102030405060708", "");
        } catch (Exception ex) {
            // Bad Base64, a wrong key or bad padding all end here and yield null.
            return null;
        }
    }

    /**
     * Replaces up to max occurrences of repl, scanning left to right without overlap; a negative
     * max means no limit. Example: replace("aXbXc", "X", "-", 1) appends "a-", decrements max to 0
     * and stops, then appends the rest "bXc", giving "a-bXc".
     */
    public static String replace(String text, String repl, String with, int max) {  
        // Null or empty text or repl, a null with, or max 0 all return text unchanged.
        if (isEmpty(text) || isEmpty(repl) || with == null || max == 0) {  
            return text;  
        }  
  
        int start = 0;  
        int end = text.indexOf(repl, start);  
        if (end == -1) {  
            return text;  
        }  
        int replLength = repl.length();  
        // Capacity guess only: the per-match growth is clamped to zero or more, then multiplied by
        // max capped at 64, or by 16 when max is negative; e.g. repl "a", with "abc", max -1
        // reserves 2 * 16 = 32 extra chars. The builder still grows if more is needed.
        int increase = with.length() - replLength;  
        increase = (increase < 0 ? 0 : increase);  
        increase *= (max < 0 ? 16 : (max > 64 ? 64 : max));  
        final StringBuilder buf = new StringBuilder(text.length() + increase);  
        while (end != -1) {  
            buf.append(text.substring(start, end)).append(with);  
            start = end + replLength;  
            // Pre-decrement: a negative max never reaches 0 here, so the loop runs until indexOf
            // finds no further match.
            if (--max == 0) {  
                break;  
            }  
            end = text.indexOf(repl, start);  
        }  
        buf.append(text.substring(start));  
        return buf.toString();  
    }

    public static boolean isEmpty(String source){
        return source == null || source.length() == 0;
    }

    /**
     * Single-shot counterpart of encryptVoice for an in-memory array; doFinal adds padding and
     * returns the whole ciphertext at once.
     */
    private static byte[] encryptByte(byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec(key));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    /**
     * doFinal checks and removes padding, so a wrong passphrase usually fails here and reaches the
     * caller as a RuntimeException.
     */
    private static byte[] decryptByte(byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, getSecretKeySpec(key));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    /**
     * Minimal Provider named "Crypto" that maps the SecureRandom.SHA1PRNG service to an
     * implementation class given only by name; getRawKey passes an instance of it on Android N and
     * later. The class is looked up by that name when the service is requested, so it has to be
     * loadable at runtime.
     */
    private static final class CryptoProvider extends Provider {
        CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; " +
                    "SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto" +
                            ".SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
