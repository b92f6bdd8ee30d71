/*
 * Runs BannedChecker against the stub server of StubSession. A member is signed in, the server's
 * "banned" table holds an entry for that member, and a FragmentActivity is started so a dialog has
 * a host. checkBanned answers asynchronously, so the test polls the main looper until a
 * BannedDialog appears. It then checks the dialog's labels and taps its action. tearDown closes
 * the pages and signs the member out, so no login carries into the next test.
 */
package app.auth

import account2.AccountFacade
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.obrovan.core.account.bean.Credential
import com.pelvinix.ixradex.ui.BannedDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubSession

/** The banned check: a banned answer shows the ban notice, whose button signs the member out. */
@RunWith(RobolectricTestRunner::class)
class BannedCheckerTest {
    /**
     * Every controller the test builds is added here so that tearDown can close it.
     */
    private val pages = mutableListOf<AutoCloseable>()
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @After
    fun tearDown() {
        // Pages are closed newest first, the reverse of the order in which they were opened.
        pages.asReversed().forEach { it.close() }
        AccountFacade.logout(true)
    }

    @Test
    fun aBannedAnswerShowsTheBanNoticeWhichSignsTheMemberOut() {
        AccountFacade.login(Credential("m1", "token-m1"), false)
        server.table("banned")["m1"] = mapOf("time" to "2026-12-31", "title" to "Banned", "text" to "Spam", "report_id" to 7)
        Robolectric.buildActivity(FragmentActivity::class.java).setup().also { pages += it }

        BannedChecker.checkBanned()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds. Each turn runs pending main-thread work, then sleeps 20 ms
        // so the background request can deliver its answer. The loop ends as soon as the latest
        // dialog is a BannedDialog.
        while (ShadowDialog.getLatestDialog() !is BannedDialog && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // If the deadline passed with no ban dialog, this cast throws and fails the test.
        val dialog = ShadowDialog.getLatestDialog() as BannedDialog
        assertEquals("2026-12-31", dialog.binding.labelOne.text.toString())
        assertEquals("Spam", dialog.binding.labelTwo.text.toString())
        // The action is expected both to dismiss the dialog and to sign the member out; both are
        // checked after one more looper turn.
        dialog.binding.actionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(AccountFacade.isLoggedIn)
    }
}
