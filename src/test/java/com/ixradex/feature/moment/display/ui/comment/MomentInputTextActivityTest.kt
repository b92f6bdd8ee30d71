/*
 * Follows a comment from the moment square. Clicking a card's comment area with no comments yet
 * opens the input page, and sending stores the comment on the stub server and finishes that page.
 * The same click then opens the detail page, which shows the moment. Every activity controller
 * goes into pages, and closePages closes them newest first.
 */
package com.ixradex.feature.moment.display.ui.comment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.moment.display.ui.detail.MomentDetailActivity
import com.ixradex.feature.moment.display.ui.list.MomentListFragment
import com.ixradex.feature.moment.display.view.MomentCardView
import com.ixradex.feature.moment.display.view.input.MomentInputTextView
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
import router.Router
import testing.StubSession

/**
 * A card's comment button in the square opens the comment input page; the comment it sends is
 * stored, the page closes, and the card, now commented, opens the moment's detail page instead,
 * which loads the moment from the server.
 */
@RunWith(RobolectricTestRunner::class)
class MomentInputTextActivityTest {
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    /**
     * Sleeps and idles the main looper until the condition holds or 10 seconds pass; it returns
     * either way without asserting, so a timeout surfaces in the assertions that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aCommentSentFromTheSquareIsStoredAndCounted() {
        Router.start(RuntimeEnvironment.getApplication())
        // The test expects the card's click to open the input page while comment_count is 0.
        server.table("moments")["m1"] = mutableMapOf<String, Any?>(
            "moment_id" to "m1", "content" to "Morning run", "created_at" to 1000L, "comment_count" to 0,
            "member" to mapOf("member_id" to "u1", "nickname" to "Lena")
        )
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { pages += it }.get()
        val fragment = MomentListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.mRecyclerView!!
        // The list is measured and laid out inside the poll, so a card is attached once the
        // server's moments arrive.
        waitFor {
            list.measure(1080, 1920)
            list.layout(0, 0, 1080, 1920)
            list.childCount > 0
        }
        val card = list.getChildAt(0) as MomentCardView
        card.binding.tagLayout.performClick()

        // The input page is started with a plain startActivity and read from the host's shadow.
        val input = Robolectric.buildActivity(MomentInputTextActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { pages += it }.get()
        val inputView = input.findViewById<MomentInputTextView>(R.id.inputView)!!
        inputView.getEditText()!!.setText("Great pace")
        inputView.getSendButton()!!.performClick()
        waitFor { input.isFinishing }

        assertTrue(input.isFinishing)
        assertEquals("Great pace", server.table("moment_comments").values.map { (it as Map<*, *>)["content"] }.single())
        // Now that the moment has a comment, the same card's click starts the detail page for a
        // result, so it is read with nextStartedActivityForResult.
        card.binding.tagLayout.performClick()
        val detailIntent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(MomentDetailActivity::class.java.name, detailIntent.component?.className)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, detailIntent).setup().also { pages += it }.get()
        // The detail page loads the moment from the server, so the wait ends once its content view
        // exists.
        waitFor { detail.findViewById<TextView>(R.id.tvMomentContent) != null }
        assertEquals("Morning run", detail.findViewById<TextView>(R.id.tvMomentContent)!!.text.toString())
    }
}
