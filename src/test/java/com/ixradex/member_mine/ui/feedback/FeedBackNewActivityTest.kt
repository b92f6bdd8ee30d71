/*
 * Opens the feedback page by its route and builds it from the intent the router started. After
 * typing, the test polls until the submit button is enabled, clicks it and waits for the page to
 * finish. Only then does it read the single entry in the server's "feedback" table.
 */
package com.ixradex.member_mine.ui.feedback

import android.view.View
import android.widget.EditText
import com.pelvinix.ixradex.R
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
import testing.waitFor

/** The settings' feedback route opens the feedback page; a text sent there reaches the server and the page closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedBackNewActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun sentFeedbackReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)

        Router.build("/mine/feedbackNew").navigate()
        Robolectric.buildActivity(FeedBackNewActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val activity = host.get()
            val submit = activity.findViewById<View>(R.id.btn_submit)!!
            activity.findViewById<EditText>(R.id.edit_content)!!.setText("The gift list stays empty")
            waitFor { submit.isEnabled }
            submit.performClick()
            waitFor { activity.isFinishing }

            // single() fails the test if nothing, or more than one entry, was stored.
            val sent = server.table("feedback").values.single() as Map<*, *>
            // No member row is seeded here, so the test expects the sender id "7" to come from the
            // session rule.
            assertEquals("7", sent["member"])
            // The test never touches a category, so "0" is what the page sends by itself.
            assertEquals("0", sent["category"])
            assertEquals("The gift list stays empty", sent["content"])
            assertTrue(activity.isFinishing)
        }
    }
}
