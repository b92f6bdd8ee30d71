/*
 * Hosts a bare FragmentActivity and navigates to the appraise dialog route with a conversation id.
 * It then waits for an AppraiseDialog to appear in the host's fragment manager. Clicking the
 * positive button must dismiss the dialog and record true under key 7 in the server's appraisals
 * table.
 */
package com.ixradex.feature.home.appraise

import androidx.fragment.app.FragmentActivity
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession
import testing.waitFor

/** Leaving a chat asks by its route whether to pop the rating dialog; the server wants one, and rating is told to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppraiseDialogTest {
    @get:Rule
    val session = StubSession()

    @Before
    fun setUp() {
        Router.start(RuntimeEnvironment.getApplication())
    }

    @Test
    fun leavingAChatPopsTheRatingDialogAndRatingIsSent() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val page = host.get()
            Router.navigateWithParams("/home/appraise_dialog", "conversation_id" to "c1")
            // Looked up again on every call, since the dialog is added and later removed; it
            // returns null when none is attached.
            val dialog = { page.supportFragmentManager.fragments.firstOrNull { it is AppraiseDialog } as AppraiseDialog? }
            waitFor { dialog()?.view != null }

            dialog()!!.requireView().findViewById<android.view.View>(R.id.appraiseDialogPositiveBtn)!!.performClick()
            // The appraisals table is read only once the dialog is gone.
            waitFor { dialog() == null }
            assertEquals(true, session.server.table("appraisals")["7"])
            assertNull(dialog())
        }
    }
}
