/*
 * Defines the callbacks that NetworkManager fans events out to. Responses, errors, token refreshes
 * and host events must be implemented. Request details, IP list changes and host changes have
 * empty defaults, so an implementer can ignore them.
 */
package network.core

import network.detail.RequestDetail
import network.error.NetworkError
import network.ApiResponse
import com.obrovan.base.network.service.auth.TokenState
import okhttp3.Request
import java.net.InetAddress

interface NetworkListener {
    fun onResponse(request: Request?, response: ApiResponse<*>)
    fun onError(request: Request?, error: NetworkError)
    fun onDetail(detail: RequestDetail) {}
    fun onTokenRefresh(tokenState: TokenState, source: String)
    fun onHostEvent(
        hostEventName: String, hostList: List<InetAddress>,
        port: Int, serviceMode: String, networkName: String,
        ipListExtra: Map<String, Any?>
    )

    fun onIpListChanged(ipList: List<InetAddress>) {}
    fun onHostChanged(currentHost: String, newHost: String) {}
}
