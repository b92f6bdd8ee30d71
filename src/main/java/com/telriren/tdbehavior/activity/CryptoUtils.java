/*
 * Decrypts Base64 text with a symmetric cipher whose key and IV are cut from one 48-character
 * request ID. extractKeyAndIV splits the ID, and decryptAES256 takes the two parts. The algorithm
 * name and the transformation come from decode when the class loads. Every failure path logs and
 * returns null instead of throwing, so callers must check for null.
 */
package com.telriren.tdbehavior.activity;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256解密工具类
 */
public class CryptoUtils {

    private static final String TAG = StringDecryptor.CRYPTO_TAG;
    /**
     * Set once when the class loads; if decode fails this is null, later cipher setup fails, and
     * the catch in decryptAES256 returns null.
     */
    private static final String KEY_ALGORITHM = decode("636f57", 88);
    private static final String CIPHER_TRANSFORMATION = decode("6370570c3b0d3a61457a4d6a2b0f1a0a1a071d0e", 71);

    /**
     * AES-256解密
     *
     * @param encryptedData Base64编码的加密数据
     * @param key           AES密钥(32字节)
     * @param iv            初始化向量(16字节)
     * @return 解密后的原始字符串
     */
    public static String decryptAES256(String encryptedData, String key, String iv) {
        try {
            if (encryptedData == null || key == null || iv == null) {
                Logger.warn(TAG, "decryptAES256: 参数不能为空");
                return null;
            }

            // 验证密钥长度
            if (key.length() != 32) {
                Logger.warn(TAG, "decryptAES256: 密钥长度必须为32字节，当前长度: " + key.length());
                return null;
            }

            // 验证IV长度
            if (iv.length() != 16) {
                Logger.warn(TAG, "decryptAES256: IV长度必须为16字节，当前长度: " + iv.length());
                return null;
            }

            // Base64解码
            byte[] encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT);

            // 创建密钥
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM);

            // 创建IV参数
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

            // 初始化Cipher
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // The length checks count chars, not bytes, so non-ASCII input gives a UTF-8 key or IV
            // longer than 32 or 16 bytes.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            // 执行解密
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // Decrypted bytes are read as UTF-8; invalid sequences become replacement characters
            // rather than an error.
            return new String(decryptedBytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            // Any failure, such as bad Base64, wrong padding or a wrong key, ends here and gives
            // null, the same result as bad arguments.
            Logger.error(TAG, "decryptAES256: 解密失败", e);
            return null;
        }
    }

    /**
     * 生成密钥和IV (从requestID拆分)
     *
     * @param requestId 请求ID
     * @return 包含密钥和IV的数组，[0]为密钥，[1]为IV
     */
    public static String[] extractKeyAndIV(String requestId) {
        // Example: a 48-char ID gives chars 0–31 as the key and chars 32–47 as the IV; a null ID
        // is logged with length 0.
        if (requestId == null || requestId.length() != 48) {
            Logger.warn(TAG,"extractKeyAndIV: requestId长度必须为48位，当前长度: " + (requestId != null ? requestId.length() : 0));
            return null;
        }

        String key = requestId.substring(0, 32);
        String iv = requestId.substring(32, 48);

        return new String[]{key, iv};
    }

    /**
     * 解码经过混淆的十六进制字符串
     */
    private static String decode(String hex, int key) {
        // Parses hex pairs into bytes, then undoes a chained XOR. The first byte is XORed with
        // 0x22. Each later byte is XORed with key ^ 0x33 and with the byte before it: the decoded
        // first byte at position 1, then the raw earlier byte. The result is read as UTF-8. Only
        // lowercase hex digits are recognised, and a trailing odd character is ignored.
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x33);
            byte previous = (byte) (bytes[0] ^ 0x22);
            bytes[0] = previous;
            for (int i = 1; i < length; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ current ^ mask);
                previous = current;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Empty input fails at bytes[0] and also ends here, so the constant it was meant to
            // set stays null.
            return null;
        }
    }

}
