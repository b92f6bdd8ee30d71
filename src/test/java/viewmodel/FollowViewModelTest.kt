package viewmodel

import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import follow.request.FollowRequest
import followbean.MemberFollowUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** The follow list as the member module's view model loads it from the server's relations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowViewModelTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // A client another test left configured would send these requests elsewhere.
        ApiClientFactory.release()
        ApiClient.reset()
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        server.table("relations")["7:8"] = "follow"
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    @Test
    fun refreshShowsTheFollowedMembers() = runBlocking {
        val viewModel = GlobalContext.get().get<FollowViewModel> { parametersOf(FollowRequest.fromKey("follow_list"), "") }
        viewModel.refresh()
        val state = withTimeout(10_000) { viewModel.uiState.first { it !is MemberFollowUiState.Loading } }
        assertEquals(listOf("Eight"), (state as MemberFollowUiState.Success).list.map { it.item.nickname })
    }
}
