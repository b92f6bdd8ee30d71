/*
 * Declares the two risk calls that DeviceTokenRepo makes, each taking a device token and a
 * supplier and returning a DeviceTokenResp whose umid the repo saves; the report call also sends
 * an action.
 */
package app.risk

import CE.c_2
import CE.e_2
import CE.o_2
import com.obrovan.rs.device.repo.bean.resp.DeviceTokenResp
import network.ApiCall

interface RiskService {

    @e_2
    @o_2("/risk/v1/fetch_umid")
    fun fetchUmid(@c_2("device_token") deviceToken: String,
                  @c_2("supplier") supplier: String): ApiCall<DeviceTokenResp>


    @e_2
    @o_2("/risk/v1/device_report")
    fun reportDeviceToken(@c_2("device_token") deviceToken: String,
                          @c_2("action") action: String,
                          @c_2("supplier") supplier: String): ApiCall<DeviceTokenResp>
}
