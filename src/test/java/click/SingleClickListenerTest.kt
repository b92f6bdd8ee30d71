/*
 * Checks that setSingleClickListener drops a click that comes less than DEFAULT_INTERVAL_MS after
 * the last accepted one, moving Robolectric's clock by hand.
 */
package click

import android.view.View
import ext.setSingleClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SingleClickListenerTest {

    @Test
    fun aDoubleTapClicksOnceAndALaterTapAgain() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setSingleClickListener { clicks++ }

        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(SingleClickListener.DEFAULT_INTERVAL_MS - 1))
        view.performClick()
        assertEquals(1, clicks)

        // The total is now exactly DEFAULT_INTERVAL_MS since the first click, and that counts; the
        // suppressed second click did not restart the wait.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, clicks)
    }
}
