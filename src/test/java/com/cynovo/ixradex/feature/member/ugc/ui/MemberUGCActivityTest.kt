/*
 * Drives the UGC share flow end to end under Robolectric. Fake server tables are seeded with a
 * member, a gift that member sent to member 7, and activity 5. The deep link handler then starts
 * the share page. The test moves the pager to its second page, waits for the recent gifts list,
 * and clicks the first sender. In the share-targets screen it types a message, taps the action,
 * and checks the one share record. Both activity controllers are collected in pages so the After
 * hook closes them, even when an assertion fails midway.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.deeplink.UgcShareHandler
import com.pelvinix.ixradex.R
import org.junit.After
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

/** The UGC share link opens the share page: the members who sent gifts are listed, and one is shared the activity's card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberUGCActivityTest {
    /**
     * Holds every controller built in the test; closePages closes them after each run.
     */
    private val pages = mutableListOf<AutoCloseable>()

    /**
     * Closes the newest first, so the share screen goes before the page that started it.
     */
    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun recentGiftSenderIsSharedTheCard() {
        val app = RuntimeEnvironment.getApplication()
        server.table("members")["9"] = mapOf("id" to "9", "nickname" to "Severine")
        // Ties member 9 to a received gift, which is what should make 9 the first row of the
        // recent gifts list.
        server.table("received_gifts")["1"] = mapOf("from" to "9", "to" to "7", "created_at" to 1700000000)
        server.table("ugc_activities")["5"] = mapOf("activity_id" to 5, "title" to "Spring talent show", "start_time" to 1700000000)
        Router.start(app)

        // The handler starts an activity rather than returning one, so the next line takes the
        // started intent from the shadow application.
        UgcShareHandler().onNavigate(Uri.parse("app://host/ugc_share?activity_id=5"))
        val page = Robolectric.buildActivity(MemberUGCActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        assertEquals(5L, page.activityId)
        // ViewPager2 creates page fragments lazily, so the recent gifts fragment is awaited after
        // the switch instead of being read at once.
        page.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem = 1
        waitFor { page.supportFragmentManager.fragments.any { it is RecentGiftsFragment && it.view != null } }
        val gifts = page.supportFragmentManager.fragments.filterIsInstance<RecentGiftsFragment>().single()
        val list = gifts.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out with a 1080 by 1920 frame makes the RecyclerView attach rows;
        // without it, getChildAt(0) returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("Severine", row.findViewById<TextView>(R.id.name_text)!!.text.toString())

        row.performClick()
        val share = Robolectric.buildActivity(MemberUGCShareTargetsActivity::class.java, shadowOf(page).nextStartedActivity).setup().also { pages += it }.get()
        waitFor { share.findViewById<TextView>(R.id.header_text)!!.text.isNotEmpty() }
        assertEquals("Spring talent show", share.findViewById<TextView>(R.id.header_text)!!.text.toString())
        share.findViewById<EditText>(R.id.input_edit)!!.setText("Come and see")
        share.findViewById<TextView>(R.id.action_text)!!.performClick()
        waitFor { share.isFinishing }

        // single() fails if the share produced no record or more than one.
        val sent = server.table("ugc_shares").values.single() as Map<*, *>
        assertEquals(listOf("9"), sent["target_ids"])
        assertEquals("Come and see", sent["message"])
        assertTrue(share.isFinishing)
    }
}
