/*
 * Drives FacebookApiAuth.authorize against the stub server owned by the StubSession rule, waits on
 * a latch for the callback, and then checks the bean it produced. The facebook_accounts table maps
 * the token passed in to the key facebook:ayu. The auth_member entry under that same key, read
 * after the call, must equal the bean's member id.
 */
package app.login.facebook

import authcallback.AuthCallback
import com.ixradex.feature.login.base.base.AuthBean
import com.ixradex.feature.login.facebook.bean.FacebookApiAuthBean
import integrity.TokenResult
import integrity.TokenStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platformauth.PlatformAuthBean
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Rule
import testing.StubSession

/** Facebook sign-in after the SDK's step: the user's token signs in at the server, with the Facebook name kept. */
@RunWith(RobolectricTestRunner::class)
class FacebookApiAuthTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    /**
     * Taken from the rule when the object is constructed, so this must stay declared after
     * session, since property initializers run top to bottom.
     */
    private val server = session.server

    @Test
    fun aKnownFacebookUserSignsInAsANewMemberWithItsFacebookName() {
        // Seeds the account lookup so that the token passed below resolves to facebook:ayu, the
        // key the assertions use.
        server.table("facebook_accounts")["fb-token-ayu"] = "facebook:ayu"
        // A count of one, released by either callback, so an error ends the wait at once instead
        // of timing out.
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
        // authorize answers asynchronously, so the wait is capped at ten seconds, and the
        // assertion fails if neither callback fired in that time.
        assertTrue(answered.await(10, TimeUnit.SECONDS))

        // On the error path signedIn is still null, so this cast throws and fails the test.
        val bean = signedIn as FacebookApiAuthBean
        // isRegister true is what the test reads as signing in as a new member.
        assertTrue(bean.isRegister)
        assertEquals(server.table("auth_member")["facebook:ayu"], bean.memberId)
        assertEquals("Ayu", bean.facebookNickname)
    }
}
