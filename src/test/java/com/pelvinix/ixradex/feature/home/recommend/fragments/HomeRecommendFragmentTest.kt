/*
 * Seeds members 7, 8 and 9, adds HomeRecommendFragment to a bare FragmentActivity, and polls the
 * main looper until its recycler view holds two items. The list is then laid out by hand and the
 * nickname of each row is read in child order. The rows must be exactly Eight then Nine, so member
 * 7 must not appear and the order must hold.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StubSession

/**
 * The home tab's recommend page lists the other members from the server. (The tab itself opens in
 * the main screen's navigation host, whose graph needs androidx.collection-ktx, not in the build yet.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeRecommendFragmentTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Before
    fun setUp() {
        // Member 7 has no age. The assertion below expects only 8 and 9, so 7 must be left out of
        // the list.
        server.table("members")["7"] = mapOf("nickname" to "Seven")
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 24)
        server.table("members")["9"] = mapOf("nickname" to "Nine", "age" to 31)
    }

    @Test
    fun theRecommendListShowsTheOtherMembers() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // commitNow attaches the fragment's view synchronously, so the recycler lookup can
            // start right away.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeRecommendFragment()).commitNow()
            val list = { activity.findViewById<RecyclerView>(R.id.recycler_view) }
            // Polls for at most ten seconds, idling the main looper and sleeping 20 ms between
            // checks so background loads can post their results.
            val end = System.currentTimeMillis() + 10_000
            while ((list()?.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(2, list()!!.adapter!!.itemCount)
            // Rows are only bound once the list is measured and laid out, here in a 1080 by 1920
            // frame.
            list()!!.measure(0, 0)
            list()!!.layout(0, 0, 1080, 1920)
            // Every row must carry tv_nickname, or the !! fails the test.
            val names = (0 until list()!!.childCount).map { list()!!.getChildAt(it).findViewById<TextView>(R.id.tv_nickname)!!.text.toString() }
            assertEquals(listOf("Eight", "Nine"), names)
        }
    }
}
