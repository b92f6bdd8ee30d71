/*
 * Copies the analytics app key, channel and version into the device-id provider config when
 * invoked.
 */
package app.lifecycle

import deviceid.DeviceIdProvider
import settings.AnalyticsSettings

internal object AnalyticsConfigInit : (DeviceIdProvider.Config) -> Unit {
    override fun invoke(config: DeviceIdProvider.Config) {
        config.setAppKey(AnalyticsSettings.getAppKey())
        config.setChannel(AnalyticsSettings.getChannel())
        config.setVersion(AnalyticsSettings.getVersion())
        // Passes the supplier object, not a token value; each invoke of it reads DeviceStore
        // again.
        config.setDeviceIdSupplier(DeviceIdSupplier)
    }
}
