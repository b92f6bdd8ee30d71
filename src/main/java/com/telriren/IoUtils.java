/*
 * Closes a Closeable, ignoring a null argument and discarding any exception thrown by close().
 */
package com.telriren;

import java.io.Closeable;

public final class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
