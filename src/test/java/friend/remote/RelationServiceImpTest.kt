/*
 * Uses the relation services handed out by the app's Koin (through StubSession with koin = true)
 * against the stub server. The relations table holds entries keyed "from:to", and the session's
 * member is 7. The first test unfollows through MessageFollowViewModel. The second blocks and
 * unblocks through the friend API, with each call waiting for its callback before the next one
 * starts.
 */
package friend.remote

import android.os.Looper
import app.swipe.action.RelationType
import chat.ChatManagerProvider
import message.follow.MessageFollowState
import message.follow.viewmodel.MessageFollowViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StubSession
import testing.waitFor

/** The relation service the app's Koin hands out: unfollow from the follow list, block and unblock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RelationServiceImpTest {
    @get:Rule
    val session = StubSession(koin = true)
    private val server = session.server

    /**
     * Gives null until the UI state is Success.
     */
    private fun MessageFollowViewModel.list() = (getUiState().value as? MessageFollowState.Success)?.data

    @Test
    fun unfollowingAFriendInTheFollowListLeavesThemAFan() {
        server.table("members")["8"] = mapOf("nickname" to "Ann")
        // Members 7 and 8 follow each other.
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["8:7"] = "follow"
        val viewModel = GlobalContext.get().get<MessageFollowViewModel>()
        viewModel.loadFollowList(true)
        waitFor { viewModel.list() != null }

        // Unfollowing deletes "7:8" but leaves "8:7", so 8 is listed as a fan (FOLLOWED).
        viewModel.unFollow("8")
        waitFor { viewModel.list()?.single()?.relation == RelationType.FOLLOWED }

        assertEquals(RelationType.FOLLOWED, viewModel.list()?.single()?.relation)
        assertNull(server.table("relations")["7:8"])
    }

    @Test
    fun blockThenUnblockChangesTheRelationTheServiceLoads() {
        server.table("members")["8"] = mapOf("nickname" to "Ann")
        val friendApi = ChatManagerProvider.getFriendApi()!!
        val results = mutableListOf<Any?>()
        // rejectRequest is expected to block member 8; the relation loaded next is BLACKED. The
        // calls are chained through waitFor so they reach the server in order.
        friendApi.rejectRequest("8", 0, 0, 0, "") { results += it }
        waitFor { results.size == 1 }
        friendApi.loadRelation("8") { results += it?.relationType }
        waitFor { results.size == 2 }
        // cancelRequest is expected to lift the block, so the next load returns NONE.
        friendApi.cancelRequest("8", 0, 0, 0, "") { results += it }
        waitFor { results.size == 3 }
        friendApi.loadRelation("8") { results += it?.relationType }
        waitFor { results.size == 4 }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true, RelationType.BLACKED, true, RelationType.NONE), results)
    }
}
