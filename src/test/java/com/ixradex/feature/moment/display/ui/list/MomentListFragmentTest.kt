/*
 * Seeds two moments and adds the square's list fragment to a bare activity. It then checks that
 * the cards show the moments newest first, with their author and like count.
 */
package com.ixradex.feature.moment.display.ui.list

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.moment.display.view.MomentCardView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubSession

/** The moment square loads the stub server's moments, newest first, into moment cards. */
@RunWith(RobolectricTestRunner::class)
class MomentListFragmentTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Test
    fun theMomentListShowsTheServersMoments() {
        // created_at grows with the index, 1000 for m1 and 1001 for m2, so m2 is newer and listed
        // first.
        listOf("m1" to "First walk of spring", "m2" to "Coffee with friends").forEachIndexed { i, (id, text) ->
            server.table("moments")[id] = mutableMapOf<String, Any?>(
                "moment_id" to id, "content" to text, "created_at" to 1000L + i, "like_count" to 2,
                "member" to mapOf("member_id" to "u$i", "nickname" to "Member $i")
            )
        }
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fragment = MomentListFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            val list = fragment.mRecyclerView!!
            val deadline = System.currentTimeMillis() + 10_000
            // Each round sleeps, runs posted work, and measures and lays out the list; the loop
            // stops at two cards or after 10 seconds.
            while (list.childCount < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(1080, 1920)
                list.layout(0, 0, 1080, 1920)
            }

            val cards = (0 until list.childCount).map { list.getChildAt(it) as MomentCardView }
            assertEquals(listOf("Coffee with friends", "First walk of spring"), cards.map { it.binding.contentText.text.toString() })
            // The first card is m2, seeded at index 1, so its author is Member 1.
            assertEquals("Member 1", cards[0].binding.nameText.text.toString())
            // Both moments have like_count 2, shown as text.
            assertEquals("2", cards[0].binding.likeText.text.toString())
        }
    }
}
