/*
 * Seeds the stub server's host_config table and fetches through HostSettingManager.getHostConfig.
 * The test waits for the callback, then checks the HostConfigData it received and the public host
 * that HostSettingManager saved.
 */
package host.setting

import android.os.Looper
import host.HostConfigData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Rule
import testing.StubSession

/** The host config fetched at start: the server's base64 hosts are decoded, kept and handed on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HostSettingManagerTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("host_config")["domains"] = "host-two.example"
        server.table("host_config")["log_host"] = "log.host-two.example"
    }

    @Test
    fun fetchedHostConfigIsDecodedAndKept() {
        // The callback releases the latch. Each pass of the loop idles the main looper and waits
        // 50 ms, for up to 10 s, so a callback posted to the main thread can run.
        val latch = CountDownLatch(1)
        var received: HostConfigData? = null
        HostSettingManager.getHostConfig { config ->
            received = config
            latch.countDown()
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (latch.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            latch.await(50, TimeUnit.MILLISECONDS)
        }

        assertEquals(HostConfigData("log.host-two.example", "host-two.example", true), received)
        // The domains value is also stored and can be read back without another fetch.
        assertEquals("host-two.example", HostSettingManager.readStoredPublicHost())
    }
}
