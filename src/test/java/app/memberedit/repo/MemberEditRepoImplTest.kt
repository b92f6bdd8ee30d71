/*
 * Runs MemberEditRepoImpl over a real ApiClient pointed at a StubServer through a system property,
 * once with an Authorization header and once without. Edits made while signed in as member 7 must
 * appear both in the edit page and in MemberInfoRemoteDataSourceImpl's own fetch. When signed out,
 * the edit is refused and the stored member is left untouched.
 */
package app.memberedit.repo

import app.member.MemberInfoRemoteDataSourceImpl
import kotlinx.coroutines.runBlocking
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import app.storage2.StorageConfig
import app.storage.AppContextHolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberEditRepoImplTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven", "intro" to "hello")
        // Set before any repo() call creates the API.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
    }

    /**
     * Stops the server and resets the property, the factory and the client, so the next test
     * starts with no base URL or headers left over.
     */
    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    /**
     * A new API instance is built on each call, after whatever header setup the test has done.
     */
    private fun repo() = MemberEditRepoImpl(ApiClient.create(MemberEditApi::class.java))

    @Test
    fun nicknameAndIntroEditsComeBackInTheMembersInfo() = runBlocking {
        // token-7 resolves to member 7, so the edits apply to that member.
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        assertTrue(repo().updateMemberInfo(mapOf("nickname" to "Nova", "intro" to "new here")))

        val edited = repo().getMemberEditInfo()
        assertEquals("Nova", edited.nickname)
        assertEquals("new here", edited.intro)
        // The separate data source sees the same nickname, which shows the edit was stored on the
        // server.
        assertEquals("Nova", MemberInfoRemoteDataSourceImpl().getMyInfo().data?.nickname)
    }

    @Test
    fun withoutASignedInMemberEditsFailAndThePageIsEmpty() = runBlocking {
        // No header has been set in this test, so there is no signed-in member and the update
        // returns false.
        assertFalse(repo().updateMemberInfo(mapOf("nickname" to "Nova")))
        assertNull(repo().getMemberEditInfo().nickname)
        // Reads the server table directly: the nickname is still the seeded Seven.
        assertEquals("Seven", (server.table("members")["7"] as Map<*, *>)["nickname"])
    }
}
