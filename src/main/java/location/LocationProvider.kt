/*
 * Gets the device's position from Android's LocationManager. requestLocation picks a locator and
 * bounds its one-shot request with a timeout. Each answer is a pair of a position (or null) and a
 * reason string. The locator checks permission, then the location service, then the provider,
 * before asking for a single update that arrives on the main looper.
 */
package location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.obrovan.base.location.model.LocationModel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Hands out the locators. The device's own location service (LocationManager) answers for every
 * locator type; no other locator is in this build.
 */
object LocationProvider {

    /**
     * Every type maps to the same system locator.
     */
    fun getLocator(type: String): Locator? = SystemLocator

    /** The current position within [timeout] ms, or null with the reason. */
    suspend fun requestLocation(context: Context, type: String, key: String, mode: String, timeout: Long): Pair<LocationModel?, String?> {
        val locator = getLocator(type) ?: return null to "No_Locator"
        // When timeout ms pass without an answer, withTimeoutOrNull cancels the request and its
        // null becomes the Timeout reason; for example, timeout 5000 with no fix gives (null,
        // "Timeout").
        return withTimeoutOrNull(timeout) { locator.requestLocation(context, key, mode) } ?: (null to "Timeout")
    }

    private fun Location.toModel() = LocationModel(latitude, longitude)

    @SuppressLint("MissingPermission")
    private object SystemLocator : Locator {

        // Either fine or coarse permission is enough.
        private fun allowed(context: Context) = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

        private fun manager(context: Context) = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        override fun getLastKnownLocation(context: Context): LocationModel? {
            if (!allowed(context)) return null
            val manager = manager(context) ?: return null
            // Among the cached fixes of all enabled providers, the one with the latest time wins;
            // the result is null when no provider has one.
            return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.toModel()
        }

        override suspend fun requestLocation(context: Context, key: String, mode: String): Pair<LocationModel?, String?> {
            if (!allowed(context)) return null to "No_Permission"
            val manager = manager(context) ?: return null to "No_Location_Service"
            // mode names the provider, such as gps or network; a disabled provider fails at once
            // instead of waiting out the timeout.
            if (!manager.isProviderEnabled(mode)) return null to "Provider_Disabled"
            return suspendCancellableCoroutine { cont ->
                val listener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        // The isActive check keeps the coroutine from being resumed twice, since
                        // both a location and a provider-disabled call may arrive.
                        if (cont.isActive) cont.resume(location.toModel() to null)
                    }
                    @Deprecated("Deprecated in Java")
                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                    override fun onProviderDisabled(provider: String) {
                        if (cont.isActive) cont.resume(null to "Provider_Disabled")
                    }
                }
                @Suppress("DEPRECATION")
                manager.requestSingleUpdate(mode, listener, Looper.getMainLooper())
                // Cancellation, including the timeout in requestLocation above, unregisters the
                // listener so the manager stops calling it.
                cont.invokeOnCancellation { manager.removeUpdates(listener) }
            }
        }
    }
}
