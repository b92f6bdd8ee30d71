/*
 * Tests the profile prompt end to end. A Route to "/member/request_edit_info" with show_dialog
 * true makes MemberEditModule open EditInfoWritingDialog over a live activity. The test types an
 * intro, confirms, and then expects the stub's member row to hold it. The seeded row for "7" has
 * no intro, and the dialog asserted is the bio prompt. tearDown closes the pages newest first and
 * clears the module, so the shown-count limit does not carry over into another test.
 */
package memberedit

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.ixradex.member_edit.ui.dialog.EditInfoWritingDialog
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.Route
import testing.StubSession

/** The profile prompt: the server's missing fields open the edit dialog, and its answer is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberEditModuleTest {
    private val pages = mutableListOf<AutoCloseable>()
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven", "height" to "170", "weight" to "60", "hometown" to "3")
    }

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        MemberEditModule.clear()
    }

    /**
     * waitFor idles the main looper and polls every 20 ms for up to 10 seconds. It then asserts
     * the condition once more, so a timeout fails the test instead of passing silently.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theMissingIntroIsAskedForAndSaved() {
        Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }
        MemberEditModule.requestEditInfo(Route(null, "/member/request_edit_info", mapOf("source" to "home", "show_dialog" to true)))

        waitFor { ShadowDialog.getLatestDialog() is EditInfoWritingDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Add your bio", dialog.findViewById<TextView>(R.id.title_view)!!.text.toString())
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("likes tea")
        // The save is not checked right after the click; the member row is polled until the intro
        // appears.
        dialog.findViewById<TextView>(R.id.text_ok)!!.performClick()

        waitFor { (server.table("members")["7"] as Map<*, *>)["intro"] == "likes tea" }
        // Once shown, the prompt is not offered again to this account.
        assertTrue(MemberEditModule.isDialogShowCountLimit())
    }
}
