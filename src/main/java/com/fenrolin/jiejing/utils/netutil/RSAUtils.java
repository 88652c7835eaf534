/*
 * Encrypts a string with a built-in RSA public key and returns the ciphertext as one Base64
 * string. The UTF-8 input is cut into chunks that each fit one RSA block. The encrypted blocks are
 * then concatenated in input order.
 */
package com.fenrolin.jiejing.utils.netutil;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RSAUtils {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRA8o5NLAwUT82PGYSchDxQjjxXDzH+3OdpSHOx42KE5zwFxqkk9NLa5NN8Tu6bsjERRcSQPwVuMRQ1PDJMnvnNSm+PqxU7dztPPQTUG9MCCzyplY2XgVt67KkcPaSB0emiZ/5FUI6NvLZ4LHLyQ78gxXlS/BkacKpPo3yI4y8fwIDAQAB";

    // 1024位密钥，PKCS1填充每块明文最多117字节
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encryptByPublicKey(String data) throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        // The constant holds a Base64 X.509 public key, which is decoded and parsed again on every
        // call.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] input = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 250-byte input is cut into chunks of 117, 117 and 16 bytes, giving three cipher
        // blocks. Empty input gives an empty string.
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(input, offset, Math.min(MAX_ENCRYPT_BLOCK, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
