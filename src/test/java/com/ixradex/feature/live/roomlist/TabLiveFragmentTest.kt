/*
 * Runs the live tab on a plain FragmentActivity against a StubSession server with Koin. The server
 * is seeded with two living rooms, owned by members 8 and 9, and a free room owned by member 7.
 * The test waits until the list holds at least two rooms and checks the nicknames of the rows in
 * layout order. It then marks room 100 free on the server, taps that room's row and waits until
 * the list drops to one room.
 */
package com.ixradex.feature.live.roomlist

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession
import testing.waitFor

/** The live tab (the main screen's tab graph names it) lists the rooms living now; a tapped room that has ended leaves the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TabLiveFragmentTest {
    @get:Rule
    val session = StubSession(koin = true)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight", "sex" to 0)
        server.table("members")["9"] = mapOf("nickname" to "Nine", "sex" to 1)
        server.table("live_rooms")["100"] = room(100, "8", "living")
        server.table("live_rooms")["200"] = room(200, "9", "living")
        // Room 300 is free, and its owner, member 7, has no member record. Only the two living
        // rooms are expected in the list.
        server.table("live_rooms")["300"] = room(300, "7", "free")
    }

    /**
     * Each room's live_id is its room id plus one, and every room here uses mode 0.
     */
    private fun room(id: Long, owner: String, status: String) =
        mapOf("room_id" to id, "live_id" to id + 1, "mode" to 0, "status" to status, "owner_member" to mapOf("id" to owner))

    @Test
    fun theLiveTabListsTheLivingRoomsAndDropsOneThatEnded() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, TabLiveFragment()).commitNow()
        // A lambda, so each call looks the list up again instead of keeping a view reference.
        val list = { controller.get().findViewById<RecyclerView>(R.id.liveRecommendRecyclerView) }
        waitFor { (list()?.adapter?.itemCount ?: 0) >= 2 }
        // Measuring and laying out the list at 1080 by 1920 makes it create its rows, which are
        // then read in child order.
        val names = {
            list()!!.measure(0, 0)
            list()!!.layout(0, 0, 1080, 1920)
            (0 until list()!!.childCount).map { list()!!.getChildAt(it).requireViewById<TextView>(R.id.liveRecommendNickname).text.toString() }
        }
        assertEquals(listOf("Eight", "Nine"), names())

        (server.table("live_rooms")["100"] as Map<*, *>).let { server.table("live_rooms")["100"] = it + ("status" to "free") }
        // Child 0 is room 100's row, and the step above made that room free on the server. After
        // the tap, the room is expected to leave the list.
        list()!!.getChildAt(0).requireViewById<android.view.View>(R.id.liveRecommendClick).performClick()
        waitFor { list()!!.adapter!!.itemCount == 1 }
        assertEquals(listOf("Nine"), names())
        // The activity was built outside any rule, so the test destroys it by hand.
        controller.destroy()
    }
}
