/*
 * Groups a key blob, a version number, data bytes and an IV; data and IV pass through JD.a_2.d
 * both when stored and when read, while the key and version are returned as given.
 */
package security.payload;

public class EncryptedPayload implements cD.b_2 {
    public ByteBlob key;
    public byte[] data;

    public byte[] getData() {
        return JD.a_2.d(data);
    }

    public int version;

    public byte[] getIv() {
        return JD.a_2.d(iv);
    }

    public int getVersion() {
        return version;
    }

    public byte[] iv;

    public EncryptedPayload(ByteBlob key, int version, byte[] data, byte[] iv) {
        this.key = key;
        this.data = JD.a_2.d(data);
        this.version = version;
        this.iv = JD.a_2.d(iv);
    }

    public ByteBlob getKey() {
        return key;
    }

}
