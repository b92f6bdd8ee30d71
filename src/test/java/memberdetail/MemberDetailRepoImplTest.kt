package memberdetail

import app.member.state.MemberDetailState
import kotlinx.coroutines.runBlocking
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberDetailRepoImplTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.table("tokens")["token-7"] = "7"
        server.table("members")["9"] = mapOf("id" to "9", "nickname" to "Nine", "intro" to "hi")
        server.table("relations")["7:9"] = "BE_BLACKED"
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

    @Test
    fun loadsAMembersDetailWithTheRelationToThem() = runBlocking {
        val repo = MemberDetailRepoImpl(ApiClient.create(MemberDetailApi::class.java))
        val detail = (repo.getMemberDetail("9") as MemberDetailState.SuccessState).data
        assertEquals("Nine", detail.nickname)
        assertTrue(detail.isBlackRelation())
        assertTrue(!detail.hasFollow())

        assertSame(MemberDetailState.IdleState, repo.getMemberDetail("404"))
    }
}
