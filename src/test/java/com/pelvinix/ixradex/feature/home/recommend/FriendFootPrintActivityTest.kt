/*
 * Seeds the stub server with two members, a follow relation between 7 and 8 in both directions,
 * and a living room owned by member 9. It then starts FriendFootPrintActivity and polls the main
 * looper until the recycler view holds three rows. StubSession is a JUnit rule, so its server
 * tables are filled in setUp before the activity is built. Once three rows exist, the list is laid
 * out by hand and the name and bio texts of its rows are checked for both members.
 */
package com.pelvinix.ixradex.feature.home.recommend

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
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
import testing.StubSession

/** The friend footprint screen lists the signed-in member's friends, then the other living hosts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FriendFootPrintActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight")
        server.table("members")["9"] = mapOf("nickname" to "Nine")
        // Relation keys are two member ids joined by a colon; both orders are stored here.
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["8:7"] = "follow"
        // Member 9 owns this room and has no relation rows, so the expected list holds 9 as the
        // host who is not a friend.
        server.table("live_rooms")["100"] = mapOf("room_id" to 100, "live_id" to 101, "mode" to 0, "status" to "living", "owner_member" to mapOf("id" to "9"))
    }

    @Test
    fun theFriendsAndTheLivingHostsAreListed() {
        Robolectric.buildActivity(FriendFootPrintActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // A lambda, so each call looks the recycler up again instead of keeping a reference
            // taken before the views exist.
            val list = { activity.findViewById<RecyclerView>(R.id.recycler_view) }
            // Polls for at most ten seconds. Each pass drains the main looper, then sleeps 20 ms
            // so background work can post its results; the loop stops as soon as three items
            // exist.
            val end = System.currentTimeMillis() + 10_000
            while ((list()?.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The friend, the system title, then the living host who is no friend.
            assertEquals(3, list()!!.adapter!!.itemCount)
            // A recycler has no child rows until it is measured and laid out. Unspecified measure
            // specs followed by a 1080 by 1920 frame make it bind its rows.
            list()!!.measure(0, 0)
            list()!!.layout(0, 0, 1080, 1920)
            val names = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
                .flatMap { row -> listOf(R.id.name_text, R.id.bio_text).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() } }
            // containsAll rather than equality, since bios and the title row add texts of their
            // own. On failure, the message prints every text that was found.
            assertTrue(names.toString(), names.containsAll(listOf("Eight", "Nine")))
        }
    }
}
