package app.device.repo

import app.location.LocationResult
import com.obrovan.data.device.repo.bean.DeviceInfo

interface DeviceRepo {
    /**
     * @return Pair<BusinessCode, DeviceId>
     */
    suspend fun uploadDeviceInfo(info: DeviceInfo): Pair<Int, String?>
    /**
     * When isById, no lookup runs and zero coordinates are reported instead.
     */
    suspend fun uploadLocation(scene: String, isById: Boolean): LocationResult

    fun getDeviceId(): String?

    fun setDeviceId(deviceId: String)
}
