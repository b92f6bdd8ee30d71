/*
 * Reports whether more than two days have passed since the last stored location permission request
 * time. On each call it first moves a positive timestamp from user prefs into app prefs, and
 * otherwise reads the app prefs value.
 */
package permission

import storage.KeyValueStore
import app.logging2.AppLogger
import java.util.concurrent.TimeUnit

object LocationPermission {
    private val tag = LocationPermission::class.java.simpleName
    /**
     * 是否限制定位权限
     */
    fun isLocationPermissionLimited(): Boolean {
        // 1、为了仍然保持相同的值，先取user pref里面的值，然后再改为app pref
        var last = KeyValueStore.userPrefs().getLong(
            "perf_permission_location_last_request_time",
            0L
        )
        // A positive user value is copied to app prefs and the user copy is set to 0, so later
        // calls take the else branch and read app prefs.
        if (last > 0) {
            AppLogger.logger().v(
                tag,
                "isLocationPermissionLimited :: migrate pref from user to app : last timestamp = $last"
            )
            KeyValueStore.appPrefs()
                .putLong(
                    "perf_permission_location_last_request_time",
                    last
                )
            KeyValueStore.userPrefs().putLong("perf_permission_location_last_request_time", 0L)
        } else {
            last =
                KeyValueStore.appPrefs().getLong("perf_permission_location_last_request_time", 0L)
            AppLogger.logger().v(
                tag,
                "isLocationPermissionLimited :: no old data found : last timestamp = $last"
            )
        }
        // Two days is 172,800,000 ms. If no time was ever stored, last is 0 and the result is
        // true. A request made one day ago gives false.
        return System.currentTimeMillis() - last > TimeUnit.DAYS.toMillis(2)
    }
}
