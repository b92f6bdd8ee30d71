/*
 * Stores a short array passed through ArrayUtils.copyShorts, passes true to FlagHolder, and
 * returns data through copyShorts again on each read.
 */
package app.buffers;

import security.payload.FlagHolder;
import util.ArrayUtils;

public class ShortArrayHolder extends FlagHolder {
	public final short[] data;

	public ShortArrayHolder(short[] data) {
		super(true);
		this.data = ArrayUtils.copyShorts(data);
	}

	public short[] getData() {
		return ArrayUtils.copyShorts(data);
	}
}
