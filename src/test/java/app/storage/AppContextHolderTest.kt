/*
 * Tests that AppContextHolder, once initialized with the application, posts a foreground event on
 * the EventBus when the first activity becomes visible, and a background event only when the last
 * one stops. The test class subscribes itself and records each event's name in events. It drives
 * two Robolectric activities through their lifecycles and compares the recorded order.
 */
package app.storage

import android.app.Activity
import app.storage2.StorageConfig
import com.obrovan.core.common.event.AppBackgroundEvent
import com.obrovan.core.common.event.AppForegroundEvent
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppContextHolderTest {
    /**
     * Filled by the two subscriber methods in the order the events arrive.
     */
    private val events = mutableListOf<String>()

    @Subscribe
    fun onForeground(event: AppForegroundEvent) {
        events += "foreground"
    }

    @Subscribe
    fun onBackground(event: AppBackgroundEvent) {
        events += "background"
    }

    @Test
    fun theFirstVisiblePageBringsTheAppToTheForegroundAndTheLastSendsItToTheBackground() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        EventBusHelper.register(this)
        try {
            val first = Robolectric.buildActivity(Activity::class.java).setup()
            val second = Robolectric.buildActivity(Activity::class.java).setup()
            // Stopping one of two visible activities must not send a background event.
            second.pause().stop()
            assertEquals(listOf("foreground"), events)
            first.pause().stop()
            assertEquals(listOf("foreground", "background"), events)
            listOf(second, first).forEach { it.destroy() }
        } finally {
            // In finally, so a failed assertion does not leave this test instance registered on
            // the bus.
            EventBusHelper.unregister(this)
        }
    }
}
