/*
 * Pairs permission and location-enabled flags; DEFAULT sets both true, while the constructor
 * defaults are false.
 */
package app.location2

data class LocationState(
        val hasPermission: Boolean = false,
        val locationEnabled: Boolean = false
) {
    companion object {
        val DEFAULT = LocationState(
                hasPermission = true,
                locationEnabled = true
        )
    }
}
