/*
 * Checks the HttpDnsResolver singleton before and after DnsManager.configure. The callback records
 * each (status, description) pair into events, and the last pair shows which path a lookup took.
 */
package dns

import app.callback.ResultCallback
import dns2.HttpDnsResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DnsManagerTest {

    private val events = mutableListOf<Pair<String, String>>()

    private val callback = object : ResultCallback {
        override fun onEvent(taskId: String, taskPayloads: List<String>, timeStamp: Long, status: String, statusDescription: String) {
            events += status to statusDescription
        }
    }

    @Test
    fun aliDnsResolvesThroughHttpDnsOnceConfiguredAndFallsBackBefore() {
        // Before DnsManager is configured the resolver goes to the system resolver.
        val resolver = HttpDnsResolver.getInstance3()!!
        resolver.setCallback(callback)
        assertEquals("127.0.0.1", resolver.lookup("localhost").first().hostAddress)
        assertEquals("system" to "not_initialized_yet", events.last())

        // A dnsType other than "ali" leaves DnsManager.dns null.
        DnsManager.configure(RuntimeEnvironment.getApplication()) { dnsType = "other" }
        assertNull(DnsManager.dns)

        // With "ali", dns is set to the resolver, and its lookups report "ali" with an empty
        // description.
        DnsManager.configure(RuntimeEnvironment.getApplication()) {
            dnsType = "ali"
            callBack = callback
        }
        val dns = DnsManager.dns!!
        assertSame(resolver, dns)
        assertEquals("127.0.0.1", dns.lookup("localhost").first().hostAddress)
        assertEquals("ali" to "", events.last())
    }
}
