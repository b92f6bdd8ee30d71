/*
 * Runs with no session token and seeds member 8 and one medal for 8. It then navigates the
 * medal_wall deep link with target_id=8 and builds the activity from the intent that the
 * navigation started. The page must show the nickname, a count of 1 and the medal's effect name in
 * its first row. Clicking that row must add one HonoraryTitleListDialog, whose own list shows the
 * medal's desc. waitFor polls the main looper at both steps, since each list fills after its data
 * arrives.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.RouteNavigator
import router.Router
import testing.StubSession

/** The medal-wall link opens the medal page, which shows the member and the medals the server holds for them; a medal opens their honorary titles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberMedalActivityTest {
    /**
     * No token is set: the member shown is named by target_id in the route.
     */
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server

    /**
     * Polls for up to five seconds and returns quietly on timeout, which leaves the asserts that
     * follow to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theMedalPageShowsTheMembersMedals() {
        server.table("members")["8"] = mapOf("id" to "8", "nickname" to "Severine")
        // The medals table is keyed by member id and holds a list. With one entry here, tv_count
        // is expected to read 1.
        server.table("medals")["8"] = listOf(mapOf("collect_id" to 3, "effect_id" to 0, "content" to "Star of May", "expire_at" to "2027-05-31", "desc" to "May's best"))

        Router.start(RuntimeEnvironment.getApplication())
        RouteNavigator.navigate("app://host/medal_wall?target_id=8")
        // Robolectric records started activities instead of launching them. The recorded intent,
        // with its target_id, is taken from the application's shadow and given to buildActivity.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        Robolectric.buildActivity(MemberMedalActivity::class.java, started).setup().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
            // The header texts are read only after the list has items.
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            assertEquals("Severine", activity.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
            assertEquals("1", activity.findViewById<TextView>(R.id.tv_count)!!.text.toString())
            assertEquals("Star of May", list.getChildAt(0).findViewById<TextView>(R.id.tv_effect_name)!!.text.toString())

            // Idling after the click lets the dialog's fragment transaction commit. single then
            // requires exactly one such dialog.
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<HonoraryTitleListDialog>().single()
            val titles = dialog.requireView().findViewById<RecyclerView>(R.id.honorary_dialog_list)!!
            // The dialog's title list fills on its own, so it gets a second wait and its own
            // layout pass.
            waitFor { (titles.adapter?.itemCount ?: 0) > 0 }
            titles.measure(0, 0)
            titles.layout(0, 0, 1080, 1920)
            assertEquals("May's best", titles.getChildAt(0).findViewById<TextView>(R.id.tv_desc)!!.text.toString())
        }
    }
}
