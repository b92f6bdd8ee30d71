/*
 * HostnameVerifier that rejects a null or empty hostname, and any hostname without one of three
 * decoded suffixes. A hostname that passes must then have a peer host ending in one of two further
 * decoded suffixes, or itself end in a third one. It never falls back to default verification.
 */
package com.telriren;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class TrustedHostVerifier implements HostnameVerifier {

    public TrustedHostVerifier() {
    }

    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String hex, int seed) {
		try {
			char[] buffer = hex.toCharArray();
			int halfLen = buffer.length / 2;
			byte[] data = new byte[halfLen];
			for (int i = 0; i < halfLen; i++) {
				data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
			}
			byte xorKey = (byte) (seed ^ 0x7A);
			data[0] = (byte) (data[0] ^ 0x46);
			for (int i = 1; i < halfLen; i++) {
				data[i] = (byte) (data[i] ^ data[i - 1] ^ xorKey);
			}
			return new String(data, "UTF-8");
		} catch (Exception ignored) {
			return "";
		}
	}

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        } else if (!hostname.endsWith(decode("6800415b53594b411a1a514b", 0x20)) && !hostname.endsWith(decode("68431d15111c464c071d", 0x76)) && !hostname.endsWith(decode("6807465c545e4c461d1050", 0x27))) {
            return false;
        } else {
            String peer = session.getPeerHost();
            return peer.endsWith(decode("6831706a62687a702b2b607a", 17)) || peer.endsWith(decode("68114f47434e141e554f", 36)) || hostname.endsWith(decode("6825647e767c6e643f3272", 5));
        }
    }

}
