/*
 * Sends a device token and supplier to RiskService and, when the response succeeds and carries a
 * umid, stores it in DeviceStorage under "saved_umid" for getSavedUmid to read back.
 */
package app.risk

import app.device.risk.DeviceStorage
import login.LoginMode
import network.ApiClientFactory

class DeviceTokenRepo {

    suspend fun fetchDeviceToken(deviceToken: String, supplier: String) {
        val service = ApiClientFactory.create(RiskService::class.java)
        // A null service, a failed response or a missing umid leaves any earlier saved value in
        // place.
        val response = service?.fetchUmid(deviceToken, supplier)?.await(false)
        if (response?.isSuccess() == true) {
            response?.body()?.umid?.let {
                DeviceStorage.putString("saved_umid", it)
            }
        }
    }


    fun getSavedUmid(): String {
        // Returns an empty string when nothing has been saved.
        return DeviceStorage.getString("saved_umid")
                ?: ""
    }

    suspend fun reportDeviceToken(deviceToken: String, mode: LoginMode, supplier: String) {
        val service = ApiClientFactory.create(RiskService::class.java)
        // mode.value is sent as the action field.
        val response = service?.reportDeviceToken(deviceToken, mode.value, supplier)?.await(false)
        if (response?.isSuccess() == true) {
            response?.body()?.umid?.let {
                DeviceStorage.putString("saved_umid", it)
            }
        }
    }
}
