/*
 * Tests the analytics entry point end to end without a network. A recording LogUploader stands in
 * for the real upload, so each tracked event lands in `uploads` as its common and extra maps. The
 * test sets up Analytics, registers a super property and tracks one event. It then blacklists a
 * path and tracks that path, expecting only the first event to reach the uploader.
 */
package analytics

import app.analytics.track.DefaultEventTracker
import app.perform.PerformService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsTest {
    /**
     * Each upload is recorded as a (common, extra) pair so the assertions can read both maps.
     */
    private val uploads = mutableListOf<Pair<Map<String, Any?>, Map<String, *>>>()

    private val uploader = object : Analytics.LogUploader {
        override fun <T> uploadAsync(tag: String?, topic: String, common: Map<String, Any?>, extra: Map<String, T>, tagmap: Map<String, Any>) {
            uploads += common to extra
        }
    }

    private val perform = object : PerformService {
        // These empty bodies only let Analytics.setup accept the service; the test checks no
        // performance data.
        override fun trackApmEvent(eventName: String, metricName: String, metricValue: String, map: Map<String, Any>?) {}
        override fun trackApmMonitor(eventName: String, metricName: String, metricValue: String, function: ((HashMap<String, Any>) -> Unit)?) {}
        override fun startGlobalMonitor() {}
    }

    @Test
    fun eventsCarryTheirFieldsAndTheSuperPropertiesUnlessBlacklisted() {
        Analytics.setup(RuntimeEnvironment.getApplication(), DefaultEventTracker(), perform, uploader)
        Analytics.setSuperProperty("user_region", "SA")
        Analytics.tracker().track("/feature/live/enter") { put("room_id", "12") }
        // The blacklist is set after the first event has been tracked, so it can only affect the
        // second one, which must then be dropped before upload.
        Analytics.config.collect.eventConfig.blackList = listOf("/blocked")
        Analytics.getInstance().track("/blocked")

        assertEquals(1, uploads.size)
        val (common, extra) = uploads.single()
        assertEquals("/feature/live/enter", common["event"])
        // The super property is expected in the common map, while the event's own field "room_id"
        // is expected in the extra map.
        assertEquals("SA", common["user_region"])
        assertEquals("12", extra["room_id"])
    }
}
