/*
 * Builds a separate Koin application from MessageModule's module and checks the follow list it
 * loads from seeded members and relations. Relation keys pair two member ids: rows from "7" cover
 * "8" as "follow" and "9" as "friend". The expected list holds 8, then 9, with 9 marked FRIEND.
 */
package message.follow.viewmodel

import android.os.Looper
import app.message.di.MessageModule
import app.swipe.action.RelationType
import message.follow.MessageFollowState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class MessageFollowViewModelTest {
    @get:Rule
    val session = StubSession(koin = false)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Ann", "avatar_url" to "ann.png", "intro" to "hi")
        server.table("members")["9"] = mapOf("nickname" to "Bo")
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["7:9"] = "friend"
        server.table("relations")["8:7"] = "follow"
    }

    /**
     * awaitList idles the main looper and checks the UI state up to 300 times, 10 ms apart, which
     * is about three seconds. It returns the first Success data and otherwise throws
     * AssertionError.
     */
    private fun MessageFollowViewModel.awaitList(): List<message.follow.MessageFollowUiBean> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            (getUiState().value as? MessageFollowState.Success)?.let { return it.data }
            Thread.sleep(10)
        }
        throw AssertionError("the follow list did not load")
    }

    @Test
    fun theMessageModuleListsTheMembersTheSignedInMemberFollows() {
        // koinApplication builds a Koin instance that is not registered as the global one, and the
        // view model is taken from it directly.
        val viewModel = koinApplication { modules(MessageModule.messageModule) }.koin.get<MessageFollowViewModel>()
        viewModel.loadFollowList(true)
        val list = viewModel.awaitList()
        assertEquals(listOf("8", "9"), list.map { it.memberId })
        assertEquals("ann.png", list[0].avatarUrl)
        // Ann's seeded intro "hi" shows up as the item's preview.
        assertEquals("hi", list[0].preview)
        assertEquals(RelationType.FRIEND, list[1].relation)
    }
}
