/*
 * Drives Exposer.report against the stub server of a Koin-backed StubSession. It checks the
 * location saved under member "7", and that a second report sends nothing.
 */
package device

import expose.Exposer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceManagerTest {
    @get:Rule
    val session = StubSession(koin = true)

    @Test
    fun reportSendsTheMembersLocationOnce() {
        // The callback counts finished reports; waitFor blocks until the first one is done.
        var completed = 0
        Exposer.report("Edit") { completed++ }
        waitFor { completed == 1 }
        // Without the location permission the report goes out with no fix.
        val report = session.server.table("locations")["7"] as Map<*, *>
        assertEquals("0", report["current_lat"])
        assertEquals("0", report["last_lon"])

        // After a successful report a second one is not sent.
        session.server.table("locations").clear()
        Exposer.report("Edit") { completed++ }
        Thread.sleep(200)
        assertTrue(session.server.table("locations").isEmpty())
    }
}
