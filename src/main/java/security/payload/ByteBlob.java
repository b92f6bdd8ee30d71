/*
 * Holds its own copy of a byte range: both constructors copy the given slice into a new array,
 * which getBytes returns directly.
 */
package security.payload;

public class ByteBlob implements cD.b_2 {
    public byte[] bytes;

    public ByteBlob(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public ByteBlob(byte[] src, int offset, int length) {
        bytes = new byte[length];
        System.arraycopy(src, offset, bytes, 0, length);
    }
}
