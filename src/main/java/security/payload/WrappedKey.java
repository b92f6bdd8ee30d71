/*
 * Pairs a byte payload with a nested cD.b_2 value through plain getters.
 */
package security.payload;

public class WrappedKey implements cD.b_2 {

    public byte[] payload;
    public cD.b_2 inner;

    public byte[] getPayload() {
        return payload;
    }

    public cD.b_2 getInner() {
        return inner;
    }
}
