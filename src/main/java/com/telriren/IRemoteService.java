/*
 * Empty interface extending Android's IInterface, adding no methods of its own.
 */
package com.telriren;

import android.os.IInterface;

public interface IRemoteService extends IInterface {
}
