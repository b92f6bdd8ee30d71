/*
 * Marker interface: an IInterface type that adds no methods of its own.
 */
package com.telriren;

import android.os.IInterface;

public interface BaseRemoteInterface extends IInterface {
}
