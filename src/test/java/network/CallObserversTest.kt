/*
 * Checks that a callback added to ApiClient.config sees the path and status of a call made through
 * ApiClient.httpClient() once NetworkManager selects the FULL client type. The finally block
 * removes the callback, restores BASIC and resets ApiClient, so later tests get the BASIC client
 * again.
 */
package network

import app.net.call.Call
import app.net.call.Response
import app.net.callback.CallCallback
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import network.core.NetworkManager
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CallObserversTest {

    @Test
    fun eachAnsweredCallOfTheAppsClientReachesTheCallbacks() {
        val server = StubServer()
        val base = server.start()
        val seen = mutableListOf<String>()
        val callback = object : CallCallback {
            override fun onResponse(call: Call, response: Response) {
                seen += "${call.url().encodedPath()} ${response.code}"
            }
        }
        try {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
            NetworkManager.config.clientType = ApiClient.ClientType.FULL
            // The reset comes after clientType is set, so the next httpClient() is built for FULL.
            ApiClient.reset()
            ApiClient.config.addCallback(callback)
            // The stub serves no such path, so the callback must record 404; close releases the
            // response.
            ApiClient.httpClient().newCall(Request.Builder().url(base.trimEnd('/') + "/lifecycle/unknown").build()).execute().close()
            assertEquals(listOf("/lifecycle/unknown 404"), seen)
        } finally {
            ApiClient.config.removeCallback(callback)
            NetworkManager.config.clientType = ApiClient.ClientType.BASIC
            ApiClient.reset()
            server.stop()
        }
    }
}
