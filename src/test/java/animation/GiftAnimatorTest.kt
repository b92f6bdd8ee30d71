/*
 * Drives GiftAnimator on a Robolectric activity. Small views are placed at fixed margins inside a
 * FrameLayout and laid out by idling the main looper. Two gifts are then played between a sender
 * and a receiver. The test checks that the second gift waits while the first flies, and that after
 * enough looper time each gift is hidden again with its translationX centred on its target.
 * tearDown resets the animator's shared state before closing the page, so queued gifts do not
 * carry into other tests.
 */
package animation

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GiftAnimatorTest {
    private val page = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = page.get()
    private val root = FrameLayout(activity)

    /**
     * Adds a square view of the given size at the given left and top margins. Its width and screen
     * location exist only after root is set as content and the looper has idled.
     */
    private fun view(left: Int, top: Int, size: Int) = View(activity).also {
        root.addView(it, FrameLayout.LayoutParams(size, size).apply { leftMargin = left; topMargin = top })
    }

    /**
     * Returns the screen x at which target sits centred over on. For example, an 80 px view at
     * screen x 200 and a 40 px gift give 200 + (80 - 40) / 2 = 220. Integer division drops half a
     * pixel when the difference is odd, which is why the assertions allow 0.5f.
     */
    private fun centreOn(target: View, on: View): Float {
        val location = IntArray(2)
        on.getLocationOnScreen(location)
        return (location[0] + (on.width - target.width) / 2).toFloat()
    }

    @After
    fun tearDown() {
        GiftAnimator.reset()
        page.close()
    }

    @Test
    fun receivedGiftsFlyOneAfterAnother() {
        val sender = view(0, 0, 80)
        val receiver = view(200, 400, 80)
        val first = view(0, 0, 40).apply { visibility = View.INVISIBLE }
        val second = view(0, 0, 40).apply { visibility = View.INVISIBLE }
        activity.setContentView(root)
        // This idle runs the layout pass, so the views have sizes and locations before play reads
        // them.
        shadowOf(Looper.getMainLooper()).idle()

        GiftAnimator.play(AnimationData("video" to sender, "video" to receiver, first))
        GiftAnimator.play(AnimationData("video" to receiver, "video" to sender, second))
        assertEquals(View.VISIBLE, first.visibility)
        // The second gift was queued rather than started, so it keeps the INVISIBLE state it was
        // given.
        assertEquals(View.INVISIBLE, second.visibility)

        // The queued gift flies only after the first one has landed on its receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // After 2500 ms of looper time, both flights are expected to be over: each gift is hidden
        // again, and the second one has flown back toward the first gift's sender.
        assertEquals(View.INVISIBLE, first.visibility)
        assertEquals(centreOn(first, receiver), first.translationX, 0.5f)
        assertEquals(View.INVISIBLE, second.visibility)
        assertEquals(centreOn(second, sender), second.translationX, 0.5f)
    }
}
