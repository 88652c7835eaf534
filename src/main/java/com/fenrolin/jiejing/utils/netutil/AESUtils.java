/*
 * Encrypts a UTF-8 string with AES, using the key string's UTF-8 bytes as the key, and returns
 * unwrapped Base64.
 */
package com.fenrolin.jiejing.utils.netutil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AESUtils {

    public static String encryptData(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must encode to 16, 24 or 32 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
