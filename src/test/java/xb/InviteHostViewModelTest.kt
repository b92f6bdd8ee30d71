/*
 * The session starts no Koin and signs no one in, and InviteHostViewModel comes from KoinManager.
 * The test checks the recommended hosts from the server's angel_hosts table, invites one and
 * searches by name.
 */
package xb

import app.host.HostListState
import koin.bootstrap.KoinManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class InviteHostViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        // No online_status for 21 and status 2 for 22 show as online true and false.
        server.table("angel_hosts")["21"] = mapOf("nickname" to "Amira", "age" to 24, "sex" to 1)
        server.table("angel_hosts")["22"] = mapOf("nickname" to "Basma", "age" to 26, "sex" to 1, "online_status" to 2)
    }

    /**
     * Idles the main looper every 20 ms until block gives a non-null value, failing with a timeout
     * after 5 s.
     */
    private fun <T> settle(block: () -> T?): T = runBlocking {
        withTimeout(5000) {
            var value = block()
            while (value == null) {
                ShadowLooper.idleMainLooper()
                kotlinx.coroutines.delay(20)
                value = block()
            }
            value
        }
    }

    @Test
    fun recommendsTheHostsInvitesOneAndSearchesByName() {
        val viewModel = KoinManager.get().get<InviteHostViewModel>()
        // The room screen passes the live id, the room id and the mode
        viewModel.refreshRecommendHosts(1002, 1001, 1)
        val hosts = settle { (viewModel.uiState.value as? HostListState.Hosts)?.hosts }
        assertEquals(listOf("Amira" to true, "Basma" to false), hosts.map { it.nickname to it.online })

        viewModel.inviteMember("22", 1002, 1001, 1, "video", "live_room")
        settle { server.table("host_invites")["1001/22"] }
        // The invite is stored under room id 1001 and member 22.
        assertEquals(1, server.table("host_invites")["1001/22"])

        viewModel.search(1002, 1001, 1, "bas")
        // takeIf waits past the two-host list until the search result holds one host.
        val found = settle { (viewModel.uiState.value as? HostListState.Hosts)?.hosts?.takeIf { it.size == 1 } }
        assertEquals("22" to true, found.single().let { it.id to it.invited })
    }
}
