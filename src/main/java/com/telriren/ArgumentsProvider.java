/*
 * Supplies, through get(), the result of passing every element of the constructor's string array,
 * in order, to ProcFileUtils.writeList along with two strings decoded on each call.
 */
package com.telriren;

import java.util.ArrayList;
import java.util.Collections;

public final class ArgumentsProvider implements AdapterSupplier {

	public final String[] values;
	public ArgumentsProvider(String[] values) { this.values = values; }

	/** Decodes a hex string with a chained XOR; returns an empty string on failure. */
	public static String decode(String encoded, int seed) {
		try {
			// An odd trailing hex digit is dropped. An empty input makes the bytes[0] access below
			// throw, so the catch returns an empty string.
			final int length = encoded.length() / 2;
			final char[] chars = encoded.toCharArray();
			final byte[] bytes = new byte[length];
			for (int index = 0; index < length; index++) {
				final int high = "0123456789abcdef".indexOf(chars[index * 2]) << 4;
				bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[index * 2 + 1]) | high);
			}
			// The seed only changes the mask. The first byte is XORed with a fixed constant, so
			// the seed never changes the first decoded character.
			final byte mask = (byte) (seed ^ 0x4a);
			byte previous = (byte) (bytes[0] ^ 0x61);
			bytes[0] = previous;
			for (int index = 1; index < length; index++) {
				// Each output byte folds in the previous output byte, so one wrong hex digit
				// garbles every byte after it.
				previous = (byte) (previous ^ bytes[index] ^ mask);
				bytes[index] = previous;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final Object get() {
		final ArrayList<String> list = new ArrayList<>();
		Collections.addAll(list, values);
		return ProcFileUtils.writeList(
				decode("4e1d405f4e0e0e51475e454a4b", 8),
				list,
				decode("5b", 126));
	}
}
