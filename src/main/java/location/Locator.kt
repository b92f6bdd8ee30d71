package location

import android.content.Context
import com.obrovan.base.location.model.LocationModel

/** A source of the device's position. */
interface Locator {
    fun getLastKnownLocation(context: Context): LocationModel?

    /** The current position from [mode]'s provider, or null with the reason. */
    suspend fun requestLocation(context: Context, key: String, mode: String): Pair<LocationModel?, String?>
}
