/*
 * Opens the edit-profile page through its route and checks that the seeded nickname "Seven"
 * appears in some TextView of the window. The texts helper walks the view tree depth first and
 * gathers every TextView's text, so the test can find the nickname without knowing which view
 * holds it. A loop idles the main looper and lays out the decor view again until the text appears
 * or five seconds pass.
 */
package com.ixradex.member_edit.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession

/** The edit-profile route opens the page, which lists the signed-in member's fields as the server holds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberEditActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    /**
     * TextView is matched before ViewGroup, so subclasses such as EditText and Button count as
     * text too; any other leaf view contributes nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun thePageShowsTheMembersNickname() {
        val app = RuntimeEnvironment.getApplication()
        // The test expects the page to show this row as the signed-in member's data.
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        Router.start(app)

        Router.build("/member/member_edit").navigate()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MemberEditActivity::class.java.name, started.component?.className)
        val controller = Robolectric.buildActivity(MemberEditActivity::class.java, started).setup()
        val root = controller.get().window.decorView
        val deadline = System.currentTimeMillis() + 5000
        while ("Seven" !in texts(root) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // A new measure and layout on each pass gives views to rows the page adds after its
            // data loads, so their texts become part of the tree.
            root.measure(0, 0)
            root.layout(0, 0, 1080, 1920)
            Thread.sleep(20)
        }
        // On failure, the message lists every text found, showing what the page did display.
        assertTrue(texts(root).toString(), "Seven" in texts(root))
    }
}
