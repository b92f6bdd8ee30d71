package location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.location2.LocationState

/**
 * The member's location for the home tab: whether the app may read it and the device has it on,
 * and tracking it while some screen (named by its tag) asks for it.
 */
object LocationHelper {
    private val trackers = mutableSetOf<String>()

    /** The last location read while tracking, or null. */
    var lastLocation: Location? = null
        private set

    fun getLocationState(context: Context): LocationState {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return LocationState(granted, manager != null && LocationManagerCompat.isLocationEnabled(manager))
    }

    /** Starts tracking for [tag]: reads the last known location when it may, then calls [onStarted]. */
    @SuppressLint("MissingPermission")
    fun startTracking(tag: String, onStarted: (() -> Unit)? = null) {
        trackers.add(tag)
        val context = app.storage.AppContextHolder.getContext()
        if (getLocationState(context).hasPermission) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            lastLocation = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) } ?: lastLocation
        }
        onStarted?.invoke()
    }

    fun stopTracking(tag: String) {
        trackers.remove(tag)
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
