/*
 * Checks that refreshing the live status of a range of greeting rows publishes a member's online
 * state on liveStatusFlow. The server, the sign-in and the Koin modules all come from the
 * StubSession rule.
 */
package sayhello.viewmodel

import chat.greeting.SayHelloBean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import message.api.MessageRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession

/** The rows in view get their members' state from the server: only the members in the range, and only those with an id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SayHelloViewModelTest {
    @get:Rule
    val session = StubSession()

    @Test
    fun refreshesTheStateOfTheMembersInRange() = runBlocking {
        // Member 9 is online (1); member 8 has no row.
        session.server.table("online")["9"] = 1
        val viewModel = SayHelloViewModel(GlobalContext.get().get<MessageRepository>())
        val greetings = listOf("8", "9", "").map { SayHelloBean("c$it", it, "", "", preview = "", lastTime = "") }

        // UNDISPATCHED subscribes the collector on this thread before refreshLivingStatus can
        // emit.
        val first = async(start = CoroutineStart.UNDISPATCHED) { viewModel.liveStatusFlow.first() }
        viewModel.refreshLivingStatus(greetings, 1, 2)
        val status = withTimeout(5000) { first.await() }
        // Of the ids 8, 9 and empty, with range arguments 1 and 2, the first state must be 9's,
        // and online.
        assertEquals("9" to 1, status.id to status.isOnline)
    }
}
