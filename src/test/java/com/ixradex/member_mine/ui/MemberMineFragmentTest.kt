/*
 * Adds MemberMineFragment to a bare FragmentActivity's content view, with Koin on in the
 * StubSession rule, and checks the header texts it fills from the server. The test expects the
 * "relations" entry keyed "7:8" with the value "follow" to be counted as one followed member. Once
 * the texts settle, a click on the settings entry must start SettingsActivity. The controller is
 * destroyed at the end.
 */
package com.ixradex.member_mine.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelvinix.ixradex.R
import com.pelvinix.setting.activity.SettingsActivity
import org.junit.Assert.assertEquals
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

/** The mine tab (the main screen's tab graph names it) shows the signed-in member from the server and opens their pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberMineFragmentTest {
    @get:Rule
    val session = StubSession(koin = true)
    private val server = session.server

    @Test
    fun theMineTabShowsTheMemberAndOpensTheSettings() {
        server.table("members")["7"] = mapOf("nickname" to "Seven")
        server.table("relations")["7:8"] = "follow"
        Router.start(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow attaches the fragment synchronously, so its views exist before the lookups
        // below.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MemberMineFragment()).commitNow()
        // Looks the view up again on each call and returns its current text.
        val text = { id: Int -> controller.get().findViewById<TextView>(id)!!.text.toString() }
        // The test waits on both texts together, since either may still show its initial value
        // when the other has been filled.
        waitFor { text(R.id.tv_nickname) == "Seven" && text(R.id.tv_follow).startsWith("1 ") }

        assertEquals("Seven", text(R.id.tv_nickname))
        // The id label reads "ID: " followed by the member id.
        assertEquals("ID: 7", text(R.id.tv_member_id))
        assertEquals("1 Following", text(R.id.tv_follow))
        controller.get().findViewById<TextView>(R.id.tv_settings)!!.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity?.component?.className)
        controller.destroy()
    }
}
