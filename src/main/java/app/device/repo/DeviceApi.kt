package app.device.repo

import CE.a_2
import CE.o_2
import com.obrovan.data.device.repo.bean.DeviceInfo
import com.obrovan.data.device.repo.bean.DeviceUploadResponse
import com.obrovan.data.device.repo.bean.LocationInfo
import network.ApiCall

interface DeviceApi {
    @o_2("device/v1/update")
    fun uploadDeviceInfo(@a_2 info: DeviceInfo): ApiCall<DeviceUploadResponse>

    /**
     * Callers only check whether this call succeeds; the response body is never read.
     */
    @o_2("member/v1/current_report")
    fun uploadLocation(@a_2 info: LocationInfo): ApiCall<Any>
}
