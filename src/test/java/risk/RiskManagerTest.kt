/*
 * Checks RiskManager's reporting through a RiskEventListener that records "ok:" or "fail:"
 * followed by the event name. The tests cover init failing because the SDK implementation cannot
 * be loaded, and calls made before init. The third test checks that ServiceLoader finds
 * RiskDataProvider as the RiskDataSource and that it returns the same data as
 * RiskManager.getRiskData. Robolectric runs with the plain Application class rather than the app's
 * own.
 */
package risk

import android.app.Application
import app.pay.config.RiskConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import riskapi.RiskEventListener
import java.util.ServiceLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RiskManagerTest {

    private val events = mutableListOf<String>()

    private val listener = object : RiskEventListener {
        override fun onSuccess(event: String, data: Map<String, String>) {
            events.add("ok:$event")
        }

        override fun onFailure(event: String, data: Map<String, String>) {
            events.add("fail:$event")
        }
    }

    @Test
    fun initStartsTheRiskSdkAndReportsWhenItsImplementationIsMissing() {
        RiskManager.setListener(listener)
        val app = RuntimeEnvironment.getApplication()

        // The SDK's implementation class is loaded by a hidden name that this build does not
        // hold, so the loader throws and RiskManager stays uninitialised.
        RiskManager.init(app, RiskConfig("partner", "key", "SG", "app", "tag", true))

        assertEquals(listOf("fail:risk_init"), events)
        val json = RiskManager.getRiskData()
        // The JSON reports the failed init and still carries the code tag from RiskConfig; either
        // key spelling is accepted.
        assertTrue(json, json.contains("\"initialized\":false"))
        assertTrue(json, json.contains("\"code_tag\":\"tag\"") || json.contains("\"codeTag\":\"tag\""))
    }

    @Test
    fun callsBeforeInitReportNotInitializedAndGiveEmptyValues() {
        RiskManager.setListener(listener)
        var blackbox: String? = null

        RiskManager.startBehaviorCollect()
        RiskManager.fetchBlackbox { blackbox = it }

        assertEquals(listOf("fail:risk_behavior_start", "fail:risk_get_blackbox"), events)
        // Before init, fetchBlackbox answers with an empty string rather than null.
        assertEquals("", blackbox)
        assertEquals("", RiskManager.collectBehaviorToken())
    }

    @Test
    fun serviceLoaderFindsTheRiskDataProvider() {
        val source = ServiceLoader.load(RiskDataSource::class.java).firstOrNull()

        assertTrue("$source", source is RiskDataProvider)
        assertEquals(RiskManager.getRiskData(), source!!.getRiskData())
    }
}
