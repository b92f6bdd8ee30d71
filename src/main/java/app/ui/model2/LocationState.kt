/*
 * Pairs the nullable current location and hometown strings.
 */
package app.ui.model2

data class LocationState(
    val location: String?,
    val homeTown: String?
)
