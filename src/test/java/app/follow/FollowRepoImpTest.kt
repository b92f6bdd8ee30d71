/*
 * Loads the stub server with two member profiles and three relations, then reads the follow and
 * fans lists through FollowRepoImp. With relations 7→8, 7→9 and 9→7, the follow list is expected
 * to be 8 and 9 and the fans list only 9. This matches member 7 being the one signed in. Each row
 * should carry the member's profile, the relation type and the source list.
 */
package app.follow

import app.swipe.action.RelationType
import follow.request.FollowRequest
import follow.result.FollowListResult
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession

/** The follow and fans lists of the signed-in member, from the server's relations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowRepoImpTest {
    @get:Rule
    val session = StubSession(koin = false)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        server.table("members")["9"] = mapOf("nickname" to "Nine", "age" to 30)
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["7:9"] = "follow"
        server.table("relations")["9:7"] = "follow"
    }

    /**
     * Each call builds the repository on ApiClient, so its requests reach the stub server.
     * runBlocking waits for the suspend call; the page is 1 and the last argument is null.
     */
    private fun list(type: String) = runBlocking {
        FollowRepoImp(ApiClient.create(FollowApi::class.java)).getRelationFollowList(1, FollowRequest(type), null)
    }

    @Test
    fun theFollowedAndTheFansComeWithTheirProfiles() {
        val follows = (list("follow") as FollowListResult.Success).data.map { it.item }
        assertEquals(listOf("8", "9"), follows.map { it.memberId })
        assertEquals("Eight", follows[0].nickname)
        assertEquals(RelationType.FOLLOW, follows[0].relation)
        assertEquals("follow", follows[0].source)
        // Only member 9 follows back, through the "9:7" relation.
        assertEquals(listOf("9"), (list("fans") as FollowListResult.Success).data.map { it.item.memberId })
        // An unknown list type is expected to give Error rather than an empty Success.
        assertTrue(list("nope") is FollowListResult.Error)
    }
}
