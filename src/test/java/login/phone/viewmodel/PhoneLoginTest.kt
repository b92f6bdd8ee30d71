/*
 * Runs the phone login view models against a real StubServer, whose address reaches ApiClient
 * through a system property. setUp starts the server, initialises the storage context and starts
 * Koin with the app's modules if none is running. tearDown undoes each of these, and
 * ApiClient.reset makes the next test build its client from a new address. sendCaptcha and verify
 * each subscribe to their result flow before triggering the request, then wait up to 10 seconds
 * for its first value.
 */
package login.phone.viewmodel

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.AuthApiStub
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        // Koin is started only when no global context exists, and stopKoin in tearDown clears it
        // before the next test.
        if (GlobalContext.getOrNull() == null) startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
        stopKoin()
    }

    private fun sendCaptcha(phone: String) = runBlocking {
        val viewModel = GlobalContext.get().get<LoginSendPhoneCaptchaViewModel>()
        // UNDISPATCHED runs the async until it suspends in first, so it is subscribed to
        // successFlow before sendPhoneCaptcha runs and cannot miss the emission.
        val sent = async(start = CoroutineStart.UNDISPATCHED) { viewModel.successFlow.first() }
        viewModel.sendPhoneCaptcha(phone, 1, "ID", "+62")
        assertTrue(withTimeout(10_000) { sent.await() })
    }

    private fun verify(phone: String, code: String) = runBlocking {
        val viewModel = GlobalContext.get().get<LoginPhoneVerifyCodeViewModel>()
        val result = async(start = CoroutineStart.UNDISPATCHED) { viewModel.authResultFlow.first() }
        viewModel.phoneAuth(phone, 1, "ID", "+62", code)
        // bean!! fails the test when the auth result carries no bean.
        withTimeout(10_000) { result.await() }.bean!!
    }

    @Test
    fun phoneLoginWithTheIssuedCodeGivesTheMemberAndItsToken() {
        sendCaptcha("81234567")
        // The stub stores the issued code under "phone:" followed by the country code and the
        // number, so "+62" and "81234567" give "phone:+6281234567".
        val code = AuthApiStub.captchaOf(server, "phone:+6281234567")!!
        val first = verify("81234567", code)
        assertTrue(first.isRegister)
        assertFalse(first.token.isNullOrEmpty())

        // A second login for the same number needs a fresh code. It returns the same memberId,
        // with isRegister now false.
        sendCaptcha("81234567")
        val again = verify("81234567", AuthApiStub.captchaOf(server, "phone:+6281234567")!!)
        assertEquals(first.memberId, again.memberId)
        assertFalse(again.isRegister)
    }

    @Test
    fun aWrongCodeEndsTheLoadingWithoutAResult() = runBlocking {
        sendCaptcha("81234567")
        val viewModel = GlobalContext.get().get<LoginPhoneVerifyCodeViewModel>()
        // The wait is for loading to turn false after the wrong code. The code issued for the
        // number is still stored afterwards.
        val loading = async(start = CoroutineStart.UNDISPATCHED) { viewModel.loadingFlow.first { !it } }
        viewModel.phoneAuth("81234567", 1, "ID", "+62", "not-the-code")
        assertFalse(withTimeout(10_000) { loading.await() })
        assertTrue(AuthApiStub.captchaOf(server, "phone:+6281234567") != null)
    }
}
