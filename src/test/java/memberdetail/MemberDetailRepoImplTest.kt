/*
 * Builds MemberDetailRepoImpl over a real ApiClient and reads member "9" from the stub, together
 * with the relation stored under "7:9". A member id with no row gives IdleState, not an error
 * state.
 */
package memberdetail

import app.member.state.MemberDetailState
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberDetailRepoImplTest {
    @get:Rule
    val session = StubSession(koin = false)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["9"] = mapOf("id" to "9", "nickname" to "Nine", "intro" to "hi")
        // The relation key joins two member ids with ":". Below, "BE_BLACKED" makes
        // isBlackRelation true while hasFollow stays false.
        server.table("relations")["7:9"] = "BE_BLACKED"
    }

    @Test
    fun loadsAMembersDetailWithTheRelationToThem() = runBlocking {
        val repo = MemberDetailRepoImpl(ApiClient.create(MemberDetailApi::class.java))
        val detail = (repo.getMemberDetail("9") as MemberDetailState.SuccessState).data
        assertEquals("Nine", detail.nickname)
        assertTrue(detail.isBlackRelation())
        assertTrue(!detail.hasFollow())

        // Here "404" is a member id with no row, not a status code.
        assertSame(MemberDetailState.IdleState, repo.getMemberDetail("404"))
    }
}
