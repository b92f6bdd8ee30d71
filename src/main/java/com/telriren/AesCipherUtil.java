package com.telriren;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    static {
        String magic_str = decodeString("692f3d", 40);
    }

    // Decodes a hex string with a rolling XOR
    public static String decodeString(String str, int isTest) {
        try {
            int n = str.length() / 2;
            char[] chs = str.toCharArray();
            byte[] b = new byte[n];
            for (int i = 0; i < n; ++i) {
                b[i] = (byte) (("0123456789abcdef".indexOf(chs[2 * i]) << 4) | "0123456789abcdef".indexOf(chs[2 * i + 1]));
            }
            byte j = (byte) (isTest ^ 3);
            byte u = (byte) (40 ^ b[0]);
            b[0] = u;
            for (int i = 1; i < n; ++i) {
                u = (byte) (u ^ b[i] ^ j);
                b[i] = u;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] encrypt(byte[] input, byte[] key) {
        if ((input != null) && (key != null))
            try {
                java.security.Key signKey = new SecretKeySpec(key, decodeString("696577", 98));
                Cipher cc = Cipher.getInstance(decodeString("696173190f6364081a7e6d75030054606568626c", 102));
                cc.init(1, signKey);
                return DigestUtil.toHex(cc.doFinal(input)).getBytes(decodeString("7d6b78017f", 105));
            } catch (Exception e) {
                String magic_str = decodeString("69524025135d5b475d5f5218", 85);
                ReportCache2.format(e).toString();
                return null;
            }

        return null;
    }

    public static byte[] decrypt(byte[] input, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if ((input == null) || (key == null)) {
            return null;
        }
        java.security.Key signKey = new SecretKeySpec(key, decodeString("694153", 70));
        Cipher cc = Cipher.getInstance(decodeString("696072180e6265091b7f6c74020155616469636d", 103));
        cc.init(2, signKey);
        byte[] output = null;
        String hs = new String(input, decodeString("7d4a59205e", 72));
        if (hs.length() >= 1) {
            output = new byte[hs.length() / 2];
            for (int i = 0; i < hs.length() / 2; i++) {
                int high = Integer.parseInt(hs.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hs.substring(i * 2 + 1, i * 2 + 2), 16);
                output[i] = ((byte) (high * 16 + low));
            }
        }
        byte[] res = cc.doFinal(output);
        return res;
    }

    public static String decryptBase64(String cipherText, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if ((TextUtils.isEmpty(cipherText)) || (TextUtils.isEmpty(key))) {
            return null;
        }
        byte[] decode = Base64.decode(cipherText, Base64.DEFAULT);
        byte[] keybyte = key.getBytes(decodeString("7d7b68116f", 121));
        if ((decode == null) || (keybyte == null)) {
            return null;
        }
        java.security.Key signKey = new SecretKeySpec(keybyte, decodeString("690a18", 13));
        Cipher cc = Cipher.getInstance(decodeString("693f2d47513d3a564420332b5d5e0a3e3b363c32", 56));
        cc.init(2, signKey);
        byte[] res = cc.doFinal(decode);
        String val = new String(res, decodeString("7d2f3c453b", 45));
        return val;
    }
}
