/*
 * Seeds the stub server with member 8 and a follow relation from 7 to 8. It then gets
 * FollowViewModel from the Koin modules the session started, refreshes it and checks that the
 * first settled state lists Eight.
 */
package viewmodel

import follow.request.FollowRequest
import followbean.MemberFollowUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession

/** The follow list as the member module's view model loads it from the server's relations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowViewModelTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        // 7 is the member that the session's default token signs in as.
        server.table("relations")["7:8"] = "follow"
    }

    @Test
    fun refreshShowsTheFollowedMembers() = runBlocking {
        val viewModel = GlobalContext.get().get<FollowViewModel> { parametersOf(FollowRequest.fromKey("follow_list"), "") }
        viewModel.refresh()
        // Skips Loading states, bounded at 10 s; any state other than Success fails the cast
        // below.
        val state = withTimeout(10_000) { viewModel.uiState.first { it !is MemberFollowUiState.Loading } }
        assertEquals(listOf("Eight"), (state as MemberFollowUiState.Success).list.map { it.item.nickname })
    }
}
