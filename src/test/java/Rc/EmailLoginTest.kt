/*
 * Drives the email login view model from the Koin graph against a local stub server. setUp points
 * the API client at the server before Koin starts, and tearDown undoes both. The test sends a
 * code, reads back the code the stub issued for the address, and signs in with it.
 */
package Rc

import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.AuthApiStub
import stubs.server.StubServer

/** Email login through the app's Koin wiring: the code the server mails signs the address in. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // A client another test left configured would send these requests elsewhere.
        ApiClientFactory.release()
        ApiClient.reset()
        // The client reads its base URL from this property, set to the address the stub server
        // returns on start.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        // Koin starts only when no earlier test left it running, and tearDown always stops it.
        if (GlobalContext.getOrNull() == null) startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theMailedCodeSignsTheAddressIn() = runBlocking {
        val viewModel = GlobalContext.get().get<LoginEmailViewModel>()
        // Started undispatched, so the collector is already waiting on the flow before
        // sendEmailCode can emit.
        val sent = async(start = CoroutineStart.UNDISPATCHED) { viewModel.codeSentFlow.first() }
        viewModel.sendEmailCode("ayu@example.com", 2)
        assertTrue(withTimeout(10_000) { sent.await() })

        val result = async(start = CoroutineStart.UNDISPATCHED) { viewModel.loginResultFlow.first() }
        // captchaOf reads the code the stub issued under the key "mail:" plus the address.
        viewModel.emailAuth("ayu@example.com", AuthApiStub.captchaOf(server, "mail:ayu@example.com")!!)
        val bean = withTimeout(10_000) { result.await() }.bean!!
        // The returned member id must match the one the stub stored for this address, and
        // isRegister must be set.
        assertEquals(server.table("auth_member")["mail:ayu@example.com"], bean.memberId)
        assertTrue(bean.isRegister)
    }
}
