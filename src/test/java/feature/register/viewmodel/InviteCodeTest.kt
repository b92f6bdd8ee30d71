/*
 * Signs a member in on the stub server through AuthApiStub and seeds that member's profile. It
 * then submits the member id as an invite code through an InviteCodeEditViewModel wired by hand,
 * and checks the inviter found. A code the server does not know yields null.
 */
package feature.register.viewmodel

import android.os.Looper
import app.register.api.RegisterApi
import app.register.repo.InviteCodeRepoImpl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import register.model.InviterInfoUiData
import stubs.server.AuthApiStub
import org.junit.Rule
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class InviteCodeTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    /** Submits the code as the invite-code dialog does and waits for the inviter it finds. */
    private fun submit(code: String): InviterInfoUiData? = runBlocking {
        // The same chain as the app's Koin module (app.di.modules.diModule).
        val viewModel = InviteCodeEditViewModel(InviteCodeRepoImpl(ApiClient.create(RegisterApi::class.java)))
        // UNDISPATCHED starts collecting inviterInfo before submitInviteCode runs, so the answer
        // is not missed. The 3 s timeout turns "no inviter" into null instead of a hang.
        val found = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            withTimeoutOrNull(3_000) { viewModel.inviterInfo().first() }
        }
        viewModel.submitInviteCode(code)
        // Idles the main looper every 20 ms. The loop ends at the latest when the 3 s timeout
        // completes the wait.
        while (!found.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        found.await()
    }

    @Test
    fun anInviteCodeFindsItsInviter() {
        AuthApiStub.issueCaptcha(server, "phone:+6281")
        val member = AuthApiStub.signIn(server, "phone:+6281", AuthApiStub.captchaOf(server, "phone:+6281"))
        @Suppress("UNCHECKED_CAST")
        val memberId = (member["data"] as Map<String, Any?>)["member_id"] as String
        // sex 2 is what the assertions below expect to come out as isFemale.
        server.table("member_profile")[memberId] = mapOf("nickname" to "Ayu", "sex" to 2, "age" to 24)

        val inviter = submit(memberId)!!
        assertEquals(memberId, inviter.id)
        assertEquals("Ayu", inviter.nickname)
        assertEquals(24, inviter.age)
        assertTrue(inviter.isFemale)
        // The member id also serves as the invite code.
        assertEquals(memberId, inviter.inviteCode)
    }

    @Test
    fun anUnknownCodeFindsNoInviter() {
        assertNull(submit("no-such-code"))
    }
}
