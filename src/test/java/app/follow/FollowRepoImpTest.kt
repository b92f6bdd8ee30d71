package app.follow

import app.storage.AppContextHolder
import app.storage2.StorageConfig
import app.swipe.action.RelationType
import follow.request.FollowRequest
import follow.result.FollowListResult
import kotlinx.coroutines.runBlocking
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** The follow and fans lists of the signed-in member, from the server's relations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowRepoImpTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // A client another test left configured would send these requests elsewhere.
        ApiClientFactory.release()
        ApiClient.reset()
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        server.table("members")["9"] = mapOf("nickname" to "Nine", "age" to 30)
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["7:9"] = "follow"
        server.table("relations")["9:7"] = "follow"
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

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
        assertEquals(listOf("9"), (list("fans") as FollowListResult.Success).data.map { it.item.memberId })
        assertTrue(list("nope") is FollowListResult.Error)
    }
}
