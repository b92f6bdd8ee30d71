/*
 * Returns the stored device token, or an empty string when none is stored.
 */
package app.lifecycle

import app.auth.DeviceStore

internal object DeviceIdProvider : () -> String {
    override fun invoke(): String {
        return DeviceStore.deviceToken ?: ""
    }
}
