/*
 * Returns DeviceStore.getDeviceToken(); AnalyticsConfigInit installs it as the device-id supplier.
 */
package app.lifecycle

import app.auth.DeviceStore

internal object DeviceIdSupplier : () -> String {
    override fun invoke(): String {
        return DeviceStore.getDeviceToken()
    }
}
