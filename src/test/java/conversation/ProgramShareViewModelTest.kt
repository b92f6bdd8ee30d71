/*
 * Takes ProgramShareViewModel from the global Koin context and starts waiting for its first
 * share-success value. Only then does it share program 42 to two conversations. The test passes
 * when the wait yields true and the stub server has recorded both conversation ids under the
 * program.
 */
package conversation

import android.os.Looper
import app.lifecycle.KoinBootstrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.Rule
import testing.StubSession

/** The message tab's Koin module (loginModule, in KoinBootstrap) shares a program card to the picked conversations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProgramShareViewModelTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun sharesTheProgramToThePickedConversations() {
        val viewModel = GlobalContext.get().get<ProgramShareViewModel>()
        // The wait starts before shareProgram runs, so the first success value it receives comes
        // from this share.
        val shared = CoroutineScope(Dispatchers.Unconfined).async { viewModel.getShareSuccess().first() }

        viewModel.shareProgram(42L, listOf("c1", "c2"))
        // Idles the main looper every 20 ms for up to 10 s. If the wait has still not finished,
        // getCompleted throws and the test fails.
        val end = System.currentTimeMillis() + 10_000
        while (!shared.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, shared.getCompleted())
        // The server keeps the ids under the program id as the string "42".
        assertEquals(listOf("c1", "c2"), server.table("program_shares")["42"])
    }
}
