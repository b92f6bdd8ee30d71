/*
 * Opens a moment's preview from its image in the square and checks the preview's content and its
 * comment flow. previewIntentFromTheSquare builds a fresh host and list for each caller, clicks
 * the card's image and returns the intent it started for a result. The tests build the preview
 * from that intent. Every host goes into pages, which are closed newest first after each test.
 */
package com.ixradex.feature.moment.display.ui.preview

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.moment.display.ui.list.MomentListFragment
import com.ixradex.feature.moment.display.view.MomentCardView
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import testing.StubSession

/** A moment's image in the square opens its preview; the preview's input sends a comment that its sheet then lists. */
@RunWith(RobolectricTestRunner::class)
class MomentPreviewTest {
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        Router.start(RuntimeEnvironment.getApplication())
        // The moment has one image, so the card fills its single-image layout; the URL points at
        // the loopback address, and comment_count starts at 0.
        server.table("moments")["m1"] = mutableMapOf<String, Any?>(
            "moment_id" to "m1", "content" to "Sunset at the pier", "created_at" to 1000L, "comment_count" to 0,
            "member" to mapOf("member_id" to "u1", "nickname" to "Lena"),
            "moment_images" to listOf(mapOf("url" to "http://127.0.0.1/none.png", "width" to 10, "height" to 10))
        )
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round, and returns without
     * asserting.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun previewIntentFromTheSquare(): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { pages += it }.get()
        val fragment = MomentListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.mRecyclerView!!
        // The list is laid out on each round so a card exists once the moments load.
        waitFor {
            list.measure(1080, 1920)
            list.layout(0, 0, 1080, 1920)
            list.childCount > 0
        }
        val card = list.getChildAt(0) as MomentCardView
        // The first ImageView with a click listener is the image that opens the preview.
        card.binding.singleImageLayout.allViews.filterIsInstance<ImageView>().first { it.hasOnClickListeners() }.performClick()
        return shadowOf(host).nextStartedActivityForResult.intent
    }

    @Test
    fun aMomentsImageOpensItsPreview() {
        val intent = previewIntentFromTheSquare()
        Robolectric.buildActivity(MomentPreviewActivity::class.java, intent).setup().use { controller ->
            val preview = controller.get()

            assertEquals("Sunset at the pier", preview.findViewById<TextView>(R.id.tvMomentContent)!!.text.toString())
            assertEquals("Lena", preview.findViewById<TextView>(R.id.tvMomentPersonName)!!.text.toString())
        }
    }

    @Test
    fun aCommentSentInThePreviewIsCountedAndListed() {
        Robolectric.buildActivity(MomentPreviewActivity::class.java, previewIntentFromTheSquare()).setup().use { controller ->
            val preview = controller.get()
            // The input button opens the comment input view.
            preview.findViewById<TextView>(R.id.inputCommentButton)!!.performClick()
            val input = preview.findViewById<com.ixradex.feature.moment.display.view.input.MomentCommentInputView>(R.id.commentInputView)!!
            input.editText!!.setText("Lovely colours")
            // The send control is found by its text, Send.
            input.allViews.filterIsInstance<TextView>().first { it.text.toString() == "Send" }.performClick()
            val count = preview.findViewById<TextView>(R.id.tvCommentCount)!!
            // comment_count was 0, so one sent comment makes the count 1.
            waitFor { count.text.toString() == "1" }

            assertEquals("1", count.text.toString())
            assertEquals("Lovely colours", server.table("moment_comments").values.map { (it as Map<*, *>)["content"] }.single())
            preview.findViewById<ImageView>(R.id.bottomCommentButton)!!.performClick()
            val sheet = preview.supportFragmentManager.fragments.filterIsInstance<MomentCommentSheetDialog>().single()
            // Sheet rows put ": " before a comment's text, and the rows load after the sheet
            // opens, so the test waits for them.
            waitFor { sheet.requireView().allViews.any { it is TextView && it.text.toString() == ": Lovely colours" } }
            assertEquals(true, sheet.requireView().allViews.any { it is TextView && it.text.toString() == ": Lovely colours" })
        }
    }
}
