/*
 * Drives GoogleLogin.handleAuth with an ID token and records, in a small callback, either the
 * account it returns or the error code it reports. The stub server's google_accounts table decides
 * which tokens resolve to an account, and its auth_member table holds the member id the server
 * assigns to that account.
 */
package auth.google

import android.os.Looper
import authcallback.AuthCallback
import authmodel.AuthBean
import com.ixradex.feature.login.base.base.AuthBean as AccountBean
import integrity.TokenResult
import integrity.TokenStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubSession

/** Google sign-in after the SDK's step: the server signs in only an account it knows for the ID token. */
@RunWith(RobolectricTestRunner::class)
class GoogleLoginTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    /**
     * Keeps whichever of the two callbacks fired; a field left null means its callback never ran.
     */
    private class Outcome : AuthCallback {
        var bean: AccountBean? = null
        var errorCode: Int? = null
        override fun onResult(code: Int, bean: AccountBean) { this.bean = bean }
        override fun onError(code: Int, e: Throwable?) { errorCode = code }
    }

    private fun signIn(idToken: String): Outcome {
        val outcome = Outcome()
        // The integrity result carries an empty token with status NO_GMS.
        GoogleLogin().handleAuth(AuthBean.IdToken(idToken), outcome, TokenResult("", 0, TokenStatus.NO_GMS))
        // Running the main looper's queued work lets a callback posted there reach the Outcome
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return outcome
    }

    @Test
    fun aKnownGoogleAccountSignsInAsANewMemberAndAnUnknownTokenIsRefused() {
        server.table("google_accounts")["id-token-ayu"] = "google:ayu"

        val known = signIn("id-token-ayu")
        // A token the server knows yields an account marked as newly registered.
        assertTrue(known.bean!!.isRegister)
        assertEquals(server.table("auth_member")["google:ayu"], known.bean!!.memberId)

        val unknown = signIn("id-token-other")
        assertNull(unknown.bean)
        // An unknown token gives error 40101 and no account.
        assertEquals(40101, unknown.errorCode)
    }
}
