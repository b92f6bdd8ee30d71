/*
 * Builds BelneDorActivity directly and checks its recent visitors list. setUp seeds two members
 * and three visit records whose values are timestamps. The expected two rows match only the keys
 * ending in :7, ordered by value 200 before 100. The 9:8 entry is left out even though it has the
 * largest value. The test polls until two rows exist, lays them out and checks their names and the
 * hello layout.
 */
package com.cynovo.ixradex.feature.message.visitor

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.belnedor.ui.RecentVisitorViewHolder
import app.messageresources.MessageViewIds
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StubSession

/** The recent visitors screen lists who viewed the signed-in member's detail, newest first, each with a hello button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BelneDorActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight")
        server.table("members")["9"] = mapOf("nickname" to "Nine")
        server.table("visits")["8:7"] = 100L
        server.table("visits")["9:7"] = 200L
        server.table("visits")["9:8"] = 300L
    }

    @Test
    fun theVisitorsAreListedNewestFirst() {
        Robolectric.buildActivity(BelneDorActivity::class.java).setup().use { host ->
            val activity = host.get()
            val list = activity.findViewById<RecyclerView>(MessageViewIds.recyclerView)!!
            val end = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds, idling the main looper each round so the load's
            // callbacks run.
            while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Checked after the loop because the loop can also end on the deadline with fewer
            // rows.
            assertEquals(2, list.adapter!!.itemCount)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // The cast fails if position 0 or 1 has no laid-out holder or holds another holder
            // type.
            val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it) as RecentVisitorViewHolder }
            assertEquals(listOf("Nine", "Eight"), rows.map { it.binding.textThird.text.toString() })
            // No conversation yet: each row offers to say hi.
            assertEquals(View.VISIBLE, rows[0].binding.stateLayoutSecond.visibility)
        }
    }
}
