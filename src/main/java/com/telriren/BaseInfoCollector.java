/*
 * Abstract TaskReporter base that keeps the Context and ReportRecorder it is built with in final
 * fields, together with an untyped item list created empty for each instance. It also supplies a
 * hex-and-XOR string decoder, which the static block runs once at class load and whose result it
 * discards.
 */
package com.telriren;

import android.content.Context;

import java.util.ArrayList;

public abstract class BaseInfoCollector implements TaskReporter {
	public final Context context;
	public final ReportRecorder recorder;
	/**
	 * Raw ArrayList, so the compiler does not check the element type.
	 */
	public final ArrayList items = new ArrayList();

	static {
		decode("0c40595b544d", 105);
	}

	public BaseInfoCollector(Context context, ReportRecorder recorder) {
		this.context = context;
		this.recorder = recorder;
	}


    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String hex, int seed) {
		try {
			char[] buffer = hex.toCharArray();
			// An odd-length input drops its last hex character, because the integer division
			// rounds down.
			int halfLen = buffer.length / 2;
			byte[] data = new byte[halfLen];
			for (int i = 0; i < halfLen; i++) {
				data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
			}
			byte xorKey = (byte) (seed ^ 0x37);
			// Byte 0 is XORed with a fixed constant, and each later byte with the already-decoded
			// previous byte and the seed-derived key, so the loop must run left to right.
			data[0] = (byte) (data[0] ^ 0x5B);
			for (int i = 1; i < halfLen; i++) {
				data[i] = (byte) (data[i] ^ data[i - 1] ^ xorKey);
			}
			return new String(data, "UTF-8");
		} catch (Exception ignored) {
			// Any failure yields "": a null input throws on toCharArray, and an empty input throws
			// on data[0].
			return "";
		}
	}
	@Override
	public String getTaskName() {
		// Subclasses that do not override this report a null task name.
		return null;
	}
}
