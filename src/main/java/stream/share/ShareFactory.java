/*
 * Passes the given value to hC.k_2.a and returns that result as an hC.b_2.
 */
package stream.share;

public final class ShareFactory {
    public static final <T> hC.b_2<T> share(RB.c_2<T> type) {
        return hC.k_2.a(type);
    }
}
