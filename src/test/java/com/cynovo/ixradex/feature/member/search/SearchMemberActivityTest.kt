/*
 * Opens the /member/search route with a from parameter, builds the started SearchMemberActivity
 * from its intent, then types into the search box and presses search. The stub server holds three
 * members. A search for sev is expected to list one row, Severine, and a search for nobody to show
 * the empty layout and hide the list.
 */
package com.cynovo.ixradex.feature.member.search

import android.os.Looper
import android.view.View
import android.widget.EditText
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
import router.Router
import testing.StubSession

/** The search route's screen lists the members whose nickname holds the typed text, or says none was found. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchMemberActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    /**
     * Waits up to 5 seconds, running the main looper each round, and does not fail by itself.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aSearchShowsTheMatchingMembers() {
        val app = RuntimeEnvironment.getApplication()
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        // Member 8 carries a member_id of 1008 beside its id.
        server.table("members")["8"] = mapOf("id" to "8", "member_id" to "1008", "nickname" to "Severine")
        server.table("members")["9"] = mapOf("id" to "9", "nickname" to "Nine")
        Router.start(app)

        Router.open("/member/search", "from" to "home")
        Robolectric.buildActivity(SearchMemberActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val activity = host.get()
            val input = activity.findViewById<EditText>(R.id.search_input)!!
            val list = activity.findViewById<RecyclerView>(R.id.result_list)!!
            input.setText("sev")
            activity.findViewById<View>(R.id.search_button)!!.performClick()
            // Waits until the adapter has items before laying the list out.
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            // Measuring and laying out the list creates its row views, so the first row's nickname
            // can be read.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            assertEquals(1, list.adapter?.itemCount)
            assertEquals("Severine", list.getChildAt(0).findViewById<TextView>(R.id.tv_nickname)!!.text.toString())

            input.setText("nobody")
            activity.findViewById<View>(R.id.search_button)!!.performClick()
            val empty = activity.findViewById<View>(R.id.empty_layout)!!
            // With no match, the empty layout becomes visible and the list is gone.
            waitFor { empty.visibility == View.VISIBLE }
            assertEquals(View.GONE, list.visibility)
        }
    }
}
