/*
 * Drives MemberReportModule's login flow against a stub row of reports. It checks that login
 * starts the notice activity and that the notice page shows the queued report in its dialog. Every
 * activity controller built is kept in pages. tearDown closes them newest first, then logs the
 * module out and resets its consuming state, so the next test starts with no reports.
 */
package koin

import android.app.Activity
import android.os.Looper
import com.cynovo.ixradex.feaure.member.report.ReportedDialogActivity
import com.cynovo.ixradex.feaure.member.report.dialog.ReportedDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.StubSession

/** At login the reports upheld against the member are fetched and their notice opens over the current page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberReportModuleTest {
    /**
     * Holds every activity controller the test builds, so tearDown can close them even when an
     * assertion fails midway.
     */
    private val pages = mutableListOf<AutoCloseable>()
    @get:Rule
    val session = StubSession(koin = false)
    private val server = session.server

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        MemberReportModule.onLogout()
        MemberReportModule.resetConsuming()
    }

    @Test
    fun aReportAgainstTheMemberOpensItsNoticeAfterLogin() {
        server.table("report_toasts")["7"] = listOf(mapOf("report_id" to 3, "title" to "Reported", "text" to "Your live was reported"))
        val page = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()

        MemberReportModule.onLogin()
        // The start is not checked right after onLogin. The main looper is idled and polled every
        // 20 ms for up to 10 seconds; if nothing starts, started stays null and the class-name
        // assertion fails.
        val end = System.currentTimeMillis() + 10_000
        var started = shadowOf(page).nextStartedActivity
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            started = shadowOf(page).nextStartedActivity
        }

        assertEquals(ReportedDialogActivity::class.java.name, started?.component?.className)
        assertEquals("Reported", MemberReportModule.reports.single().title)

        // The notice page shows the queued report in its dialog.
        Robolectric.buildActivity(ReportedDialogActivity::class.java).setup().also { pages += it }
        // Building the notice activity shows its dialog. The latest dialog is cast to
        // ReportedDialog, so any other dialog type fails the test with a ClassCastException.
        val dialog = ShadowDialog.getLatestDialog() as ReportedDialog
        assertEquals("Your live was reported", dialog.binding.statusText.text.toString())
    }
}
