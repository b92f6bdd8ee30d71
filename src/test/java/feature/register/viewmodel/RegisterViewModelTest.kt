/*
 * Drives registration end to end against a StubServer. AuthApiStub signs in by captcha to get an
 * auth_id and a member_id. RegisterViewModel is then taken from Koin and createMemberFromOrder is
 * called. The test waits for memberFlow and checks AccountFacade's sign-in state and the server's
 * members table. setUp must release ApiClientFactory and reset ApiClient before setting the base
 * URL, so the new client points at this server. tearDown logs out, stops Koin and the server, and
 * resets the client.
 */
package feature.register.viewmodel

import account2.AccountFacade
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.feature.register.bean.RegisterOrderInfo
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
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
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import stubs.server.AuthApiStub
import stubs.server.StubServer

/** Registration: a new account's base info creates its member, which is then signed in. */
@RunWith(RobolectricTestRunner::class)
class RegisterViewModelTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // A client another test left configured would send these requests elsewhere.
        ApiClientFactory.release()
        ApiClient.reset()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        // Koin is started only if no context exists yet. An existing global context is reused as
        // it stands.
        if (GlobalContext.getOrNull() == null) startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        AccountFacade.logout(true)
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theBaseInfoOfANewAccountCreatesItsMemberAndSignsItIn() = runBlocking {
        AuthApiStub.issueCaptcha(server, "phone:+6281")
        @Suppress("UNCHECKED_CAST")
        val auth = AuthApiStub.signIn(server, "phone:+6281", AuthApiStub.captchaOf(server, "phone:+6281"))["data"] as Map<String, Any?>
        val memberId = auth["member_id"] as String

        val viewModel = GlobalContext.get().get<RegisterViewModel>()
        // Collection starts before the order is sent. The 10 s timeout gives null if no member is
        // emitted, and the `!!` below then fails.
        val created = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            withTimeoutOrNull(10_000) { viewModel.memberFlow.first() }
        }
        viewModel.createMemberFromOrder(RegisterOrderInfo(authId = auth["auth_id"] as String, nickname = "Ayu", gender = 1,
            birthday = 946684800000, height = 160, weight = 50, work = 3, regionCode = "ID", hometown = 7, characters = listOf(1, 2)))
        // This loop has no deadline of its own. It relies on the timeout above to finish the wait.
        while (!created.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(memberId, created.await()!!.memberId)
        assertTrue(AccountFacade.isLoggedIn)
        assertEquals(memberId, AccountFacade.uid)
        @Suppress("UNCHECKED_CAST")
        val member = server.table("members")[memberId] as Map<String, Any?>
        assertEquals("Ayu", member["nickname"])
        assertEquals("160", member["height"])
    }
}
