package app.device.repo

import analytics.Analytics
import android.content.Context
import android.location.LocationManager
import android.os.SystemClock
import network.ApiClient
import app.location.LocationResult
import com.obrovan.base.location.model.LocationModel
import com.obrovan.data.device.repo.bean.DeviceInfo
import com.obrovan.data.device.repo.bean.LocationInfo
import app.storage.AppContextHolder
import device.LocationConfigProvider
import logging.LoggerProvider
import kotlinx.coroutines.withTimeoutOrNull
import location.LocationProvider
import storage.KeyValueStore

class DeviceRepoImpl : DeviceRepo {
    private val logTag = DeviceRepoImpl::class.java.simpleName
    override suspend fun uploadDeviceInfo(info: DeviceInfo): Pair<Int, String?> {
        val resp = ApiClient.create(DeviceApi::class.java)
            .uploadDeviceInfo(info).await()
        val deviceId = resp?.body()?.id
        // -1 means no response came back; the id stays null when the body or id is missing.
        return (resp?.code() ?: -1) to deviceId
    }

    override suspend fun uploadLocation(
        scene: String,
        isById: Boolean
    ): LocationResult {
        val loggerProvider = LoggerProvider.getLogger()
        "uploadLocation :: start...".let { loggerProvider.v(logTag, it) }
        val config = LocationConfigProvider.getInstance().getConfigFactory().invoke()
        Analytics.getTracker().track("/data/device/location") {
            this["scene"] = scene
            this["isById"] = isById.toString()
            this["exp"] = config.exp
        }
        var resultLocation: LocationModel? = null
        var errorMsg: String? = null
        var lastKnownLocation: LocationModel? = null
        var isGpsProviderEnabled: Boolean = false
        var isNetworkProviderEnabled: Boolean = false
        if (isById) {
            // By-id reports skip every locator call, so lastKnownLocation stays null and its
            // fields go out as "0".
            resultLocation = LocationModel(latitude = 0.0, longitude = 0.0)
            Analytics.getApmTracker().trackApmMonitor(
                "location",
                "location_report",
                "1",
            ) {
                put("exp", config.exp)
                put("type", "ip")
                put("scene", scene)
                put("cost", "0")
                put("message", "No_Permission")
                put("has_permission", "false")
            }
        } else {
            val start = SystemClock.elapsedRealtime()
            kotlin.run {
                val timeout = config.timeoutMillis
                // On timeout this yields null instead of throwing, so the report continues without
                // a last known fix.
                lastKnownLocation = withTimeoutOrNull(timeout) {
                    LocationProvider.getLocator(config.locatorType)
                        ?.getLastKnownLocation(AppContextHolder.getContext())
                }
                // The same timeout applies again here, after the first lookup, so the measured
                // cost can span both waits.
                val location = LocationProvider.requestLocation(
                    AppContextHolder.getContext(),
                    config.locatorType, config.locatorKey, config.locatorMode, timeout
                )
                resultLocation = location.first
                errorMsg = location.second

                "uploadLocation :: config = $config, location = $resultLocation, message = $errorMsg, lastKnownLocation = $lastKnownLocation".let {
                    loggerProvider.v(logTag, it)
                }
                kotlin.run {
                    // Provider flags only feed the APM event; any failure leaves both false and
                    // the upload still proceeds.
                    try {
                        val locationManager =
                            AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                                ?: return@run
                        isGpsProviderEnabled =
                            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        isNetworkProviderEnabled =
                            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    } catch (e: Exception) {
                    }
                }
            }
            // "0" when either the current or the last known location has a latitude, else "1"
            val status = if (resultLocation == null || resultLocation?.latitude == 0.0) {
                // Example: current null and last at latitude 31.2 gives "0"; both null, or both at
                // latitude 0.0, gives "1".
                if (lastKnownLocation == null || lastKnownLocation?.latitude == 0.0)
                    "1" else "0"
            } else "0"
            Analytics.getApmTracker().trackApmMonitor(
                "location",
                "location_report",
                status,
            ) {
                put("scene", scene)
                put("type", "gps")
                // Measured from before both lookups, so this includes the provider checks as well.
                put("cost", (SystemClock.elapsedRealtime() - start).toString())
                put("lat", resultLocation?.latitude?.toString() ?: "")
                put("lng", resultLocation?.longitude?.toString() ?: "")
                put("last_lat", lastKnownLocation?.latitude?.toString() ?: "")
                put("last_lng", lastKnownLocation?.longitude?.toString() ?: "")
                put("has_permission", "true")
                put("exp", config.exp)
                put("message", errorMsg.orEmpty())
                put("network_provider_enabled", isNetworkProviderEnabled.toString())
                put("gps_provider_enabled", isGpsProviderEnabled.toString())
            }
        }
        // Missing values become "0" here, while the APM event used empty strings; an unset device
        // id goes out empty.
        val request = LocationInfo(
            deviceId = getDeviceId().orEmpty(),
            currentLat = resultLocation?.latitude?.toString() ?: "0",
            currentLon = resultLocation?.longitude?.toString() ?: "0",
            lastLat = lastKnownLocation?.latitude?.toString() ?: "0",
            lastLon = lastKnownLocation?.longitude?.toString() ?: "0"
        )
        "uploadLocation :: uploading, request = $request".let {
            loggerProvider.v(logTag, it)
        }
        val resp = ApiClient.create(DeviceApi::class.java)
            .uploadLocation(request).execute()
        // A failed upload returns Error even when a fix was found, and that fix is not returned.
        return if (resp == null || !resp.isSuccess()) {
            "uploadLocation :: error, resp = $resp".let {
                loggerProvider.v(logTag, it)
            }
            LocationResult.LocationResultError("upload failed resp = $resp")
        } else {
            "uploadLocation :: success".let {
                loggerProvider.v(logTag, it)
            }
            // A by-id report succeeds with the zero placeholder, not a real position.
            LocationResult.LocationResultSuccess(resultLocation ?: LocationModel())
        }
    }

    /**
     * Reads and writes share the "ml_device_id" key and must stay in step.
     */
    override fun getDeviceId(): String? = KeyValueStore.getDefault().getString("ml_device_id")

    override fun setDeviceId(deviceId: String) {
        KeyValueStore.getDefault().putString("ml_device_id", deviceId)
    }
}
