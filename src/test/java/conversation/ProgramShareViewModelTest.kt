package conversation

import android.os.Looper
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** The message tab's Koin module (loginModule, in KoinBootstrap) shares a program card to the picked conversations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProgramShareViewModelTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.table("tokens")["token-7"] = "7"
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
        stopKoin()
    }

    @Test
    fun sharesTheProgramToThePickedConversations() {
        val viewModel = GlobalContext.get().get<ProgramShareViewModel>()
        val shared = CoroutineScope(Dispatchers.Unconfined).async { viewModel.getShareSuccess().first() }

        viewModel.shareProgram(42L, listOf("c1", "c2"))
        val end = System.currentTimeMillis() + 10_000
        while (!shared.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, shared.getCompleted())
        assertEquals(listOf("c1", "c2"), server.table("program_shares")["42"])
    }
}
