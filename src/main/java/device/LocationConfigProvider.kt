package device

import android.location.LocationManager

/**
 * The settings of the location reports: the experiment tag the reports carry, how long each
 * lookup may take, and the locator (type, its key, and the provider it asks).
 */
class LocationConfigProvider private constructor() {

    data class LocationConfig(
        val exp: String = "default",
        val timeoutMillis: Long = 10_000L,
        val locatorType: String = "system",
        val locatorKey: String = "",
        val locatorMode: String = LocationManager.NETWORK_PROVIDER
    )

    private var configFactory: () -> LocationConfig = { LocationConfig() }

    fun getConfigFactory(): () -> LocationConfig = configFactory

    companion object {
        private val instance = LocationConfigProvider()

        @JvmStatic
        fun getInstance(): LocationConfigProvider = instance
    }
}
