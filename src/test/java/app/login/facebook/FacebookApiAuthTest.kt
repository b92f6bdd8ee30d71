package app.login.facebook

import app.storage.AppContextHolder
import app.storage2.StorageConfig
import authcallback.AuthCallback
import com.ixradex.feature.login.base.base.AuthBean
import com.ixradex.feature.login.facebook.bean.FacebookApiAuthBean
import integrity.TokenResult
import integrity.TokenStatus
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platformauth.PlatformAuthBean
import stubs.server.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Facebook sign-in after the SDK's step: the user's token signs in at the server, with the Facebook name kept. */
@RunWith(RobolectricTestRunner::class)
class FacebookApiAuthTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        ApiClientFactory.release()
        ApiClient.reset()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun aKnownFacebookUserSignsInAsANewMemberWithItsFacebookName() {
        server.table("facebook_accounts")["fb-token-ayu"] = "facebook:ayu"
        val answered = CountDownLatch(1)
        var signedIn: AuthBean? = null
        val callback = object : AuthCallback {
            override fun onResult(code: Int, bean: AuthBean) {
                signedIn = bean
                answered.countDown()
            }
            override fun onError(code: Int, e: Throwable?) = answered.countDown()
        }

        FacebookApiAuth().authorize(PlatformAuthBean.Facebook("fb-ayu", "fb-token-ayu", "Ayu"), callback, TokenResult("", 0, TokenStatus.NO_GMS))
        assertTrue(answered.await(10, TimeUnit.SECONDS))

        val bean = signedIn as FacebookApiAuthBean
        assertTrue(bean.isRegister)
        assertEquals(server.table("auth_member")["facebook:ayu"], bean.memberId)
        assertEquals("Ayu", bean.facebookNickname)
    }
}
