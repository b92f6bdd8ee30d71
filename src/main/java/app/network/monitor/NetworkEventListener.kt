/*
 * Records the host, path, duration and outcome of each network call with NetworkMonitor once the
 * call responds or fails; cancelled calls are not recorded.
 */
package app.network.monitor

import app.net.callback.CallCallback
import app.text.StringUtils
import com.obrovan.net.observer.NetRequestInfo
import app.net.call.Call as NetCall
import app.net.call.Response as NetResponse

class NetworkEventListener : CallCallback {

    override fun onResponse(call: NetCall, response: NetResponse) {
        super.onResponse(call, response)
        reportRequest(call, null)
    }

    override fun onFailure(call: NetCall, throwable: Throwable) {
        super.onFailure(call, throwable)
        reportRequest(call, throwable)
    }

    override fun onCancel(call: NetCall) {
        super.onCancel(call)
    }

    private fun reportRequest(call: NetCall, throwable: Throwable?) {
        val host = call.url().host()
        val path = call.url().encodedPath()
        // Duration is measured in milliseconds from the first value of the Timestamp header: a
        // header of 1000 read at 1250 gives 250, while a missing or blank header gives -1.
        val pair = (call.headers()["Timestamp"] as List<String>?)?.getOrNull(0)
        val useTime = if (StringUtils.isBlankOrNull(pair)) {
            -1L
        } else {
            (System.currentTimeMillis() - pair!!.toLong())
        }
        val networkInfo = NetRequestInfo(
            host = host,
            path = path,
            success = throwable == null,
            successFailData = throwable?.message,
            useTime = useTime,
            networkTypes = NetworkTypes.networkType,
        )
        NetworkMonitor.addRequest(networkInfo)
    }
}
