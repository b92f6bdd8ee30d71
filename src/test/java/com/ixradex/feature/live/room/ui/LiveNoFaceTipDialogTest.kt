/*
 * Runs the no-face tip dialog's countdown on RxJava's TestScheduler in place of the computation
 * scheduler, so time passes only when the test advances it. Io work runs on the calling thread.
 * tearDown resets the RxJava plugin hooks, so the replaced schedulers do not reach later tests.
 * The test shows the dialog on a fresh activity and advances the clock by one minute, then by two
 * more. It idles the main looper after each step and counts onTimeout calls.
 */
package com.ixradex.feature.live.room.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelvinix.ixradex.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveNoFaceTipDialogTest {
    /**
     * Each test instance has its own scheduler, which starts at time zero.
     */
    private val clock = TestScheduler()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun theTipCountsDownThreeMinutesThenTimesOutAndCloses() {
        // The hooks are set before the dialog is created and shown, so any timer it starts uses
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val dialog = LiveNoFaceTipDialog(activity)
            var timedOut = 0
            dialog.setListener(object : LiveNoFaceTipDialog.CountdownListener {
                override fun onTimeout() { timedOut++ }
                override fun onCancelled() {}
            })
            dialog.show()
            val countdown = dialog.requireViewById<TextView>(R.id.countdown_text)
            // The countdown starts at 180 seconds, three minutes, written in full-width
            // parentheses.
            assertEquals("（180s）", countdown.text.toString())

            clock.advanceTimeBy(60, TimeUnit.SECONDS)
            // Idling runs any work the timer ticks posted to the main looper before the text is
            // read.
            ShadowLooper.idleMainLooper()
            // After 60 seconds, the text shows 180 − 60 = 120.
            assertEquals("（120s）", countdown.text.toString())
            assertTrue(dialog.isShowing)

            // 120 more seconds bring the total to 180, the end of the countdown. The listener
            // should be called once and the dialog should close.
            clock.advanceTimeBy(120, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper()
            assertEquals(1, timedOut)
            assertFalse(dialog.isShowing)
        }
    }
}
