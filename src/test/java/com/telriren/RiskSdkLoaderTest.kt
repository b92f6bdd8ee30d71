/*
 * Exercises RiskSdkLoader's helpers and RiskSdkBridge under Robolectric with a plain Application.
 * The tests cover four things: converting options to a map, sorting thrown failures into the
 * exceptions callers see, the init path when the implementation class cannot be loaded, and
 * building device info from a map. Each test builds its own TDRiskOption through option(), so
 * options never carry over from one test to the next.
 */
package com.telriren

import android.app.Application
import com.telriren.mobrisk.TDRiskOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RiskSdkLoaderTest {

    /**
     * Only partner, country and appKey are set here. The map counts below are measured against
     * this base: these three fields, platform, and three entries that are always put, giving 7.
     */
    private fun option() = TDRiskOption().apply {
        partner = "p"
        country = "SG"
        appKey = "k"
    }

    @Test
    fun optionsMapLeavesOutEmptyStringsAndZeroNumbers() {
        // partner, country, appKey, platform and the three always-put values
        assertEquals(7, RiskSdkLoader.optionsToMap(option()).size)

        // Eight more fields with non-empty or non-zero values add one entry each, raising the
        // count from 7 to 15.
        val full = option().apply {
            customUrl = "u"; domain = "d"; appName = "a"; channel = "c"; collectLevel = "l"
            httpTimeOut = 1; blackBoxMaxSize = 2; waitTime = 3
        }
        assertEquals(15, RiskSdkLoader.optionsToMap(full).size)

        // Empty strings count as unset, so the map keeps the base 7 entries.
        val empty = option().apply { customUrl = ""; domain = "" }
        assertEquals(7, RiskSdkLoader.optionsToMap(empty).size)
    }

    @Test
    fun handleExceptionSortsFailures() {
        // A ClassNotFoundException comes out as an IllegalStateException.
        try {
            RiskSdkLoader.handleException(ClassNotFoundException())
            fail()
        } catch (e: IllegalStateException) {
        }
        // An IllegalArgumentException wrapped in an InvocationTargetException is rethrown
        // unwrapped, as the very same instance.
        val argument = IllegalArgumentException()
        try {
            RiskSdkLoader.handleException(InvocationTargetException(argument))
            fail()
        } catch (e: IllegalArgumentException) {
            assertSame(argument, e)
        }
        // Any other cause inside an InvocationTargetException is rethrown inside a new
        // IllegalStateException, with the original as its cause.
        val other = RuntimeException()
        try {
            RiskSdkLoader.handleException(InvocationTargetException(other))
            fail()
        } catch (e: IllegalStateException) {
            assertSame(other, e.cause)
        }
        // any other throwable is swallowed
        RiskSdkLoader.handleException(RuntimeException())
    }

    @Test
    fun loaderThrowsAndBridgeReportsWhenTheImplementationIsMissing() {
        val app = RuntimeEnvironment.getApplication()
        // When the implementation cannot be loaded, the loader throws. The bridge catches that
        // failure and reports false instead.
        try {
            RiskSdkLoader.init(app, option())
            fail()
        } catch (e: IllegalStateException) {
        }
        assertFalse(RiskSdkBridge.initSdk(app, option()))
        // After a failed init, the behaviour result has code -1, no message and a non-empty
        // payload.
        val result = RiskSdkBridge.getBehaviorResult()
        assertEquals(-1, result.code())
        assertNull(result.msg())
        assertTrue(result.payload().isNotEmpty())
    }

    @Test
    fun deviceInfoNeedsItsNumericFields() {
        // An empty map has none of the numeric fields that toDeviceInfo reads, so the call fails
        // with a NullPointerException instead of using defaults.
        try {
            RiskSdkLoader.toDeviceInfo(HashMap<String, Any>())
            fail()
        } catch (e: NullPointerException) {
        }
    }
}
