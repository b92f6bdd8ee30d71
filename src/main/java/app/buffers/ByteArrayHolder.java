/*
 * Stores a byte array passed through ArrayUtils.copyBytes, passes false to FlagHolder, and returns
 * data through copyBytes again on each read.
 */
package app.buffers;

import security.payload.FlagHolder;
import util.ArrayUtils;

public class ByteArrayHolder extends FlagHolder {
	public final byte[] data;

	public ByteArrayHolder(byte[] data) {
		super(false);
		this.data = ArrayUtils.copyBytes(data);
	}

	public byte[] getData() {
		return ArrayUtils.copyBytes(data);
	}
}
