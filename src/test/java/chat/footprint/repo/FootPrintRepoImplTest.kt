/*
 * Calls FootPrintRepoImpl.fetchLivePermissions through a data source built by ApiClient against
 * the session's stub server, and checks the resulting FootPrintListState as the server data grows.
 * Member 8 exists from setUp. The test first adds a living room hosted by 8, then follow relations
 * in both directions between 7 and 8.
 */
package chat.footprint.repo

import app.main.FootPrintStrings
import chat.footprint.FootPrintListState
import chat.footprint.datasource.FootPrintDataSource
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.StubSession

/** The home tab's footprint float: living friends first, else the living hosts under another title, else hidden. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FootPrintRepoImplTest {
    @get:Rule
    val session = StubSession(koin = false)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight", "avatar_url" to "http://127.0.0.1/8.png")
    }

    /**
     * runBlocking waits for the suspending fetch, so each call sees the server's current tables.
     */
    private fun float() = runBlocking { FootPrintRepoImpl(ApiClient.createService(FootPrintDataSource::class.java)).fetchLivePermissions() }

    private fun title(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun theFloatFallsBackToLivingHostsThenHides() {
        // With no living room and no relations, the float is hidden.
        assertEquals(FootPrintListState.Hide, float())

        server.table("live_rooms")["100"] = mapOf("room_id" to 100, "live_id" to 101, "mode" to 0, "status" to "living", "owner_member" to mapOf("id" to "8"))
        val hosts = float() as FootPrintListState.Show
        assertEquals(title(FootPrintStrings.EMPTY_TITLE), hosts.livingText)
        assertEquals(listOf("Eight"), hosts.list.map { it.nickname })
        // With only a living host, the list has Eight but the count stays 0.
        assertEquals(0, hosts.count)

        server.table("relations")["7:8"] = "follow"
        server.table("relations")["8:7"] = "follow"
        val friends = float() as FootPrintListState.Show
        assertEquals(title(FootPrintStrings.LIST_TITLE), friends.livingText)
        assertEquals("http://127.0.0.1/8.png", friends.list.single().avatar)
        // Once the follows are mutual, the count is 1 and the list shows 8's avatar.
        assertEquals(1, friends.count)
    }
}
