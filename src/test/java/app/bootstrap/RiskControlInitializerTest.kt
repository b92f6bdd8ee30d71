/*
 * Tests the risk-control start step. Storage and Analytics are set up with a recording uploader,
 * and the stub server's address is placed in a system property for the start step to read the
 * app's settings from. RiskControlInitializer.initialize then runs. The test reads the signing
 * configuration from RiskSignSdk and calls its callback directly, expecting an analytics event for
 * the watched API path and none for the other calls.
 */
package app.bootstrap

import analytics.Analytics
import app.analytics.track.DefaultEventTracker
import app.perform.PerformService
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import network.ApiClient
import risk.RiskSignSdk
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RiskControlInitializerTest {
    /**
     * Each analytics upload is recorded as its (common, extra) maps.
     */
    private val events = mutableListOf<Pair<Map<String, Any?>, Map<String, *>>>()

    private val uploader = object : Analytics.LogUploader {
        override fun <T> uploadAsync(tag: String?, topic: String, common: Map<String, Any?>, extra: Map<String, T>, tagmap: Map<String, Any>) {
            events += common to extra
        }
    }

    private val perform = object : PerformService {
        override fun trackApmEvent(eventName: String, metricName: String, metricValue: String, map: Map<String, Any>?) {}
        override fun trackApmMonitor(eventName: String, metricName: String, metricValue: String, function: ((HashMap<String, Any>) -> Unit)?) {}
        override fun startGlobalMonitor() {}
    }

    @Test
    fun riskStartSetsUpSigningAndReportsOnlyTheWatchedPaths() {
        val app = RuntimeEnvironment.getApplication()
        // Storage is set up by the start's storage step, which AppLifecycleManager runs; it is not yet in the build.
        AppContextHolder.initialize(app, StorageConfig())
        Analytics.setup(app, DefaultEventTracker(), perform, uploader)

        // The start reads the app's settings, which come from the stub server.
        val server = StubServer()
        // start() returns the base URL, which ApiClient is expected to read from
        // BASE_URL_PROPERTY.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        try {
            RiskControlInitializer.initialize(app)
        } finally {
            // The server is stopped and the property cleared in finally, so a failing initialize
            // does not leave them for other tests.
            server.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        }

        // The !! fails the test if initialize did not create the SDK instance.
        val config = RiskSignSdk.getSdk()!!.signConfig()
        assertEquals(3, config.version)
        val callback = config.iSigningServiceCallBack
        assertNotNull(callback)
        // Only this path is expected to be watched. Its map's "key" value and the buffer argument
        // "b1" should become the event's extra fields.
        callback!!.onSigned(mapOf("ApiPath" to "/msgs/v1/pull_msgs", "key" to "k2"), "k1", "b1")
        // An unwatched path and the onBuffer call below are expected to add no event.
        callback.onSigned(mapOf("ApiPath" to "/other"), "k1", "b1")
        callback.onBuffer("no match")

        // single() fails if either of the other two calls had produced an event as well.
        val (common, extra) = events.single()
        assertEquals("/risky/sign", common["event"])
        assertEquals("k2", extra["key"])
        assertEquals("b1", extra["buff"])
    }
}
