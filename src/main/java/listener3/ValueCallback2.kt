/*
 * Callback that receives a value together with its ImChannelType.
 */
package listener3

import app.model.ImChannelType

interface ValueCallback2<T> {
    fun onValue(value: T, type: ImChannelType)
}
